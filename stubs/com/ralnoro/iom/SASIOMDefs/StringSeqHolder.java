// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): OUT-parameter holder for an IDL sequence of string.
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder
{
    public String[] value;

    public StringSeqHolder()
    {
    }
}
