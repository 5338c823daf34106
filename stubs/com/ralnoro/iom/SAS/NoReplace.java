// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL user exception NoReplace, raised when a data set may
// not be replaced.
package com.ralnoro.iom.SAS;

public final class NoReplace extends org.omg.CORBA.UserException
{
}
