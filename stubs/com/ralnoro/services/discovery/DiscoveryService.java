// Stand-in for the platform library (com.ralnoro.services): the discovery service of this JVM.
package com.ralnoro.services.discovery;

public class DiscoveryService
{
    private static final ServiceRegistry DEFAULT = new ServiceRegistry();

    public static DiscoveryServiceInterface defaultInstance()
    {
        return DEFAULT;
    }
}
