// Stand-in for the platform library (com.ralnoro.services): the service types a discovery looks for.
package com.ralnoro.services.discovery;

public class ServiceTemplate
{
    final Class[] serviceTypes;

    public ServiceTemplate(Class[] serviceTypes)
    {
        this.serviceTypes = serviceTypes;
    }
}
