// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileInfoPackage): IDL enum Status, the status a fileref
// reports for its file.
package com.ralnoro.iom.SAS.IFileInfoPackage;

public class Status
{
    public static final Status StatusFileExists = new Status(1);

    private final int value;

    private Status(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
