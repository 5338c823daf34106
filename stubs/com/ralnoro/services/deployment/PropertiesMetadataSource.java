// Stand-in for the platform library: a configuration source holding the sign-in properties (omr_host, omr_port, ...)
// until it is destroyed.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;

import java.util.Properties;

class PropertiesMetadataSource implements MetadataSourceInterface
{
    private Properties props;

    PropertiesMetadataSource(Properties props)
    {
        this.props = props;
    }

    Properties properties() throws ServiceException
    {
        if (props == null)
        {
            throw new ServiceException("The metadata source has been destroyed.");
        }
        return props;
    }

    public void destroy()
    {
        props = null;
    }
}
