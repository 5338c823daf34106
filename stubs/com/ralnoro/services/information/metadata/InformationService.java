// Stand-in for the platform library: finds objects by path or key in the user's repositories (see PlatformData).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

class InformationService implements InformationServiceInterface
{
    public MetadataInterface getObjectByPath(UserContextInterface userContext, PathUrl path)
        throws ServiceException, RemoteException
    {
        for (RepositoryInterface repository : userContext.getRepositories())
        {
            if (repository.getISName().equals(path.getRepository()))
            {
                return ((Repository) repository).resolve(path.getDisplayPath(), path.type());
            }
        }
        return null;
    }

    public MetadataInterface fetchEntityByKey(UserContextInterface userContext, String key) throws RemoteException
    {
        for (RepositoryInterface repository : userContext.getRepositories())
        {
            MetadataInterface found = repository instanceof DavRepository && repository.getUniqueId().equals(key)
                ? (DavRepository) repository : ((Repository) repository).find(key);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
