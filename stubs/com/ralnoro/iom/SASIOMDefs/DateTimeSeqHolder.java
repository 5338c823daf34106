// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): OUT-parameter holder for a sequence of datetimes.
package com.ralnoro.iom.SASIOMDefs;

public final class DateTimeSeqHolder
{
    public long[] value;

    public DateTimeSeqHolder()
    {
    }
}
