// Stand-in for the platform library (com.ralnoro.services): a metadata folder.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
    List<MetadataInterface> getSubfolders() throws ServiceException, RemoteException;
    List<MetadataInterface> getItems() throws ServiceException, RemoteException;
    FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;
    String getFolderType() throws ServiceException, RemoteException;
}
