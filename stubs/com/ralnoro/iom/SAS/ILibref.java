// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of a libref (an assigned library).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILibrefPackage.NoMember;
import com.ralnoro.iom.SASIOMDefs.DateTimeHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Unlike the standard IDL mapping, there is no ILibrefOperations interface or IDLEntity; the
 * methods are declared here.
 */
public interface ILibref extends org.omg.CORBA.Object
{
    String Name();

    void ListDataSets(StringSeqHolder names) throws GenericError;

    IDataSet OpenDataSet(int flags, String name, String options, String[] passwords, StringHolder label,
            StringHolder type, DateTimeHolder dateCreated, DateTimeHolder dateModified, IntHolder recordLength,
            StringHolder compressionRoutine, IntHolder bookmarkLength, IntHolder logicalRecordCount,
            IntHolder physicalRecordCount, IntHolder attrs) throws GenericError, NoMember, InvalidPassword;
}
