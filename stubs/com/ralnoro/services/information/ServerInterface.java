// Stand-in for the platform library (com.ralnoro.services): a platform server.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface
{
    String getHost() throws RemoteException;
    String getName() throws RemoteException;
    RootFolderInterface getRootFolder() throws ServiceException, RemoteException;
    List getRepositoryNames() throws RemoteException;
    TypeDescriptorInterface getTypeDescriptor(String type) throws ServiceException, RemoteException;
    void clearPendingChanges(boolean flag) throws ServiceException, RemoteException;
}
