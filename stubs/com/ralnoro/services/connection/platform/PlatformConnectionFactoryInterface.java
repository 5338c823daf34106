// Stand-in for the platform library (com.ralnoro.services): makes connections to one logical server.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface PlatformConnectionFactoryInterface
{
    ConnectionInterface getConnection(UserContextInterface userContext) throws ConnectionFactoryException;
}
