// Stand-in for the platform library (com.ralnoro.services.connection): checked exception raised when a connection
// to a platform server cannot be made.
package com.ralnoro.services.connection;

public class ConnectionFactoryException extends Exception
{
    public ConnectionFactoryException(String message)
    {
        super(message);
    }
}
