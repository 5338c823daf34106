// Stand-in for the platform library (com.ralnoro.net.util): converts the workspace server's datetime numbers.
package com.ralnoro.net.util;

import java.util.Calendar;

public class DateConverter
{
    /**
     * @param corbaDate milliseconds since 1970-01-01T00:00:00Z
     * @param calendar set to that instant
     */
    public static void corbaToJava(long corbaDate, Calendar calendar)
    {
        calendar.setTimeInMillis(corbaDate);
    }
}
