// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): OUT-parameter holder for a datetime (milliseconds
// since 1970-01-01T00:00:00Z).
package com.ralnoro.iom.SASIOMDefs;

public final class DateTimeHolder
{
    public long value;

    public DateTimeHolder()
    {
    }
}
