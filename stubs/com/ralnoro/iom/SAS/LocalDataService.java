// Stand-in for the workspace server (IOM): the data service of a LocalWorkspace; each library is a directory.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.File;

import org.omg.CORBA.LocalObject;

class LocalDataService extends LocalObject implements IDataService
{
    private final LocalWorkspace workspace;

    LocalDataService(LocalWorkspace workspace)
    {
        this.workspace = workspace;
    }

    public void ListLibrefs(StringSeqHolder names) throws GenericError
    {
        workspace.check();
        names.value = workspace.libraries.keySet().toArray(new String[0]);
    }

    public ILibref UseLibref(String name) throws LNameNoAssign, NoLibrary, GenericError
    {
        workspace.check();
        File directory = workspace.libraries.get(name);
        if (directory == null)
        {
            throw new NoLibrary("There is no library " + name + ".");
        }
        if (!directory.isDirectory())
        {
            throw new LNameNoAssign("The library " + name + " cannot be assigned: " + directory + " is not there.");
        }
        return new LocalLibref(workspace, name, directory);
    }
}
