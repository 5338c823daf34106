// Stand-in for the platform library (com.ralnoro.services): a WebDAV content repository.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.List;

public interface DAVRepositoryInterface extends RepositoryInterface
{
    String getUniqueId() throws RemoteException;
    String getISName() throws RemoteException;
    String getUrl() throws RemoteException;
    List getRootFolders() throws ServiceException, RemoteException;
    MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException;
}
