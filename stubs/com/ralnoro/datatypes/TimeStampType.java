// Stand-in for the platform library (com.ralnoro.datatypes): the timestamp data type, coercing values to Date.
package com.ralnoro.datatypes;

import com.ralnoro.services.ServiceException;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;

public class TimeStampType
{
    public static final TimeStampType DEFAULT_INSTANCE = new TimeStampType();

    private TimeStampType()
    {
    }

    /**
     * A Date is returned as is, null as null; anything else must be an ISO-8601 instant such as
     * 2026-01-15T10:30:00Z. The locale is not used: timestamps are zone-independent instants.
     */
    public Object coerceValue(Object value, Locale locale) throws ServiceException
    {
        if (value == null || value instanceof Date)
        {
            return value;
        }
        try
        {
            return Date.from(Instant.parse(value.toString()));
        }
        catch (DateTimeParseException e)
        {
            throw new ServiceException("Not an ISO-8601 timestamp: " + value, e);
        }
    }
}
