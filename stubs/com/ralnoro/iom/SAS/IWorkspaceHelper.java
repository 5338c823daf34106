// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL helper that narrows a CORBA object to IWorkspace.
package com.ralnoro.iom.SAS;

public abstract class IWorkspaceHelper
{
    public static IWorkspace narrow(org.omg.CORBA.Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof IWorkspace)
        {
            return (IWorkspace) obj;
        }
        throw new org.omg.CORBA.BAD_PARAM("not a IWorkspace");
    }
}
