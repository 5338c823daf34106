// Stand-in for the platform library (com.ralnoro.services): where the platform services read their configuration.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;

public interface MetadataSourceInterface
{
    void destroy() throws ServiceException;
}
