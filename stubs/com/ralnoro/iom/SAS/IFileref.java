// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL interface of a fileref assigned in a workspace.
package com.ralnoro.iom.SAS;

public interface IFileref extends org.omg.CORBA.Object
{
}
