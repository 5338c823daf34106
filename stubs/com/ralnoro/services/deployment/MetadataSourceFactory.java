// Stand-in for the platform library (com.ralnoro.services): makes the configuration source the services deploy from.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;

import java.util.Properties;

public class MetadataSourceFactory
{
    public static MetadataSourceInterface newMetadataSource(Properties props) throws ServiceException
    {
        return new PropertiesMetadataSource(props);
    }
}
