// Stand-in for the platform library (com.ralnoro.services): hands out connection factories.
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactoryManager
{
    public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(PlatformConnectionFactoryConfiguration config)
    {
        return new WorkspaceConnectionFactory(config.server);
    }
}
