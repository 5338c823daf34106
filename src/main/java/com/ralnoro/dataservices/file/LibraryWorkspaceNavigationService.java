package com.ralnoro.dataservices.file;

import com.ralnoro.dataservices.foundation.ConnectionUtils;
import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.IDataSet;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.ILibrefPackage.NoMember;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.InvalidPassword;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SAS.NoAccessMethod;
import com.ralnoro.iom.SAS.NoReplace;
import com.ralnoro.iom.SASIOMDefs.DateTimeHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.svcs.common.client.ChildReferenceList;
import com.ralnoro.svcs.common.client.ContentFilterCriteria;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ContentObject;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.platform.di.client.Column;
import com.ralnoro.svcs.content.platform.di.client.Table;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Navigation tree over workspace servers: a virtual root, then servers, their librefs, the data
 * sets in each libref, and the columns of each data set. Paths follow the same levels,
 * "/server/libref/dataset/column". Every node is built fresh from live server calls on each
 * request.
 */
public class LibraryWorkspaceNavigationService implements NavigationService {
	
	private static String WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID = "WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID";
	/**
	 * Every numeric type code here is -1, so server, libref, data set and column nodes cannot be
	 * told apart by object type. getChildren dispatches on the type name strings instead.
	 */
	private static long WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE = -1;
	private static String WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE_NAME = "WorkspaceRootFolder";
	private static long WORKSPACE_SERVER_TYPE = -1;
	private static String WORKSPACE_SERVER_TYPE_NAME = "WorkspaceServer";
	private static long POOLED_WORKSPACE_SERVER_TYPE = -1;
	private static String POOLED_WORKSPACE_SERVER_TYPE_NAME = "PooledWorkspaceServer";
	private static long LIBREF_TYPE = -1;
	private static String LIBREF_TYPE_NAME = "Libref";
	private static long DATASET_TYPE = -1;
	private static String DATASET_TYPE_NAME = "DataSet";
	private static long COLUMN_TYPE = -1;
	private static String COLUMN_TYPE_NAME = "Column";
	private static CommonLoggerInterface _log = null;

	public List<NavigationNode> getChildren(ContainerNode containerNode) throws ObjectNotFoundException {
		
		// containerNode is null-checked, but getContentObject() is taken to be non-null for any
		// node passed in.
		String objName = containerNode != null ? containerNode.getContentObject().getName() : null;
		String objTypeName = containerNode != null ? containerNode.getContentObject().getObjectTypeName() : null;
		getLog().debug("LibraryWorkspaceNavigationService.getChildren(folder): for "+objName+":"+objTypeName);

		//If its the virtual server Node return logical servers that are WorkspaceServer those
		//will be all the real logical server instances in a real repository.
		if ((containerNode == null) || 
			(containerNode != null && WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE_NAME.equals(objTypeName))) {

			// A null node is treated as the virtual root, so browsing can start without first
			// fetching the root.
			return getServerContainerNodes();
			
		//If its a workspace server then return the libraries on that server
		} else if (POOLED_WORKSPACE_SERVER_TYPE_NAME.equals(objTypeName) ||
				   WORKSPACE_SERVER_TYPE_NAME.equals(objTypeName)) {
			
			return getLibrariesOnServer(containerNode);
			
		//If its a libref then return the tables under that libref
		} else if (LIBREF_TYPE_NAME.equals(objTypeName)) {

			return getTablesInLibrary(containerNode);
			
		//If its a dataset/table then return the columns under that table
		} else if (DATASET_TYPE_NAME.equals(objTypeName)) {

			return getColumnsInDataSet(containerNode);
			
		//For any other
		} else {
			
			// Column nodes and unknown type names have no children.
			return new ArrayList<NavigationNode>();
			
		}
		
	}

	public List<NavigationNode> getChildren(ContainerNode folder, ContentFilterCriteria filter) throws ObjectNotFoundException {
		return getChildren(folder);
	}

	public NavigationNode getObjectByPath(String path, long objectType) {
		getLog().debug("LibraryContentNavigationService.getObjectByPath(folder): for path = "+path+" and type = "+objectType);
		
		// split keeps the empty string before a leading slash and drops trailing empty strings, so
		// "/srv1/lib1/tbl1/col1" gives ["", "srv1", "lib1", "tbl1", "col1"], length 5, and the
		// depth is read from the length alone. Paths must start with "/", or every name shifts
		// down one level. A null path throws here.
		String tokens[] = path.split("/"); 
		if (tokens == null) return null;

		//if root return the root
		if ((tokens.length == 0) || ((tokens.length == 1))) {

			return getServersVirtualRoot();
			
		//If this is for a server then return that container Node
		} else if (tokens.length == 2) { 
			
			List<NavigationNode> svrCntnrNodes = getServerContainerNodes();
			if (svrCntnrNodes == null) return null;
			
			for (int i=0;i<svrCntnrNodes.size();i++) {
				NavigationNode svrCntnrNode = svrCntnrNodes.get(i);
				String svrName = svrCntnrNode.getContentObject().getName();
				if (svrName.equals(tokens[1])) {
					return svrCntnrNode;
				}
			}
			
			return null;
			
			//if this is for a library then return the library node.
		} else if (tokens.length == 3) {
			
			//Form the path of the server
			String svrPath = "/"+tokens[1]; 
			// objectType is only written to the debug log, so the type passed on these recursive
			// calls has no effect; the token count alone picks the branch. Each level re-lists its
			// parent level. Resolving a column therefore lists servers and probes their
			// connections, lists libraries, and opens every data set in the library before it
			// lists the columns.
			NavigationNode svrNode = getObjectByPath(svrPath, WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE);
			if (svrNode == null) return null;
			
			//get the libraries
			List<NavigationNode> libraryNodes = getLibrariesOnServer((ContainerNode)svrNode);
			for (int i=0;i<libraryNodes.size();i++) {
				NavigationNode library = libraryNodes.get(i);
				
				String libName = library.getContentObject().getName();
				if (libName.equals(tokens[2])) {
					return library;
				}
			}
			
			return null;
			
			//if this is for a table then return the table Node.
		} else if (tokens.length == 4) {
			
			//Form the path of the library
			String libPath = "/"+tokens[1]+"/"+tokens[2]; 
			NavigationNode libNode = getObjectByPath(libPath, LIBREF_TYPE);
			if (libNode == null) return null;
			
			//get the tables
			List<NavigationNode> tableNodes = getTablesInLibrary((ContainerNode)libNode);
			for (int i=0;i<tableNodes.size();i++) {
				NavigationNode table = tableNodes.get(i);
				
				String tableName = table.getContentObject().getName();
				if (tableName.equals(tokens[3])) {
					return table;
				}
			}
			
			return null;

			//if this is for a column then return the column Node.
		} else if (tokens.length == 5) {
			
			//Form the path of the dataset
			String dataSetPath = "/"+tokens[1]+"/"+tokens[2]+"/"+tokens[3]; 
			NavigationNode dataSetNode = getObjectByPath(dataSetPath, DATASET_TYPE);
			if (dataSetNode == null) return null;
			
			//get the columns
			List<NavigationNode> columnNodes = getColumnsInDataSet((ContainerNode)dataSetNode);
			for (int i=0;i<columnNodes.size();i++) {
				NavigationNode columnNode = columnNodes.get(i);
				
				String columnName = columnNode.getContentObject().getName();
				if (columnName.equals(tokens[4])) {
					return columnNode;
				}
			}
			
			return null;
			
			
		//if any other format return null
		} else {
			return null;
		}
	}

	public NavigationNode getObjectById(ObjectIdentity objectIdentity) {
		if (objectIdentity == null) return null;
		
		//if its the virtual root then return that
		if (WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID.equals(objectIdentity.getId())) {
			// Only the virtual root can be resolved by id; every other id gives null.
			return getServersVirtualRoot();

		} else {
			return null;
		}
	}

	public List<ContainerNode> getAncestors(NavigationNode node) throws ObjectNotFoundException {
		List<ContainerNode> ancestors = new ArrayList<ContainerNode>();
		return ancestors;
	}

	public List<ContainerNode> getAncestorsWithChildren(NavigationNode node) throws ObjectNotFoundException {
		List<ContainerNode> ancestors = new ArrayList<ContainerNode>();
		return ancestors;
	}

	public List<NavigationNode> getChildrenOfTypes(ContainerNode containerNode, String... objectTypeNames) throws ObjectNotFoundException {
		return getChildren(containerNode);
	}

	/**
	 * returns a list of workspace servers as container nodes
	 */
	private List<NavigationNode> getServerContainerNodes() {
		List<NavigationNode> svrCntnrNodes = new ArrayList<NavigationNode>();
		
		//get the server node 
		List<LogicalServerInterface> workspaceServers = null;
		try {
			workspaceServers = getWorkspaceServers();
		} catch (Exception e) {
			getLog().error("ServerNavigationService.getServerContainerNodes(): Exception = "+e.getMessage());
		}
		// getWorkspaceServers catches its own remote errors, so null here means some other
		// exception was thrown. An empty list is returned.
		if (workspaceServers == null) return svrCntnrNodes;
		
		//loop thru logical servers and convert and add them to the list
		for (int i=0;i<workspaceServers.size();i++) {
			LogicalServerInterface workspaceServer = workspaceServers.get(i);
			
			ContainerNode cntnrNode = convertServerToContainerNode(workspaceServer);
			if (cntnrNode != null) svrCntnrNodes.add(cntnrNode);
		}
		
		//return back
		return svrCntnrNodes;
	}
	
	//Lists the workspace servers the user can connect to.
	private List<LogicalServerInterface> getWorkspaceServers() {
		
		// A failed connection skips only that server. A RemoteException or ServiceException from
		// any repository ends the whole scan, but servers collected before it are still returned.
		List<LogicalServerInterface> workspaceServers = new ArrayList<LogicalServerInterface>();
		UserContextInterface userContext = FoundationServiceUtil.getUserContext();
		
		try {
			
			// Get the repositories available to the user.
			List repositories = userContext.getRepositories();
			
			// Iterate through the repositories adding the logical servers we find.
			for (int j = 0; j < repositories.size(); j++) {
				
				RepositoryInterface repository = (RepositoryInterface) repositories.get(j);
				
				// Skip DAV repositories and search the rest for workspace/pooled workspace servers.
				if (!(repository instanceof DAVRepositoryInterface)) {
					
					// Get the logical servers.
					List logicalServers = repository.browseSearch(new LogicalServerFilter());

					// Add the logical servers in the repository to our list.
					for (int k = 0; k < logicalServers.size(); k++) {
						
						BrowseMetadata ls = (BrowseMetadata) logicalServers.get(k);
						// The fetch id joins the repository id and the native type with "/".
						String id = ls.getReposId() + "/" + ls.getNativeType();
						MetadataInterface metadata = repository.fetch(id);

						if (metadata instanceof LogicalServerInterface) {
							LogicalServerInterface lsi = (LogicalServerInterface) metadata;

							if (isWorkspaceServer(lsi)) {
								
								try {
									//see if you can actually get a workspace connection successfully.
									ConnectionUtils.getConnection(lsi, userContext);
								} catch (ConnectionFactoryException cfe) {
									
									getLog().info(cfe.getMessage(), cfe);
									continue;
									
								}
								//add this workspace server to the list
								workspaceServers.add(lsi);
								
							}
						}
					}
				}
			}
		} catch(RemoteException rm) {
		    getLog().error("ServerNavigationService.getServerContainerNodes(): RemoteException = "+rm.getMessage());
		} catch(ServiceException se){
		    getLog().error("ServerNavigationService.getServerContainerNodes(): ServiceException = "+se.getMessage());
		}
		return workspaceServers;
	}	
	
	//Check this to see if its a workspace server.
	private boolean isWorkspaceServer(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
		// Only these two class identifiers count as workspace servers. getServerType and
		// getServerTypeName test the same two strings, so all three must change together. The
		// match ignores case, and a null identifier throws NullPointerException.
		String serverClassIdentifier = logicalServer.getClassIdentifier();
		
		return serverClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") ||
			   serverClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb");
	}
	
	//convert a LogicalServerInterface to a ContainerNode
	private ContainerNode convertServerToContainerNode(LogicalServerInterface workspaceServer) {
		// Returns null when the server's attributes cannot be read; getServerContainerNodes drops
		// such entries.
		ContainerNode cntnrNode = new ContainerNode();
		
		try {
			cntnrNode.setObjectType(getServerType(workspaceServer));
			// Id and name are both the server name, and the path is "/" plus that name.
			// getObjectByPath and getLibrariesOnServer find the server by name alone.
			cntnrNode.setNavigationPath("/"+workspaceServer.getName());
			cntnrNode.setParentId(getServersRootObjId());
			
			ContentComponent cntntCmpnt = new ContentComponent();
			cntntCmpnt.setCreationDate(workspaceServer.getCreateDate());
			cntntCmpnt.setDescription(workspaceServer.getDescription());
			cntntCmpnt.setId(workspaceServer.getName());
			cntntCmpnt.setModifiedDate(workspaceServer.getModifyDate());
			cntntCmpnt.setName(workspaceServer.getName());
			cntntCmpnt.setObjectType(getServerType(workspaceServer));
			cntntCmpnt.setObjectTypeName(getServerTypeName(workspaceServer));
			
			cntnrNode.setContentObject(cntntCmpnt);
		} catch(RemoteException rm) {
		    getLog().error("ServerNavigationService.convertServerToContainerNode(): RemoteException = "+rm.getMessage());
		    return null;
		} catch(ServiceException se){
		    getLog().error("ServerNavigationService.convertServerToContainerNode(): ServiceException = "+se.getMessage());
		    return null;
		}
		return cntnrNode;	
	}
	
	//get the server type of the server object.
	private long getServerType(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
		String serverClassIdentifier = logicalServer.getClassIdentifier();
		
		if (serverClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c")) return WORKSPACE_SERVER_TYPE;
		else if (serverClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb")) return POOLED_WORKSPACE_SERVER_TYPE;
		else return -1;
	}
	
	//get the server type name
	private String getServerTypeName(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
		String serverClassIdentifier = logicalServer.getClassIdentifier();
		if (serverClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c")) return WORKSPACE_SERVER_TYPE_NAME;
		else if (serverClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb")) return POOLED_WORKSPACE_SERVER_TYPE_NAME;
		else return null;
	}
	
	
	
	//Get all the libraries on the server 
	private List<NavigationNode> getLibrariesOnServer(ContainerNode svrNode) {
		
		List<NavigationNode> libCntnrNodes = new ArrayList<NavigationNode>();
		
		try {
            
            // Get an interface to IWorkspace
			IWorkspace workspace = FileServiceHelper.getIWorkspace(svrNode.getContentObject().getName());

			// Access the DataService interface of the IWorkspace
			IDataService dataService = workspace.DataService();
			
			StringSeqHolder libNames = new StringSeqHolder();
			dataService.ListLibrefs(libNames);
			
			for ( int m = 0 ; m < libNames.value.length ; m++) {
				String libName = libNames.value[m];
				ILibref libRef = dataService.UseLibref(libName);
				
				libCntnrNodes.add(convertLibrefToContainerNode(libRef, svrNode));
				// The libref is released only after convertLibrefToContainerNode has read Name().
				// Any exception thrown in the loop ends it, but libraries already converted are
				// still returned.
				libRef._release();
			}
			
		} catch(ServerConnectionException sce) {
			getLog().error("ServerConnectionException.getLibrariesOnServer(): ServerConnectionException = "+sce.getMessage());
		} catch(NoAccessMethod nam) {
			getLog().error("ServerConnectionException.getLibrariesOnServer(): NoAccessMethod = "+nam.getMessage());
		} catch(LNameNoAssign lnna) {
			getLog().error("ServerConnectionException.getLibrariesOnServer(): LNameNoAssign = "+lnna.getMessage());
		} catch(GenericError ge) {
			getLog().error("ServerConnectionException.getLibrariesOnServer(): GenericError = "+ge.getMessage());
		} catch(NoLibrary nl) {
			getLog().error("ServerConnectionException.getLibrariesOnServer(): NoLibrary = "+nl.getMessage());
		}
		
		return libCntnrNodes;
	}

	//convert a libref to container node
	private ContainerNode convertLibrefToContainerNode(ILibref libRef, ContainerNode svr) {
		ContainerNode cntnrNode = new ContainerNode();
		
		cntnrNode.setObjectType(LIBREF_TYPE);
		// The path is the server path plus "/" plus the libref name, e.g. "/srv1/lib1". This is
		// the three-token form that getObjectByPath and getTablesInLibrary split.
		cntnrNode.setNavigationPath(svr.getNavigationPath()+"/"+libRef.Name());
		cntnrNode.setParentId(getObjId(svr));
		
		ContentComponent cntntCmpnt = new ContentComponent();
		cntntCmpnt.setId(libRef.Name());
		cntntCmpnt.setName(libRef.Name());
		cntntCmpnt.setObjectType(LIBREF_TYPE);
		cntntCmpnt.setObjectTypeName(LIBREF_TYPE_NAME);
		
		cntnrNode.setContentObject(cntntCmpnt);
		
		return cntnrNode;	
	}

	
	
	//get the list of datasets/tables that are on the individual libraries
	private List<NavigationNode> getTablesInLibrary(ContainerNode libNode) {
		
		List<NavigationNode> tblCntnrNodes = new ArrayList<NavigationNode>();
		
		try {
			
			//Deal with the possibility of a pooled workspace server
            String libPath = libNode.getNavigationPath();
            String tokens[] = libPath.split("/"); 
            // For "/srv1/lib1", split gives ["", "srv1", "lib1"], length 3, so the server is
            // tokens[1]. Any other length takes tokens[0]; for example, "srv1/lib1" gives ["srv1",
            // "lib1"].
            String pathSvrName = (tokens.length == 3) ? tokens[1] : tokens[0];
            
            // Get an interface to IWorkspace
			IWorkspace workspace = FileServiceHelper.getIWorkspace(pathSvrName);
			
			// Access the DataService interface of the IWorkspace
			IDataService dataService = workspace.DataService();
			
			StringSeqHolder libNames;
			try {
				libNames = new StringSeqHolder();
				dataService.ListLibrefs(libNames);
			} catch(NoAccessMethod nam) {
				getLog().info("ServerConnectionException.getTablesInLibrary():ListLibrefs: NoAccessMethod = "+nam.getMessage());
				return tblCntnrNodes;
			} catch(LNameNoAssign lnna) {
				getLog().info("ServerConnectionException.getTablesInLibrary():ListLibrefs: LNameNoAssign = "+lnna.getMessage());
				return tblCntnrNodes;
			} catch(GenericError ge) {
				getLog().info("ServerConnectionException.getTablesInLibrary():ListLibrefs: UseLibref: GenericError = "+ge.getMessage());
				return tblCntnrNodes;
			}
				
			//Loop thru the libref list
			for ( int i = 0 ; i < libNames.value.length ; i++) {
				// Every libref on the server is listed, but only the one whose name equals the
				// path's library name is opened. If none matches, the result is empty.
				String libName = libNames.value[i];
			
				//Deal with the possibility of a pooled workspace server
	            String pathLibName = (tokens.length == 3) ? tokens[2] : tokens[1];
				
	            //only add that tables for that exact libref remove the others that match
	            if (pathLibName.equals(libName)) {
	            
					ILibref libRef = null;
					try {
						libRef = dataService.UseLibref(libName);
						//if you cannot find this library then continue.
						if (libRef == null) continue;
					} catch(LNameNoAssign lnna) {
						getLog().info("ServerConnectionException.getTablesInLibrary():UseLibref: LNameNoAssign = "+lnna.getMessage());
						if (libRef != null) libRef._release();
						continue;
					} catch(NoLibrary nl) {
						getLog().info("ServerConnectionException.getTablesInLibrary():UseLibref: NoLibrary = "+nl.getMessage());
						if (libRef != null) libRef._release();
						continue;
					} catch(GenericError ge) {
						getLog().info("ServerConnectionException.getTablesInLibrary():UseLibref: GenericError = "+ge.getMessage());
						if (libRef != null) libRef._release();
						continue;
					} 
					
					//get the data sets in that libref
					StringSeqHolder dataSetNames = new StringSeqHolder();
					try {
						// If the data sets cannot be listed, the libref is released and this
						// library contributes nothing.
						libRef.ListDataSets(dataSetNames);
					} catch(GenericError ge) {
						getLog().info("ServerConnectionException.getTablesInLibrary():ListDataSets: GenericError = "+ge.getMessage());
						if (libRef != null) libRef._release();
						continue;
					}
					
					//loop thru and create a navigation node for all the available datasets.			
					for ( int j = 0 ; j < dataSetNames.value.length ; j++) {
						
						int flags 				= 1; //The open flags
				      	String dataSetName 	= dataSetNames.value[j]; //The name of the data set you want to open.
				      	String options 			= ""; //The SAS Foundation supported open options for the data set.
				      	String[] password 		= new String[0]; //The password to use when opening the data set.
				      	StringHolder dataSetLabel = new StringHolder(); //The data set's label.
				      	StringHolder dataSetType 	= new StringHolder(); //The data set's type.
				      	DateTimeHolder dataCreated  = new DateTimeHolder(); //The date this SAS data set was created.
				      	DateTimeHolder dateModified = new DateTimeHolder(); //The date this SAS data set was last modified.
				      	IntHolder recordLength = new IntHolder(); //The length of a record.
				      	StringHolder compressionRoutine = new StringHolder(); //The compression routine.
				      	IntHolder  bookmarkLength = new IntHolder(); //The length of a record bookmark.
				      	IntHolder  logicalRecordCount = new IntHolder(); //The number of records in a SAS data set.
				      	IntHolder  physicalRecordCount = new IntHolder(); //The number of physical records in the SAS data file.
				      	IntHolder  attrs  = new IntHolder(); //A bitmask defining DataSet attributes like: whether the data set is read-only, whether the data set is compressed, and whether the data set contains a COMMA separator. See Data Set Attribute Constants for a list of values associated with each attribute.
		               
				      	IDataSet  dataSet = null;
		               
				      	try {
					// The data set is opened only to read its creation and modification dates. One
					// that fails to open is logged and left out of the list; the scan does not
					// end.
					dataSet = libRef.OpenDataSet(flags,dataSetName,options,password,dataSetLabel, dataSetType,dataCreated,dateModified, recordLength,compressionRoutine,bookmarkLength, logicalRecordCount,physicalRecordCount,attrs);
		            	  
				      	} catch(GenericError ge) {
				      		getLog().info("ServerConnectionException.getTablesInLibrary():OpenDataSet: GenericError = "+ge.getMessage());
				      		if (dataSet != null) {
					      		try {
									dataSet.Close();
								} catch(NoReplace nr) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+nr.getMessage());
								} catch(GenericError ge2) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+ge2.getMessage());
								}
								dataSet._release();
				      		}
				      		continue;
				      	} catch(NoMember nm) {
				      		getLog().error("ServerConnectionException.getTablesInLibrary():OpenDataSet: NoMember = "+nm.getMessage());
				      		if (dataSet != null) {
					      		try {
									dataSet.Close();
								} catch(NoReplace nr) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+nr.getMessage());
								} catch(GenericError ge) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+ge.getMessage());
								}
								dataSet._release();
				      		}
				      		continue;
				      	} catch(InvalidPassword ip) {
				      		getLog().error("ServerConnectionException.getTablesInLibrary():OpenDataSet: InvalidPassword = "+ip.getMessage());
				      		if (dataSet != null) {
					      		try {
									dataSet.Close();
								} catch(NoReplace nr) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+nr.getMessage());
								} catch(GenericError ge) {
									getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+ge.getMessage());
								}
								dataSet._release();
				      		}
				      		continue;
				      	}
				      	
				      	ContainerNode dataSetNode = new ContainerNode();
				      	dataSetNode.setObjectType(DATASET_TYPE);
				      	dataSetNode.setNavigationPath(libNode.getNavigationPath()+"/"+dataSetName);
				      	dataSetNode.setParentId(getObjId(libNode));
				      	
				      	ContentComponent cntntCmpnt = new ContentComponent();
				      	cntntCmpnt.setCreatedBy(null);
				      	cntntCmpnt.setCreationDate(FileServiceHelper.convertLongToDate(dataCreated.value));
				      	// The id joins the libref name and data set name with a dot, e.g.
				      	// "lib1.tbl1". The navigation path uses "/" instead, e.g.
				      	// "/srv1/lib1/tbl1".
				      	cntntCmpnt.setId(libNode.getContentObject().getName()+"."+dataSetName);
				      	cntntCmpnt.setModifiedBy(null);
				      	cntntCmpnt.setModifiedDate(FileServiceHelper.convertLongToDate(dateModified.value));
				      	cntntCmpnt.setName(dataSetName);
				      	cntntCmpnt.setObjectType(DATASET_TYPE);
				      	cntntCmpnt.setObjectTypeName(DATASET_TYPE_NAME);
				      	
				      	dataSetNode.setContentObject(cntntCmpnt);
				      	
				      	//add the node to the list and close.
				      	tblCntnrNodes.add(dataSetNode);
						// Close failures are only logged. _release still runs, so the handle is
						// freed before the next data set is opened.
						try {
							dataSet.Close();
						} catch(NoReplace nr) {
							getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+nr.getMessage());
						} catch(GenericError ge) {
							getLog().info("ServerConnectionException.getTablesInLibrary():Close: GenericError = "+ge.getMessage());
						}
						dataSet._release();
					
					}
					// The libref is released once, after all of its data sets have been handled.
					libRef._release();
	            }
			}
			
		} catch(ServerConnectionException sce) {
			// A lost server connection ends the scan; nodes built so far are still returned.
			getLog().error("ServerConnectionException.getTablesInLibrary(): ServerConnectionException = "+sce.getMessage());
		}
		
		return tblCntnrNodes;
	} 

	//Get the columns that are on the individual data sets.
	private List<NavigationNode> getColumnsInDataSet(ContainerNode tableNode) {
		List<NavigationNode> columnNodes = new ArrayList<NavigationNode>();
		
		ObjectIdentity objId = new ObjectIdentity();
		objId.setId(tableNode.getContentObject().getId());
		objId.setObjectType(tableNode.getContentObject().getObjectType());
		
		//get the table
	      Table tbl = null;
	      ILibref libRef = null;
	      IDataSet dataSet = null;
	      try {
	    	  // The table path must have the form "/srv1/lib1/tbl1": tokens[1] is the server,
	    	  // tokens[2] the libref and tokens[3] the data set. A shorter path fails with an
	    	  // index error, which the catch below logs, leaving an empty result.
	    	  String tokens[] = tableNode.getNavigationPath().split("/");
	    	  libRef = FileServiceHelper.getIWorkspace(tokens[1]).DataService().UseLibref(tokens[2]);
	    	  dataSet = libRef.OpenDataSet(1, tokens[3], "", new String[0], new StringHolder(), new StringHolder(), new DateTimeHolder(), new DateTimeHolder(), new IntHolder(), new StringHolder(), new IntHolder(), new IntHolder(), new IntHolder(), new IntHolder());
	    	  // tbl is assigned before Close. If Close throws, the columns already read are still
	    	  // returned. The finally block releases both handles in every case.
	    	  tbl = new Table();
	    	  tbl.setColumns(new ChildReferenceList<Column>());
	    	  tbl.getColumns().setTargetList((List)getColumnsInDataSet(dataSet));
	    	  dataSet.Close();
	      } catch(Exception e) {
	    	  getLog().error("ServerConnectionException.getColumnsInDataSet(): Exception = "+e.getMessage());
	      } finally {
	    	  if (dataSet != null) dataSet._release();
	    	  if (libRef != null) libRef._release();
	      }
	      if (tbl == null) return columnNodes;
	      
		//get the columns
	      ChildReferenceList<Column> clmnList = tbl.getColumns();
          // The cast expects the target list to be the ArrayList built by
          // getColumnsInDataSet(IDataSet).
          ArrayList<Column> columns = (clmnList!=null) ? (ArrayList<Column>)clmnList.getTargetList(): null;
          
          if (columns == null) return columnNodes;
          
          for (int i=0;i<columns.size();i++) {
        	  Column column = columns.get(i);
              columnNodes.add(convertColumnToNavigationNode(column, tableNode));
          }
		  return columnNodes;
	}

	//Get the columns from a Dataset
	private List<Object> getColumnsInDataSet(IDataSet dataSet) {
		List<Object> columns = new ArrayList<Object>();
		
      	  boolean[] fieldInclusionMask = new boolean[0]; //A Boolean sequence representing whether to include an output field (true) or not (false) in the results
	      IntHolder numberColumns = new IntHolder(); //The number of columns in the SAS data set.
	      StringSeqHolder columnNames = new StringSeqHolder(); // The names of all of the columns in this SAS data set.
	      LongSeqHolder columnTypes = new LongSeqHolder(); //The type of each column in the SAS data set. See SASIOMDefs Column Data Types for specific values.
	      LongSeqHolder columnLengths = new LongSeqHolder(); //The length of each column in the SAS data set.
	      StringSeqHolder columnLabels = new StringSeqHolder(); //The label of each column in the SAS data set.
	      StringSeqHolder formatNames = new StringSeqHolder(); //Format of the field.
	      ShortSeqHolder formatWidths = new ShortSeqHolder(); //Width of the field.
	      ShortSeqHolder formatDecimals = new ShortSeqHolder(); //Number of decimals for the field.
	      ShortSeqHolder formatLengths = new ShortSeqHolder();
	      StringSeqHolder informatNames = new StringSeqHolder();
	      ShortSeqHolder informatWidths = new ShortSeqHolder();
	      ShortSeqHolder informatDecimals = new ShortSeqHolder();
	      OctetSeqHolder sortedBy = new OctetSeqHolder();
			
	      try {
	      dataSet.GetColumnDefs(
				fieldInclusionMask,
				numberColumns,
				columnNames,
				columnTypes,
				columnLengths,
				columnLabels,
				formatNames,
				formatWidths,
				formatDecimals,
				formatLengths,
				informatNames,
				informatWidths,
				informatDecimals,
				sortedBy);
	      } catch(GenericError ge) {
				getLog().error("ServerConnectionException.getLibrariesOnServer(): GenericError = "+ge.getMessage());
			}
	      
	      // numberColumns.value starts at 0, so if GetColumnDefs fails the loop does not run and
	      // an empty list is returned. Only the column name, used as both id and name, and the
	      // label are copied.
	      for (int i = 0; i < numberColumns.value; i++) {
	    	  Column column = new Column();
	    	  column.setId(columnNames.value[i]);
	    	  column.setName(columnNames.value[i]);
	    	  column.setDescription(columnLabels.value[i]);
	    	  column.setObjectType(COLUMN_TYPE);
	    	  column.setObjectTypeName(COLUMN_TYPE_NAME);
	    	  columns.add(column);
	      }
	      return columns;

	}
	
	//convert a column to a navigation node
	private NavigationNode convertColumnToNavigationNode(Column column, ContainerNode tblNode) {
		NavigationNode navNode = new NavigationNode();
		
		navNode.setId(column.getId());
		navNode.setObjectType(column.getObjectType());
		// The column path is the table path plus "/" plus the name, e.g. "/srv1/lib1/tbl1/col1".
		// This is the five-token form getObjectByPath resolves.
		navNode.setNavigationPath(tblNode.getNavigationPath()+"/"+column.getName());
		navNode.setParentId(getObjId(tblNode));
		
		ContentComponent cntntCmpnt = new ContentComponent();
		cntntCmpnt.setCreatedBy(column.getCreatedBy());
		cntntCmpnt.setCreationDate(column.getCreationDate());
		cntntCmpnt.setDescription(column.getDescription());
		cntntCmpnt.setId(column.getId());
		cntntCmpnt.setModifiedBy(column.getModifiedBy());
		cntntCmpnt.setModifiedDate(column.getModifiedDate());
		cntntCmpnt.setName(column.getName());
		cntntCmpnt.setObjectType(column.getObjectType());
		cntntCmpnt.setObjectTypeName(column.getObjectTypeName());
		
		navNode.setContentObject(cntntCmpnt);
		
		return navNode;	
	}

	//Create the virtual root container node
	private ContainerNode getServersVirtualRoot() {
		
		ContainerNode rootNode = new ContainerNode();
		rootNode.setId(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID);
		// "/" splits to zero tokens, which getObjectByPath maps back to this root. The id is the
		// one getObjectById recognizes.
		rootNode.setNavigationPath("/");
		rootNode.setObjectType(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE);
		
		ContentObject cntntObj = new ContentObject();
		cntntObj.setId(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID);
		cntntObj.setName("Workspace Servers Root");
		cntntObj.setObjectType(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE);
		cntntObj.setObjectTypeName(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE_NAME);
		rootNode.setContentObject(cntntObj);
		
		return rootNode;
	}

	//get the servers root object id
	private ObjectIdentity getServersRootObjId() {
		ObjectIdentity objId = new ObjectIdentity();

		objId.setId(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_ID); 
		objId.setObjectType(WORKSPACE_SERVER_NAVIGATION_VIRTUAL_ROOT_TYPE);
		
		return objId;
	}	
	
	//Get the object id of a navigation node
	private ObjectIdentity getObjId(Object obj) {
		// ContainerNode is a NavigationNode, so server, libref and table nodes all pass this test.
		// Anything else gives a null parent id.
		if (obj instanceof NavigationNode) {
			ObjectIdentity objId = new ObjectIdentity();
			objId.setId(((NavigationNode)obj).getContentObject().getId());
			objId.setObjectType(((NavigationNode)obj).getContentObject().getObjectType());
			return objId;
		} else {
			return null;
		}
	}	
	
	//get the logger
	private static CommonLoggerInterface getLog() {
		if (_log == null){
			// Created on first use and kept in the static field for later calls.
			_log = LoggerRepository.getLogger(LibraryWorkspaceNavigationService.class.getPackage().getName(), new ServicesLogFactory());
		}
		return _log;
	}
}
