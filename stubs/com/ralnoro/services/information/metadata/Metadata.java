// Stand-in for the platform library (com.ralnoro.services): entry point to the information service.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;

import java.rmi.RemoteException;

public class Metadata
{
    private static final InformationServiceInterface INFORMATION_SERVICE = new InformationService();

    public static InformationServiceInterface getInformationService() throws ServiceException, RemoteException
    {
        return INFORMATION_SERVICE;
    }
}
