// Stand-in for the platform library (com.ralnoro.services): what a signed-in user can reach.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface UserContextInterface
{
    SessionContextInterface getSessionContext() throws RemoteException;
    void setSessionContext(SessionContextInterface sessionContext) throws RemoteException;
    List<RepositoryInterface> getRepositories() throws RemoteException;
    List getServers() throws RemoteException;
    IdentityInterface getPerson() throws ServiceException, RemoteException;
    ServerInterface getAuthServer() throws RemoteException;
}
