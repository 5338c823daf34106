// Stand-in for the platform library (com.ralnoro.services): the metadata server of a user context.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public interface MetadataServerInterface extends ServerInterface
{
    String getName() throws RemoteException;
    RootFolderInterface getRootFolder() throws ServiceException, RemoteException;
    TypeDescriptorInterface getTypeDescriptor(String type) throws ServiceException, RemoteException;
    FolderInterface getHomeFolder(IdentityInterface identity, UserFolderType type, FilterInterface filter) throws ServiceException, RemoteException;
}
