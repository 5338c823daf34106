// Stand-in for the platform library (com.ralnoro.iom.SAS): IDL user exception InvalidPassword, raised when a data set
// password is wrong.
package com.ralnoro.iom.SAS;

public final class InvalidPassword extends org.omg.CORBA.UserException
{
}
