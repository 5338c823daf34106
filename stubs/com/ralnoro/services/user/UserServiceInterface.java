// Stand-in for the platform library (com.ralnoro.services): signs users in.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface UserServiceInterface
{
    UserContextInterface newUser(String user, String password, String domain) throws ServiceException, RemoteException;
}
