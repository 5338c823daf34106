// Stand-in for the platform library (com.ralnoro.services.information.util): information service helpers.
package com.ralnoro.services.information.util;

import java.util.Locale;

public class ISUtility
{
    /**
     * A readable label made from the type id by splitting its CamelCase into words ("StoredProcess" gives
     * "Stored Process"); null gives null.
     */
    public static String getLocalizedTypeName(String typeUID, Locale locale)
    {
        if (typeUID == null)
        {
            return null;
        }
        return typeUID.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
    }
}
