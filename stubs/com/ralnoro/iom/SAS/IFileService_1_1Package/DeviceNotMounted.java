// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileService_1_1Package): IDL user exception
// DeviceNotMounted, raised when a listed path lies on an unmounted device.
package com.ralnoro.iom.SAS.IFileService_1_1Package;

public final class DeviceNotMounted extends org.omg.CORBA.UserException
{
}
