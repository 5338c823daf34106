// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL user exception InvalidFieldMask, raised when a file
// listing is given an unusable field mask.
package com.ralnoro.iom.SAS;

public final class InvalidFieldMask extends org.omg.CORBA.UserException
{
    public InvalidFieldMask(String reason)
    {
        super(reason);
    }
}
