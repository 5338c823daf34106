/*
 * Finds a logical server by name among the metadata repositories visible to a user, optionally
 * only among workspace servers picked out by class identifier. The find methods walk the user's
 * repositories in list order, skip DAV repositories, and return the first hit from the matching
 * per-repository search. That search lists servers with a lightweight browse, fetches each full
 * object by id and tests it. A null name matches any server, so the first one found is returned.
 */
package com.ralnoro.dataservices.foundation;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public class LogicalServerUtils
{
	public static LogicalServerInterface findLogicalServer(String logicalServerName, UserContextInterface userContext)
		throws RemoteException, ServiceException
	{
		LogicalServerInterface logicalServer = null;

		// Repositories are tried in the order the user context lists them, and a null list yields
		// null.
		List repositories = userContext.getRepositories();
		if (repositories != null)
		{
			for (int i = 0; i < repositories.size(); i++)
			{
				RepositoryInterface repository = (RepositoryInterface) repositories.get(i);
				// DAV repositories are not searched for servers.
				if (repository instanceof DAVRepositoryInterface)
				{
					continue;
				}
				logicalServer = LogicalServerUtils.findServerInRepository(repository, logicalServerName);
				if(logicalServer != null) {
					return logicalServer;
				}
			}
		}
		return null;
	}

	public static LogicalServerInterface findServerInRepository(RepositoryInterface repository, String logicalServerName)
		throws ServiceException, RemoteException
	{
		if (repository != null)
		{
			// browseSearch returns lightweight entries, so each one costs a full fetch until a
			// match is found.
			List servers = repository.browseSearch(new LogicalServerFilter());
			for (int i = 0; i < servers.size(); i++)
			{
				// use lightweight BrowseMetadata
				BrowseMetadata ls = (BrowseMetadata) servers.get(i);
				// The fetch id joins the entry's repository id and native type with a slash, as in
				// A5.B1/LogicalServer for id A5.B1 and type LogicalServer.
				String id = ls.getReposId() + "/" + ls.getNativeType();

				// fetch fully hydrated metadata
				MetadataInterface metadata = repository.fetch(id);
				// Fetched objects that are not logical servers are skipped.
				if (metadata != null && metadata instanceof LogicalServerInterface)
				{
					LogicalServerInterface lsi = (LogicalServerInterface) metadata;
					// A null name accepts the first logical server found; otherwise the name must
					// match exactly, including case.
					if(logicalServerName == null || logicalServerName.equals(lsi.getName())) {
						return lsi;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same repository walk as findLogicalServer, but only workspace servers qualify.
	 */
	public static LogicalServerInterface findLogicalWorkspaceServer(String logicalServerName, UserContextInterface userContext)
		throws RemoteException, ServiceException
	{
		LogicalServerInterface logicalServer = null;

		List repositories = userContext.getRepositories();
		if (repositories != null)
		{
			for (int i = 0; i < repositories.size(); i++)
			{
				RepositoryInterface repository = (RepositoryInterface) repositories.get(i);
				if (repository instanceof DAVRepositoryInterface)
				{
					continue;
				}
				logicalServer = LogicalServerUtils.findWorkspaceServerInRepository(repository, logicalServerName);
				if (logicalServer != null)
				{
					return logicalServer;
				}
			}
		}
		return null;
	}

	public static LogicalServerInterface findWorkspaceServerInRepository(RepositoryInterface repository, String logicalServerName)
		throws ServiceException, RemoteException
	{
		if (repository != null)
		{
			List servers = repository.browseSearch(new LogicalServerFilter());
			for (int i = 0; i < servers.size(); i++)
			{
				// use lightweight BrowseMetadata
				BrowseMetadata ls = (BrowseMetadata) servers.get(i);
				String id = ls.getReposId() + "/" + ls.getNativeType();

				// fetch fully hydrated metadata
				MetadataInterface metadata = repository.fetch(id);
				if (metadata != null && metadata instanceof LogicalServerInterface)
				{
					LogicalServerInterface lsi = (LogicalServerInterface) metadata;
					// The class test comes first, so a server with the right name but another
					// class is passed over and the scan continues.
					if(LogicalServerUtils.isWorkspaceServer(lsi)
						&& (logicalServerName == null || logicalServerName.equals(lsi.getName())))
					{
						return lsi;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A server counts as a workspace server only when its class identifier equals one of two fixed
	 * identifiers, ignoring case; a null identifier throws NullPointerException.
	 */
	public static boolean isWorkspaceServer(LogicalServerInterface logicalServer)
		throws RemoteException, ServiceException
	{
		String serverClassIdentifier = logicalServer.getClassIdentifier();
		// Known workspace server class identifiers
		if(serverClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c")
			|| serverClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb"))
		{
			return true;
		}
		return false;
	}
}
