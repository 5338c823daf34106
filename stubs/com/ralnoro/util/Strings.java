// Stand-in for the platform library (com.ralnoro.util): string helpers.
package com.ralnoro.util;

public class Strings
{
    /**
     * Replaces every occurrence of from in sb by to (null counts as ""), in place; returns sb.
     */
    public static StringBuffer replace(StringBuffer sb, String from, String to)
    {
        if (sb == null || from == null || from.isEmpty())
        {
            return sb;
        }
        String replacement = to != null ? to : "";
        int i = sb.indexOf(from);
        while (i >= 0)
        {
            sb.replace(i, i + from.length(), replacement);
            i = sb.indexOf(from, i + replacement.length());
        }
        return sb;
    }
}
