// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL user exception LNameNoAssign, raised when a library
// name is not assigned.
package com.ralnoro.iom.SAS;

public final class LNameNoAssign extends org.omg.CORBA.UserException
{
    public LNameNoAssign(String reason)
    {
        super(reason);
    }
}
