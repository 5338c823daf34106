// Stand-in for the workspace server (IOM): a fileref assigned by a LocalFileService; its status tells whether its
// file is there while it stays assigned.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileInfoPackage.Status;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.StringHolder;

class LocalFileref extends LocalObject implements IFileref, IFileInfo_1_1
{
    static final int STATUS_FILE_NOT_FOUND = 2;

    private final LocalFileService service;
    private final File file;

    LocalFileref(LocalFileService service, File file)
    {
        this.service = service;
        this.file = file;
    }

    public void StatusValueEx(IntHolder status, StringHolder message) throws GenericError
    {
        ((LocalWorkspace) service.Parent()).check();
        if (!service.filerefs.containsValue(this))
        {
            throw new GenericError("The fileref of " + file + " is not assigned.");
        }
        status.value = file.exists() ? Status.StatusFileExists.value() : STATUS_FILE_NOT_FOUND;
        message.value = file + (file.exists() ? " exists." : " does not exist.");
    }
}
