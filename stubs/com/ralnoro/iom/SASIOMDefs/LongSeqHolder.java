// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): OUT-parameter holder for an IDL sequence of long
// (Java int).
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder
{
    public int[] value;

    public LongSeqHolder()
    {
    }
}
