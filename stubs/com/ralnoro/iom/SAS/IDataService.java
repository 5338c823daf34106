// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of a workspace's data service (librefs).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface IDataService extends org.omg.CORBA.Object
{
    void ListLibrefs(StringSeqHolder names) throws NoAccessMethod, LNameNoAssign, GenericError;

    ILibref UseLibref(String name) throws LNameNoAssign, NoLibrary, GenericError;
}
