// Stand-in for the platform library (com.ralnoro.services): a repository of metadata objects.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface RepositoryInterface
{
    String getUniqueId() throws RemoteException;
    String getISName() throws RemoteException;
    String getHost() throws RemoteException;
    String getUrl() throws RemoteException;
    ServerInterface getServer() throws ServiceException, RemoteException;
    List getRootFolders() throws ServiceException, RemoteException;
    List browseSearch(FilterInterface filter) throws ServiceException, RemoteException;
    MetadataInterface fetch(String id) throws ServiceException, RemoteException;
    List search(FilterInterface filter) throws ServiceException, RemoteException;
    FilteredFolderInterface searchTreeFromBaseWithScope(FolderInterface baseFolder, FilterInterface filter, int numLevels) throws ServiceException, RemoteException;
    void refreshAllData() throws RemoteException;
}
