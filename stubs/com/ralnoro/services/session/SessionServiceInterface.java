// Stand-in for the platform library (com.ralnoro.services): makes session contexts.
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionServiceInterface
{
    SessionContextInterface newSessionContext(UserContextInterface userContext) throws ServiceException, RemoteException;
}
