// Stand-in for the workspace server (IOM): a workspace on this machine's real file system, rooted in the directory
// of its logical server, whose libraries are directories of CSV data sets. Once closed it refuses all work.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.omg.CORBA.LocalObject;

public class LocalWorkspace extends LocalObject implements IWorkspace
{
    private final String name;
    final File root;
    final Map<String, File> libraries;
    private final String id = UUID.randomUUID().toString();
    private final LocalFileService fileService = new LocalFileService(this);
    private final LocalDataService dataService = new LocalDataService(this);
    private boolean closed;

    public LocalWorkspace(String name, File root, Map<String, File> libraries)
    {
        this.name = name;
        this.root = root;
        this.libraries = libraries;
    }

    public String Name() { return name; }

    public void Close() throws GenericError
    {
        check();
        closed = true;
    }

    /** Ends the workspace with its connection. */
    public void end()
    {
        closed = true;
    }

    public IFileService FileService() { return fileService; }

    public IDataService DataService() { return dataService; }

    public String UniqueIdentifier() { return id; }

    void check() throws GenericError
    {
        if (closed)
        {
            throw new GenericError("The workspace " + name + " is closed.");
        }
    }
}
