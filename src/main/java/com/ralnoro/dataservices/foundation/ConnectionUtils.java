/*
 * Static helpers for talking to a workspace server. getConnection obtains a platform connection
 * for a logical server and user, getWorkspace narrows that connection's CORBA object to a
 * workspace, fileExists queries a fileref's status, and closeConnection ends the connection. No
 * state is kept between calls, so a caller passes the connection from one step to the next and
 * closes it when done.
 */
package com.ralnoro.dataservices.foundation;

import com.ralnoro.iom.SAS.IFileInfoPackage.Status;
import com.ralnoro.iom.SAS.IFileInfo_1_1;
import com.ralnoro.iom.SAS.IFileInfo_1_1Helper;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class ConnectionUtils
{
	public static ConnectionInterface getConnection(LogicalServerInterface logicalWorkspaceServer, UserContextInterface userContext)
		throws ServiceException, RemoteException, ConnectionFactoryException
	{
		// The factory configuration is built from the logical server and the session context
		// carried by the user context. The manager then returns the factory for that
		// configuration.
		PlatformConnectionFactoryConfiguration config = PlatformConnectionFactoryConfiguration.createFactoryConfiguration(logicalWorkspaceServer, userContext.getSessionContext());
		PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);

		return factory.getConnection(userContext);
	}

	public static IWorkspace getWorkspace(ConnectionInterface connection)
	{
		// The connection's generic CORBA object is narrowed to the typed workspace interface.
		org.omg.CORBA.Object obj = connection.getObject();
		return IWorkspaceHelper.narrow(obj);
	}

	public static boolean fileExists(IWorkspace workspace, IFileref fileRef)
		throws GenericError
	{
		StringHolder assignedName = new StringHolder();
		IFileInfo_1_1 fileInfo =  IFileInfo_1_1Helper.narrow(fileRef);
		IntHolder intHolder = new IntHolder();
		StringHolder stringHolder = new StringHolder();
		// StatusValueEx fills both holders as out parameters; only the integer status decides the
		// result.
		fileInfo.StatusValueEx(intHolder, stringHolder);
		// The existence of the file is returned in the intHolder variable.
		if(intHolder.value == Status.StatusFileExists.value() || intHolder.value == 9)
		{
			// The file exists so deassign the fileref from the workspace
			workspace.FileService().DeassignFileref(assignedName.value);
			// Both branches make the same DeassignFileref call; only the returned value differs.
			return true;
		}
		else
		{
			workspace.FileService().DeassignFileref(assignedName.value);
		}
		return false;
	}

	public static void closeConnection(ConnectionInterface connection)
	{
		// A null connection is ignored, so callers may close in a finally block even when
		// getConnection failed.
		if(connection == null)
		{
			return;
		}
		connection.close();
	}
}
