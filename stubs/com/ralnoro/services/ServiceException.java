// Stand-in for the platform library (com.ralnoro.services): checked exception raised by the platform services.
package com.ralnoro.services;

import com.ralnoro.util.ChainedException;

public class ServiceException extends ChainedException
{
    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
