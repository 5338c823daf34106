// Stand-in for the platform library (com.ralnoro.iom.SAS.IDataServicePackage): IDL user exception NoLibrary, raised
// when a libref names no library.
package com.ralnoro.iom.SAS.IDataServicePackage;

public final class NoLibrary extends org.omg.CORBA.UserException
{
    public NoLibrary(String reason)
    {
        super(reason);
    }
}
