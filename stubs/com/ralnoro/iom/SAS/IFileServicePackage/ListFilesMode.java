// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileServicePackage): IDL enum ListFilesMode, what a file
// listing lists.
package com.ralnoro.iom.SAS.IFileServicePackage;

public class ListFilesMode
{
    public static final ListFilesMode ListFilesModeRoot = new ListFilesMode();
    public static final ListFilesMode ListFilesModePath = new ListFilesMode();
    public static final ListFilesMode ListFilesModeParentOfPath = new ListFilesMode();

    private ListFilesMode()
    {
    }
}
