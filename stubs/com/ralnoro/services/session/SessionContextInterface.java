// Stand-in for the platform library (com.ralnoro.services): a signed-in session.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface
{
    UserContextInterface getUserContext() throws RemoteException;
}
