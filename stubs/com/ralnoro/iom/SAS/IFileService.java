// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of a workspace's file service.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.StringHolder;

/**
 * The standard IDL mapping declares these methods in an IFileServiceOperations interface and adds
 * IDLEntity; this stub declares them here directly.
 */
public interface IFileService extends org.omg.CORBA.Object
{
    IWorkspace Parent();

    void SplitName(String path, StringHolder name, StringHolder location) throws GenericError;

    String FullName(String name, String path) throws GenericError;

    IFileref AssignFileref(String name, String engine, String path, String options, StringHolder assignedName)
            throws GenericError;

    void DeassignFileref(String name) throws GenericError;

    void MakeDirectory(String path, String name) throws GenericError;

    void DeleteFile(String path) throws GenericError;

    void ListFiles(String path, ListFilesMode mode, boolean[] fieldMask, StringHolder listedPath,
            StringSeqHolder names, StringSeqHolder typeNames, TypeCategorySeqHolder typeCategories,
            LongSeqHolder sizes, DateTimeSeqHolder modTimes, StringSeqHolder engines)
            throws GenericError, InvalidFieldMask;
}
