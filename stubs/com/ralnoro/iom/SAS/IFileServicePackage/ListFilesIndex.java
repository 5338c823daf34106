// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileServicePackage): IDL enum ListFilesIndex, the positions
// in the ListFiles field mask.
package com.ralnoro.iom.SAS.IFileServicePackage;

/**
 * Unlike the standard IDL enum mapping, there is no from_int method and no int constants such as
 * _ListFilesIndexNames.
 */
public class ListFilesIndex
{
    public static final ListFilesIndex ListFilesIndexNames = new ListFilesIndex(0);
    public static final ListFilesIndex ListFilesIndexTypeNames = new ListFilesIndex(1);
    public static final ListFilesIndex ListFilesIndexTypeCategories = new ListFilesIndex(2);
    public static final ListFilesIndex ListFilesIndexSizes = new ListFilesIndex(3);
    public static final ListFilesIndex ListFilesIndexModTimes = new ListFilesIndex(4);
    public static final ListFilesIndex ListFilesIndexEngines = new ListFilesIndex(5);

    private final int value;

    private ListFilesIndex(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
