// Stand-in for the platform library (com.ralnoro.services): an object of a repository.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MetadataInterface
{
    String getName() throws ServiceException, RemoteException;
    String getDescription() throws ServiceException, RemoteException;
    String getEntityKey() throws ServiceException, RemoteException;
    String getType() throws ServiceException, RemoteException;
    Date getCreateDate() throws ServiceException, RemoteException;
    Date getModifyDate() throws ServiceException, RemoteException;
    FolderInterface getParent() throws ServiceException, RemoteException;
    RepositoryInterface getRepository() throws RemoteException;
    Object getRepositoryEntity() throws ServiceException, RemoteException;
    PathUrl getPathUrl() throws ServiceException, RemoteException;
    List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException;
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void delete() throws ServiceException, RemoteException;
    TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException;
    Map getAttributes() throws ServiceException, RemoteException;
    List<OMRProperty> getObjectProperties() throws ServiceException, RemoteException;
    PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException;
}
