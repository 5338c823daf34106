// Stand-in for the platform library (com.ralnoro.iom.SASIOMDefs): IDL user exception GenericError, the general
// failure raised by workspace server calls.
package com.ralnoro.iom.SASIOMDefs;

public final class GenericError extends org.omg.CORBA.UserException
{
    public GenericError(String reason)
    {
        super(reason);
    }
}
