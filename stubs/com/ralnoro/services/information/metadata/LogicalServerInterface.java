// Stand-in for the platform library (com.ralnoro.services): a logical server defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface LogicalServerInterface extends MetadataInterface
{
    String getClassIdentifier() throws ServiceException, RemoteException;
}
