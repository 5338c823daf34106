// Stand-in for the platform library (com.ralnoro.services): deploys the user and session services, configured from
// the metadata source, into a discovery service.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceRegistry;
import com.ralnoro.services.session.SessionService;
import com.ralnoro.services.user.UserService;

public class ServiceLoader
{
    public static void deployServices(MetadataSourceInterface metadataSource, DiscoveryServiceInterface discoveryService)
        throws ServiceException
    {
        String host = ((PropertiesMetadataSource) metadataSource).properties().getProperty("omr_host");
        ((ServiceRegistry) discoveryService).register(new UserService(host));
        ((ServiceRegistry) discoveryService).register(new SessionService());
    }
}
