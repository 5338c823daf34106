// Stand-in for the platform library (com.ralnoro.iom.SAS.ILibrefPackage): IDL user exception NoMember, raised when a
// library has no such member.
package com.ralnoro.iom.SAS.ILibrefPackage;

public final class NoMember extends org.omg.CORBA.UserException
{
    public NoMember(String reason)
    {
        super(reason);
    }
}
