// Stand-in for the platform library (com.ralnoro.services.util): XML text helpers.
package com.ralnoro.services.util;

public class XMLUtil
{
    /**
     * Escapes &amp; &lt; &gt; &quot; &apos; for use in XML text and attribute values; null gives "".
     */
    public static String normalize(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
