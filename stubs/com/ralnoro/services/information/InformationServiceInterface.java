// Stand-in for the platform library (com.ralnoro.services): finds objects across the user's repositories.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface InformationServiceInterface
{
    MetadataInterface getObjectByPath(UserContextInterface userContext, PathUrl path) throws ServiceException, RemoteException;
    MetadataInterface fetchEntityByKey(UserContextInterface userContext, String key) throws ServiceException, RemoteException;
}
