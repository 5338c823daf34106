// Stand-in for the platform library (com.ralnoro.services): a package published by the publish tier.
package com.ralnoro.services.publish.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

public interface PackageInterface extends MetadataInterface
{
    String getDisplayName() throws ServiceException, RemoteException;
    String getDisplayDescription() throws ServiceException, RemoteException;
}
