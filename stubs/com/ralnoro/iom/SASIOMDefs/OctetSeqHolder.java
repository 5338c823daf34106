// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): OUT-parameter holder for an IDL sequence of octet.
package com.ralnoro.iom.SASIOMDefs;

public final class OctetSeqHolder
{
    public OctetSeqHolder()
    {
    }
}
