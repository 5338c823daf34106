// Stand-in for the platform library (com.ralnoro.services): what a connection factory connects to.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class PlatformConnectionFactoryConfiguration
{
    final LogicalServerInterface server;

    private PlatformConnectionFactoryConfiguration(LogicalServerInterface server)
    {
        this.server = server;
    }

    public static PlatformConnectionFactoryConfiguration createFactoryConfiguration(LogicalServerInterface server,
        SessionContextInterface sessionContext)
    {
        return new PlatformConnectionFactoryConfiguration(server);
    }
}
