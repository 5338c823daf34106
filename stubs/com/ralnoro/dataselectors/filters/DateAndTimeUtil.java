// Stand-in for the platform library (com.ralnoro.dataselectors.filters): locale-bound date and time helper.
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

public class DateAndTimeUtil
{
    private final Locale locale;

    public DateAndTimeUtil(Locale locale)
    {
        this.locale = locale;
    }
}
