// Stand-in for the platform library (com.ralnoro.services): finds deployed services by type.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface DiscoveryServiceInterface
{
    Object findService(ServiceTemplate template) throws ServiceException, RemoteException;
}
