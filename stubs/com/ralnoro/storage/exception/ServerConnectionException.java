// Stand-in for the platform library (com.ralnoro.storage.exception): checked exception for a failed server
// connection.
package com.ralnoro.storage.exception;

public class ServerConnectionException extends Exception
{
    public ServerConnectionException(String message)
    {
        super(message);
    }

    public ServerConnectionException(Throwable cause, String message)
    {
        super(message, cause);
    }
}
