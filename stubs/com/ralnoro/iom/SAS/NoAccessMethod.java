// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL user exception NoAccessMethod, raised when a library
// has no access method.
package com.ralnoro.iom.SAS;

public final class NoAccessMethod extends org.omg.CORBA.UserException
{
}
