// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of a workspace server session.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IWorkspace extends org.omg.CORBA.Object
{
    String Name();

    void Close() throws GenericError;

    IFileService FileService();

    IDataService DataService();

    String UniqueIdentifier();
}
