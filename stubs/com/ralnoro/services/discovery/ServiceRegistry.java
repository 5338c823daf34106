// Stand-in for the platform library: the deployed services; a deployment replaces the services of the same class.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceRegistry implements DiscoveryServiceInterface
{
    private final List<Object> services = new ArrayList<Object>();

    public synchronized void register(Object service)
    {
        services.removeIf(s -> s.getClass() == service.getClass());
        services.add(service);
    }

    public synchronized Object findService(ServiceTemplate template) throws ServiceException
    {
        for (Object service : services)
        {
            if (Arrays.stream(template.serviceTypes).allMatch(type -> type.isInstance(service)))
            {
                return service;
            }
        }
        throw new ServiceException("No service deployed for " + Arrays.toString(template.serviceTypes));
    }
}
