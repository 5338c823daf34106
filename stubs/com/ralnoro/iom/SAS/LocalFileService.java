// Stand-in for the workspace server (IOM): the file service of a LocalWorkspace, on this machine's file system.
// Datetimes are the platform's numbers (see DateConverter); CSV files are data sets (TypeCategorySASType).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesIndex;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.StringHolder;

class LocalFileService extends LocalObject implements IFileService_1_1
{
    private final LocalWorkspace workspace;
    final Map<String, LocalFileref> filerefs = new HashMap<String, LocalFileref>();
    private int assigned;

    LocalFileService(LocalWorkspace workspace)
    {
        this.workspace = workspace;
    }

    public IWorkspace Parent() { return workspace; }

    /** A path without a parent (a root) is its own location, with an empty name. */
    public void SplitName(String path, StringHolder name, StringHolder location) throws GenericError
    {
        workspace.check();
        File file = new File(path);
        location.value = file.getParent() == null ? path : file.getParent();
        name.value = file.getParent() == null ? "" : file.getName();
    }

    public String FullName(String name, String path) throws GenericError
    {
        workspace.check();
        return new File(path, name).getPath();
    }

    public IFileref AssignFileref(String name, String engine, String path, String options, StringHolder assignedName)
        throws GenericError
    {
        workspace.check();
        assignedName.value = name == null || name.isEmpty() ? "#LN" + (++assigned) : name;
        LocalFileref fileref = new LocalFileref(this, new File(path));
        filerefs.put(assignedName.value, fileref);
        return fileref;
    }

    public void DeassignFileref(String name) throws GenericError
    {
        workspace.check();
        filerefs.remove(name);
    }

    public void MakeDirectory(String path, String name) throws GenericError
    {
        workspace.check();
        try
        {
            Files.createDirectory(new File(path, name).toPath());
        }
        catch (IOException e)
        {
            throw new GenericError("Cannot make the directory " + name + " in " + path + ": " + e);
        }
    }

    public void DeleteFile(String path) throws GenericError
    {
        workspace.check();
        try
        {
            Files.delete(new File(path).toPath());
        }
        catch (IOException e)
        {
            throw new GenericError("Cannot delete " + path + ": " + e);
        }
    }

    public void ListFiles_2(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath,
        StringSeqHolder names, StringSeqHolder typeNames, TypeCategorySeqHolder typeCategories, LongSeqHolder sizes,
        DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask
    {
        ListFiles(path, mode, fieldMask, listedPath, names, typeNames, typeCategories, sizes, modTimes, engines);
    }

    /**
     * Root mode lists the workspace's directory, path mode the directory at path, parent-of-path mode the level that
     * holds path, whose listed path is then the name path has there. An empty field mask asks for every field.
     */
    public void ListFiles(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath,
        StringSeqHolder names, StringSeqHolder typeNames, TypeCategorySeqHolder typeCategories, LongSeqHolder sizes,
        DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask
    {
        workspace.check();
        if (fieldMask.length != 0 && fieldMask.length != 6)
        {
            throw new InvalidFieldMask("A field mask has no fields or six.");
        }
        File[] entries;
        if (mode == ListFilesMode.ListFilesModeParentOfPath && new File(path).getParentFile() == null)
        {
            entries = File.listRoots();
            listedPath.value = path;
        }
        else if (mode == ListFilesMode.ListFilesModeParentOfPath)
        {
            entries = list(new File(path).getParentFile());
            listedPath.value = new File(path).getName();
        }
        else
        {
            File directory = mode == ListFilesMode.ListFilesModeRoot ? workspace.root : new File(path);
            entries = list(directory);
            listedPath.value = mode == ListFilesMode.ListFilesModeRoot ? directory.getPath() : path;
        }
        int n = entries.length;
        names.value = new String[want(fieldMask, ListFilesIndex.ListFilesIndexNames) ? n : 0];
        typeNames.value = new String[want(fieldMask, ListFilesIndex.ListFilesIndexTypeNames) ? n : 0];
        typeCategories.value = new TypeCategory[want(fieldMask, ListFilesIndex.ListFilesIndexTypeCategories) ? n : 0];
        sizes.value = new int[want(fieldMask, ListFilesIndex.ListFilesIndexSizes) ? n : 0];
        modTimes.value = new long[want(fieldMask, ListFilesIndex.ListFilesIndexModTimes) ? n : 0];
        engines.value = new String[want(fieldMask, ListFilesIndex.ListFilesIndexEngines) ? n : 0];
        for (int i = 0; i < n; i++)
        {
            File entry = entries[i];
            String name = entry.getName().isEmpty() ? entry.getPath() : entry.getName();
            String extension = entry.isDirectory() || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
            boolean dataSet = extension.equalsIgnoreCase("csv");
            set(names.value, i, name);
            set(typeNames.value, i, extension);
            set(typeCategories.value, i, entry.isDirectory() ? TypeCategory.TypeCategoryDirectory
                : dataSet ? TypeCategory.TypeCategorySASType : TypeCategory.TypeCategoryExtension);
            if (sizes.value.length > 0)
            {
                sizes.value[i] = entry.isDirectory() ? 0 : (int) Math.min(entry.length(), Integer.MAX_VALUE);
            }
            if (modTimes.value.length > 0)
            {
                modTimes.value[i] = entry.lastModified();
            }
            set(engines.value, i, dataSet ? "CSV" : "");
        }
    }

    private static File[] list(File directory) throws GenericError
    {
        File[] entries = directory.listFiles();
        if (entries == null)
        {
            throw new GenericError(directory + " is not a directory.");
        }
        Arrays.sort(entries, Comparator.comparing(File::getName));
        return entries;
    }

    private static boolean want(boolean[] fieldMask, ListFilesIndex field)
    {
        return fieldMask.length == 0 || fieldMask[field.value()];
    }

    private static <T> void set(T[] values, int i, T value)
    {
        if (values.length > 0)
        {
            values[i] = value;
        }
    }
}
