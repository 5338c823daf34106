// Stand-in for the platform library (com.ralnoro.util.xmlpersist): conversions for values persisted as XML text.
package com.ralnoro.util.xmlpersist;

import java.util.Locale;

public class XmlUtil
{
    /**
     * "en_US" or "en-US" to Locale("en", "US"); language, country and variant are split on '_' or '-'.
     * Null or blank gives null.
     */
    public static Locale xmlToLocale(String s)
    {
        if (s == null || s.isBlank())
        {
            return null;
        }
        String[] parts = s.trim().split("[_-]", 3);
        String country = parts.length > 1 ? parts[1] : "";
        String variant = parts.length > 2 ? parts[2] : "";
        return new Locale(parts[0], country, variant);
    }
}
