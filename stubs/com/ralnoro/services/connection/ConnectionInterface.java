// Stand-in for the platform library (com.ralnoro.services): a connection to a workspace server.
package com.ralnoro.services.connection;

public interface ConnectionInterface
{
    org.omg.CORBA.Object getObject();
    void close();
}
