// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL helper that narrows a CORBA object to IFileInfo_1_1.
package com.ralnoro.iom.SAS;

public abstract class IFileInfo_1_1Helper
{
    public static IFileInfo_1_1 narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof IFileInfo_1_1)
        {
            return (IFileInfo_1_1) obj;
        }
        throw new org.omg.CORBA.BAD_PARAM("not a IFileInfo_1_1");
    }
}
