// Stand-in for the platform library: connects to a logical workspace server of the data file by opening a workspace
// on this machine's file system under the server's directory; a server whose directory is missing cannot be reached.
package com.ralnoro.services.connection.platform;

import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerObject;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;

class WorkspaceConnectionFactory implements PlatformConnectionFactoryInterface
{
    private final LogicalServerInterface server;

    WorkspaceConnectionFactory(LogicalServerInterface server)
    {
        this.server = server;
    }

    public ConnectionInterface getConnection(UserContextInterface userContext) throws ConnectionFactoryException
    {
        LogicalServerObject logicalServer = (LogicalServerObject) server;
        File directory = logicalServer.getDirectory();
        if (!directory.isDirectory())
        {
            throw new ConnectionFactoryException("Cannot connect to " + logicalServer.getName() + ": " + directory + " is not there.");
        }
        LocalWorkspace workspace = new LocalWorkspace(logicalServer.getName(), directory, logicalServer.getLibraries());
        return new ConnectionInterface()
        {
            public org.omg.CORBA.Object getObject() { return workspace; }

            public void close() { workspace.end(); }
        };
    }
}
