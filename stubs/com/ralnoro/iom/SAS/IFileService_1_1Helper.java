// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL helper that narrows a CORBA object to
// IFileService_1_1.
package com.ralnoro.iom.SAS;

public abstract class IFileService_1_1Helper
{
    public static IFileService_1_1 narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof IFileService_1_1)
        {
            return (IFileService_1_1) obj;
        }
        throw new org.omg.CORBA.BAD_PARAM("not a IFileService_1_1");
    }
}
