// Stand-in for the platform library (com.ralnoro.services): kinds of a user's home folders.
package com.ralnoro.services.information;

public final class UserFolderType
{
    public static final UserFolderType MYFOLDER = new UserFolderType();

    private UserFolderType()
    {
    }
}
