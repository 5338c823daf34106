// Stand-in for the platform library (com.ralnoro.services): describes a public type (labels, icon, metadata type).
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Locale;

public interface TypeDescriptorInterface
{
    String getIconName() throws ServiceException, RemoteException;
    String getType() throws ServiceException, RemoteException;
    String getType(Locale locale) throws ServiceException, RemoteException;
    String getDescription(Locale locale) throws ServiceException, RemoteException;
    String getMetadataType() throws ServiceException, RemoteException;
    String getContainerType() throws ServiceException, RemoteException;
    String getContainerAssociation() throws ServiceException, RemoteException;
    String getTypeName() throws ServiceException, RemoteException;
}
