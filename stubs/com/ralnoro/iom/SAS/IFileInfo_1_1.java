// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface reporting the status of a fileref's file.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public interface IFileInfo_1_1 extends org.omg.CORBA.Object
{
    void StatusValueEx(IntHolder status, StringHolder message) throws GenericError;
}
