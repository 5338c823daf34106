// Stand-in for the workspace server (IOM): a library of a LocalWorkspace; each CSV file in its directory is a data set.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILibrefPackage.NoMember;
import com.ralnoro.iom.SASIOMDefs.DateTimeHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.StringHolder;

class LocalLibref extends LocalObject implements ILibref
{
    private final LocalWorkspace workspace;
    private final String name;
    private final File directory;
    private boolean released;

    LocalLibref(LocalWorkspace workspace, String name, File directory)
    {
        this.workspace = workspace;
        this.name = name;
        this.directory = directory;
    }

    public String Name() { return name; }

    public void ListDataSets(StringSeqHolder names) throws GenericError
    {
        check();
        String[] files = directory.list((dir, file) -> file.toLowerCase().endsWith(".csv"));
        if (files == null)
        {
            throw new GenericError(directory + " is not a directory.");
        }
        Arrays.sort(files);
        names.value = Arrays.stream(files).map(file -> file.substring(0, file.length() - 4)).toArray(String[]::new);
    }

    public IDataSet OpenDataSet(int flags, String name, String options, String[] passwords, StringHolder label,
        StringHolder type, DateTimeHolder dateCreated, DateTimeHolder dateModified, IntHolder recordLength,
        StringHolder compressionRoutine, IntHolder bookmarkLength, IntHolder logicalRecordCount,
        IntHolder physicalRecordCount, IntHolder attrs) throws GenericError, NoMember
    {
        check();
        File file = new File(directory, name + ".csv");
        if (!file.isFile())
        {
            throw new NoMember("There is no data set " + name + " in " + this.name + ".");
        }
        try
        {
            dateCreated.value = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
            dateModified.value = file.lastModified();
            return new LocalDataSet(workspace, Files.readAllLines(file.toPath()));
        }
        catch (IOException e)
        {
            throw new GenericError("Cannot open " + file + ": " + e);
        }
    }

    private void check() throws GenericError
    {
        workspace.check();
        if (released)
        {
            throw new GenericError("The libref " + name + " has been released.");
        }
    }

    /** A released reference is no longer usable. */
    public void _release()
    {
        released = true;
    }
}
