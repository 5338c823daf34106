package com.ralnoro.dataservices.file;

import com.ralnoro.dataselectors.filters.DateAndTimeUtil;
import com.ralnoro.dataservices.file.dto.FileServiceItem;
import com.ralnoro.dataservices.file.dto.FileServiceType;
import com.ralnoro.dataservices.foundation.ConnectionUtils;
import com.ralnoro.dataservices.foundation.FoundationServiceSessionInfo;
import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.LogicalServerUtils;
import com.ralnoro.dataservices.foundation.ServiceConstants;
import com.ralnoro.dataservices.foundation.dto.FoundationServiceOperationArgument;
import com.ralnoro.iom.SAS.IFileInfo_1_1;
import com.ralnoro.iom.SAS.IFileInfo_1_1Helper;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesIndex;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileService_1_1;
import com.ralnoro.iom.SAS.IFileService_1_1Helper;
import com.ralnoro.iom.SAS.IFileService_1_1Package.DeviceNotMounted;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.InvalidFieldMask;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.net.util.DateConverter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class FileServiceHelper
{
  // Resource bundle
  static final String RB_KEY = "FileServiceHelper.";
  // Granular type names
  public static String WORKSPACE_SERVER = "WorkspaceServer";
  public static String NETWORK_SHARE = "NetworkShare";
  public static boolean[] LISTED_PATH_FIELD_MASK;
  public static boolean[] DEFAULT_FIELD_MASK;
  // Logs
  private static CommonLoggerInterface _log = null;
  // Reusable reference to SAS directory' type category enumeration value
  private static int DirType = TypeCategory.TypeCategoryDirectory.value();

  static
  {
    // An empty boolean field mask array specifies that all properties are returned
    DEFAULT_FIELD_MASK = new boolean[0];
    // Field mask used when only the listed path is needed
    LISTED_PATH_FIELD_MASK = new boolean[6];
    // Each ListFilesIndex value must lie in 0..5, or class initialization fails with an
    // out-of-bounds index. Java boolean arrays start false, so these lines only make each field
    // explicit.
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexSizes.value()] = false;
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexTypeNames.value()] = false;
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexEngines.value()] = false;
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexModTimes.value()] = false;
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexNames.value()] = false;
    LISTED_PATH_FIELD_MASK[ListFilesIndex.ListFilesIndexTypeCategories.value()] = false;
  }

  /**
   * foundation service API call.
   * 
   * @param fsoArg
   * @return
   * @throws ServerConnectionException
   */
  public static List<FileServiceItem> getItemsByPath(FoundationServiceOperationArgument fsoArg)
    throws ServerConnectionException
  {
    // Unpackage the API args and invoke the standard methods
    return getItemsViaPath(((String)fsoArg.getServerId()), ((String)fsoArg.getArgs()[0]));
  }

  /**
   * This helper method is activated via service API by tests cases or servlets.
   * 
   * @param logicalServerName
   * @param path
   * @return
   * @throws ServerConnectionException
   */
  private static List<FileServiceItem> getItemsViaPath(String logicalServerName, String path)
    throws ServerConnectionException
  {
    IFileService fileService = getIWorkspace(logicalServerName).FileService();
    DirectoryItemsInfo directoryItemsInfo = null;
    // A null path is listed as the empty string.
    try
    {
      // NOTE: listing directories requires the delimiter hence if the path is a top level
      // path that is not network path the doc advocates using ListFilesModeParentOfPath
      // but we don't know that until after the list if files which returns the delimitered
      // directory - here we simply must call with ListFilesModePath
      directoryItemsInfo = (listFiles(fileService,
        (path == null) ? "" : path,
        ListFilesMode.ListFilesModePath, DEFAULT_FIELD_MASK));
    }
    catch (GenericError ge)
    {
      // Listing failures return null rather than an empty list. newContainer tests for that null,
      // and addChildren stores it as the children.
      getLog().error(ge.getMessage());
      return null;
    }
    catch (InvalidFieldMask ifm)
    {
      getLog().error(ifm.getMessage());
      return null;
    }
    catch (DeviceNotMounted dnm)
    {
      getLog().error(dnm.getMessage());
      return null;
    }
    return convertListInfoToItemsList(directoryItemsInfo, fileService);
  }

  /**
   * Foundation service API call.
   * 
   * @param fsoArg
   * @return
   * @throws ServerConnectionException
   */
  public static List<FileServiceItem> getItemsByPaths(FoundationServiceOperationArgument fsoArg)
    throws ServerConnectionException
  {
    // Unpackage the API args and invoke the standard methods
    return getItemsViaPaths(((String)fsoArg.getServerId()), ((List)fsoArg.getArgs()[0]));
  }

  /**
   * Helper method activated via service API by tests cases or servlets.
   * 
   * @param logicalServerName
   * @param locations
   * @return
   * @throws ServerConnectionException
   */
  private static List<FileServiceItem> getItemsViaPaths(String logicalServerName, List<String> locations)
    throws ServerConnectionException
  {
    // just use iterative approach!  - Assert we will never be invoked with a null list
    List<FileServiceItem> fileServiceItems = new ArrayList<FileServiceItem>();
    // locations must not be null. An empty string element resolves to the root directory.
    for (int i=0; i<locations.size(); i++)
    {
      FileServiceItem fileServiceItem = getItemViaPath(logicalServerName, locations.get(i));
      // Unresolved paths are dropped, so the result can be shorter than locations and its
      // positions need not line up with the input.
      if (fileServiceItem != null) fileServiceItems.add(fileServiceItem);
    }
    return fileServiceItems;
  }

  /**
   * Foundation service API call.
   * 
   * @param fsoArg
   * @return
   * @throws ServerConnectionException
   */
  public static FileServiceItem getItemByPath(FoundationServiceOperationArgument fsoArg)
    throws ServerConnectionException
  {
    // Unpackage the API args and invoke the standard methods
    return getItemViaPath(((String)fsoArg.getServerId()), ((String)fsoArg.getArgs()[0]));
  }

  /**
   * helper method activated via service API by tests cases or servlets.
   * 
   * @param logicalServerName
   * @param path
   * @return
   * @throws ServerConnectionException
   */
  private static FileServiceItem getItemViaPath(String logicalServerName, String path)
    throws ServerConnectionException
  {
    // Check first for the root of the tree (empty string)
    if (path.equals(""))
    {
      return getRootDirectory(logicalServerName);
    }
    FileServiceItem fileServiceItem = null;
    try
    {
      DateAndTimeUtil dateTimeUtil = new DateAndTimeUtil(FoundationServiceUtil.getLocale());
      if (isNetworkPath(path))
      {
        return getItemViaNetworkPath(logicalServerName, path, dateTimeUtil);
      }
      IFileService fileService = getIWorkspace(logicalServerName).FileService();
      // Parse given path
      PathInfo pathInfo = new PathInfo(fileService, path, null);
      // Strategy: if this is of the form parent_id/item_id then we have a parentOfItem and
      // here ListFilesModePath produces a listedPath of that file, otherwise, we have the
      // directory name and we should use parentOfPath to produce a single item list
      ListFilesMode listFilesMode = null;
      DirectoryItemsInfo directoryItemsInfo = null;
      // When the parsed item name differs from the path, the path has a parent part, so the parent
      // is listed and searched by item name. Otherwise the path itself is listed in ParentOfPath
      // mode and matched against the listed path.
      if (!path.equals(pathInfo.itemName))
      {
        listFilesMode = ListFilesMode.ListFilesModePath;
        // List the full parent path of the item
        directoryItemsInfo = listFiles(fileService, pathInfo.svcFullParentPath, 
          listFilesMode, DEFAULT_FIELD_MASK);
      }
      else
      {
        listFilesMode = ListFilesMode.ListFilesModeParentOfPath;
        directoryItemsInfo = listFiles(fileService, pathInfo.svcFullPath,
          listFilesMode, DEFAULT_FIELD_MASK);
      }
      // Find the first matching name for ListFilesModePath or listedPath for ListFilesModeParentOfPath
      int itemIdx = -1;
      String[] names = directoryItemsInfo.names.value;
      int numberOfNames = names.length;
      // The loop condition stops at the first match, so when several names match, the earliest
      // listed entry wins.
      for (int i=0; i<numberOfNames && itemIdx<0; i++)
      {
        String name = names[i];
        // Match on the item name when listing the parent path
        if (listFilesMode == ListFilesMode.ListFilesModePath)
        {
          // This match is case-sensitive, unlike the listed-path comparison below.
          if (pathInfo.itemName.equals(name))
          {
            itemIdx = i;
          }
        }
        else
        {
          String svcListedPath = directoryItemsInfo.listedPath.value;
          // The listedPath returned from the foundation service might not be the same name case as we queried upon
          if (svcListedPath.equalsIgnoreCase(name))
          {
            itemIdx = i;
          }
        }
      }
      // A path that is absent from the listing yields null. Listing errors are logged below and
      // also yield null.
      if (itemIdx >= 0)
      {
        fileServiceItem = convertListInfoToItem(directoryItemsInfo, itemIdx, fileService, dateTimeUtil, pathInfo);
      }
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
    }
    catch (InvalidFieldMask ifm)
    {
      getLog().error(ifm.getMessage());
    }
    catch (DeviceNotMounted dnm)
    {
      getLog().error(dnm.getMessage());
    }
    return fileServiceItem;
  }

  /**
   * helper method activated via service API by tests cases or servlets.
   * 
   * @param logicalServerName
   * @param path
   * @return
   * @throws ServerConnectionException
   */
  private static FileServiceItem getItemViaNetworkPath(String logicalServerName, String path,
    DateAndTimeUtil dateUtil) throws ServerConnectionException
  {
    FileServiceItem fileServiceItem = null;
    try
    {
      IFileService fileService = getIWorkspace(logicalServerName).FileService();
      // Extract the locator string
      PathInfo pathInfo = new PathInfo(fileService, path, null);
      // If the this is the root of the machine then short-circuit and convert given path to a FileServiceItem
      // of share:
      if (isNetworkMachinePath(pathInfo.itemLocation))
      {
        fileServiceItem = new FileServiceItem();
        fileServiceItem.setLabel(path);
        fileServiceItem.setFullPath(pathInfo.svcFullPath);
	fileServiceItem.setDisplayPath(pathInfo.svcFullPath);
        fileServiceItem.setParentFullPath(pathInfo.svcFullParentPath);
	fileServiceItem.setInternalFullPath(pathInfo.fullPath);
        fileServiceItem.setPermissions(FileServiceItem.READ_PERMISSION);
        FileServiceType fileServiceType = new FileServiceType();
        fileServiceType.setTypeCategoryValue(typeCategoryToString(DirType));
        fileServiceType.setGranularType(NETWORK_SHARE);
        fileServiceItem.setType(fileServiceType);
        return fileServiceItem;
      }
      // Now we are dealing with a directory path
      DirectoryItemsInfo directoryItemsInfo = listFiles(fileService, pathInfo.svcFullParentPath,
        ListFilesMode.ListFilesModePath, DEFAULT_FIELD_MASK);
      // Search for the item name
      String[] names = directoryItemsInfo.names.value;
      int numberOfNames = names.length;
      for (int i=0; i<numberOfNames; i++)
      {
        // Name matching is exact and case-sensitive, and the first match ends the search.
        if (pathInfo.itemName.equals(names[i]))
        {
          fileServiceItem = convertListInfoToItem(directoryItemsInfo, i, fileService, dateUtil, pathInfo);
          break;
        }
      }
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
    }
    catch (InvalidFieldMask ifm)
    {
      getLog().error(ifm.getMessage());
    }
    catch (DeviceNotMounted dnm)
    {
      getLog().error(dnm.getMessage());
    }
    return fileServiceItem;
  }

  /**
   * foundation service API call for all tests.
   * 
   * @param fsoArg
   * @return
   * @throws ServerConnectionException
   */
  public static List<FileServiceItem> getParentsByPath(FoundationServiceOperationArgument fsoArg)
    throws ServerConnectionException
  {
    // Unpackage the API args and invoke the standard methods
    return getParentsViaPath(((String)fsoArg.getServerId()), ((String)fsoArg.getArgs()[0]));
  }

  /**
   * helper method activated via service API by tests cases or servlets.
   * 
   * @param logicalServerName
   * @param path
   * @return
   * @throws ServerConnectionException
   */
  private static List<FileServiceItem> getParentsViaPath(String logicalServerName, String path)
    throws ServerConnectionException
  {
    List<FileServiceItem> fileServiceItems = new ArrayList<FileServiceItem>();
    // If the given path erroneously refers to a server-share path (as opposed
    // to the vendor-formed top root path) then we cannot forward name split or
    // calculate any parent beyond the share.
    if (isNetworkShareLocation(logicalServerName, path)) return fileServiceItems;
    // Get the root of the path and if the given path is exactly the root then return an empty list
    FileServiceItem rootFileServiceItem = getRootDirectory(logicalServerName);
    // getRootDirectory turns listing errors into null. That becomes an exception here because the
    // parent walk needs the root path as its stopping point.
    if (rootFileServiceItem == null)
    {
      throw new ServerConnectionException("Could not list the root of " + logicalServerName);
    }
    String rootLocation = rootFileServiceItem.getFullPath();
    if (path.equals(rootLocation))
    {
      return fileServiceItems;
    }
    IFileService fileService = getIWorkspace(logicalServerName).FileService();
    // Now chain back up the parents to the root of the workspace (but not beyond!)
    String parentLocation = getParentLocation(fileService, path, rootLocation);
    // The loop ends on string equality with rootLocation. getParentLocation returns that exact
    // string once SplitName can go no higher or reaches a machine path.
    while (!parentLocation.equals(rootLocation))
    {
      // Create a fullpath item for this new parentLocation and add to list
      FileServiceItem parentItem = getItemViaPath(logicalServerName, parentLocation);
      // Parents that cannot be resolved are skipped, so the list can have gaps. Its order is
      // nearest parent first and root last, which removeItemsAboveRoot relies on when it reverses
      // the list.
      if (parentItem != null) fileServiceItems.add(parentItem);
      path = parentLocation;
      parentLocation = getParentLocation(fileService, path, rootLocation);
    }
    // finally add the top of the tree
    fileServiceItems.add(rootFileServiceItem);
    return fileServiceItems;
  }

  /**
   * foundation service API call.
   * 
   * @param fsoArg
   * @return
   * @throws ServerConnectionException
   */
  public static FileServiceItem getTreeByPaths(FoundationServiceOperationArgument fsoArg)
    throws ServerConnectionException
  {
    String logicalServerName = (String)fsoArg.getServerId();
    // Unpackage the first API arg and get the top item
    String rootPath = (String)fsoArg.getArgs()[0];
    // A root path that cannot be resolved gives a null root, which buildTree returns unchanged.
    FileServiceItem rootItem = getItemViaPath(logicalServerName, rootPath);
    // Extract the leaf set and carry out directly
    List<String> leafItemPaths = (List)fsoArg.getArgs()[1];
    // Leaf paths that do not resolve are dropped before the tree is built.
    List<FileServiceItem> leafItems = getItemsViaPaths(logicalServerName, leafItemPaths);
    return buildTree(logicalServerName, rootItem, leafItems);
  }

  /**
   * This is helper method used by file server tests case or servlets.
   * 
   * @param logicalServerName
   * @param rootItem
   * @param leafItems
   * @return the root item with the opened children embedded
   * @throws ServerConnectionException
   */
  private static FileServiceItem buildTree(String logicalServerName, FileServiceItem rootItem, List<FileServiceItem> leafItems)
    throws ServerConnectionException
  {
    // Perform a lazy open on each leaf and its prefix ancestors until the leaf
    // items from root item until all end-leaf-items have been visited
    if (rootItem != null && !leafItems.isEmpty())
    {
      // Embed all the children
      List<FileServiceItem> openedItems = new ArrayList<FileServiceItem>();
      int l = leafItems.size();
      for (int i=0; i<l; i++)
      {
        FileServiceItem leafItem = leafItems.get(i);
        if (leafItem != null)
        {
          // Recalculate the parents of the leaf item using its label/full path
          List<FileServiceItem> parents = getParentsViaPath(logicalServerName, getItemUniqueId(leafItem));
          // Drop the parents above the root item
          List<FileServiceItem> parentsMinusItemsAboveRoot = removeItemsAboveRoot(parents, getItemUniqueId(rootItem));
          FileServiceItem parent = null;
          int numParentItems = parentsMinusItemsAboveRoot.size();
          boolean completePath = true;
          for (int j=0; j<numParentItems && completePath; j++)
          {
            // Search from the root to parents to find a prefix matching parent
            parent =  parent == null? rootItem:findItemInList(parentsMinusItemsAboveRoot.get(j),
             parent.getChildren());
            // A missing level stops this leaf without error, and the other leaves are still
            // processed. Children left null by a failed listing count as a missing level.
            if (parent == null)
            {
              completePath = false;
              break;
            }
            // Expand embedded children for the next level of hierarchy
            addChildren(logicalServerName, parent, openedItems);
          }
          if (completePath)
          {
            // Make sure that there are children for this leaf item if the leaf item is a directory
            if (leafItem.getType().getTypeCategoryValue() == FileServiceType.DIRECTORY_TYPE)
            {
              // Find the leaf and expand its children
              parent = parent == null? rootItem: findItemInList(leafItem, parent.getChildren());
              // Carry the leaf item's internal full path over to the matching item in the tree
              if (parent != rootItem)
              {
                parent.setInternalFullPath(leafItem.getInternalFullPath());
              }
              // Expand embedded children
              addChildren(logicalServerName, parent, openedItems);
            }
          }
        }
      }
    }
    return rootItem;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param logicalServerName
   * @param fileServiceItem
   * @param openedItems
   * @throws ServerConnectionException
   */
  private static void addChildren(String logicalServerName, FileServiceItem fileServiceItem, 
    List<FileServiceItem> openedItems) throws ServerConnectionException
  {
    // Check if this item has already gone through this process
    FileServiceItem existingItem = findItemInList(fileServiceItem, openedItems);
    // Identity is getItemUniqueId, so an item with an already-opened full path is not listed
    // again, even when it is a different object.
    if (existingItem == null)
    {
      // Add this to the list
      openedItems.add(fileServiceItem);
      // and fetch its immediate children
      String internalFullPath = fileServiceItem.getInternalFullPath();
      // when the netowrk path (e.g.: //hostname/sharename) is browsed, the internal full path
      // is null.  in this case, it should be safe just use expand the children based on the full path
      List<FileServiceItem> children = getItemsViaPath(logicalServerName, 
         internalFullPath != null ? internalFullPath : fileServiceItem.getFullPath());
      // Children are null when the listing failed, and findItemInList treats that as no match.
      fileServiceItem.setChildren(children);
    }
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param searchItem
   * @param items
   * @return
   */
  private static FileServiceItem findItemInList(FileServiceItem searchItem, List<FileServiceItem> items)
  {
    if (items == null)
    {
      return null;
    }
    // Items compare by full path, or by label when the full path is blank. The first equal item is
    // returned.
    String searchItemId = getItemUniqueId(searchItem);
    int numItems = items.size();
    for (int i=0; i<numItems; i++)
    {
      FileServiceItem item = items.get(i);
      if (searchItemId.equals(getItemUniqueId(item)))
      {
        return item;
      }
    }
    return null;
  }

  /**
   * foundation service API call.
   *
   * @param fsoArg
   * @return
   */
  public static List<FileServiceType> getItemTypes(FoundationServiceOperationArgument fsoArg)
  {
    // Unpackage the API args and invoke the standard method
    return getTypes(((List)fsoArg.getArgs()[0]));
  }

  /**
   * Helper class also used by file server tests case of servlets.
   * 
   * @param typeUIDs
   * @return list of file service
   */
  public static List<FileServiceType> getTypes(List<String> typeUIDs)
  {
    List<FileServiceType> itemTypes = new ArrayList<FileServiceType>();
    if (typeUIDs == null) return itemTypes;
    int numTypes = typeUIDs.size();
    for (int i=0; i<numTypes; i++)
    {
      // A null UID adds a null entry, so the result always has exactly one entry per input UID.
      FileServiceType fileServiceType = convertTypeUIDToContentType(typeUIDs.get(i));
      itemTypes.add(fileServiceType);
    }
    return itemTypes;
  }

  /**
   * foundation service API call.
   * 
   * @param fsoArg
   * @throws GenericError
   * @throws ServerConnectionException
   */
  public static FileServiceItem newContainer(FoundationServiceOperationArgument fsoArg)
    throws GenericError, ServerConnectionException
  {
    // Unpackage the service args
    String path =  (String)fsoArg.getArgs()[0];
    String newContainerName =  (String)fsoArg.getArgs()[1];
    try
    {
      String logicalServerName = (String)fsoArg.getServerId();
      IFileService fileService = getIWorkspace(logicalServerName).FileService();
      fileService.MakeDirectory(path, newContainerName);
      // Calculate the path for the item to find the new item added to the parent path
      List<FileServiceItem> items = getItemsViaPath(logicalServerName, path);
      if (items == null) return null;
      int numItems = items.size();
      for (int i=0; i<numItems; i++)
      {
        FileServiceItem item = items.get(i);
        if (item.getLabel().equals(newContainerName))
        {
          return item;
        }
      }
    }
    catch (GenericError ge)
    {
      // A MakeDirectory failure is logged and returns null, even though GenericError is declared.
      getLog().error(ge.getMessage());
      return null;
    }
    return null;
  }

  /**
   * foundation service API call.
   * 
   * @param fsoArg
   * @throws GenericError
   * @throws ServerConnectionException
   */
  public static void deleteItemByPath(FoundationServiceOperationArgument fsoArg)
    throws GenericError, ServerConnectionException
  {
    // Unpackage the service args
    String logicalServerName = (String)fsoArg.getServerId();
    List<String> paths =  (List)fsoArg.getArgs()[0];
    int num = paths.size();
    // Deletes run in order and the first failure propagates, leaving earlier paths deleted and
    // later ones untouched.
    for (int i=0; i<num; i++)
    {
      deleteItem(logicalServerName, paths.get(i));
    }
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param logicalServerName
   * @param path
   * @throws GenericError
   * @throws ServerConnectionException
   */
  private static void deleteItem(String logicalServerName, String path)
    throws GenericError, ServerConnectionException
  {
    // Extract the associated file service
    IFileService fileService = getIWorkspace(logicalServerName).FileService();
    fileService.DeleteFile(path);
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param typeUID
   * @return file service type
   */
  private static FileServiceType convertTypeUIDToContentType(String typeUID)
  {
    FileServiceType fileType = null;
    if (typeUID == null) return fileType;
    // Store type details in the object
    fileType = new FileServiceType();
    int typeCategory = getTypeCategory(typeUID);
    // A UID that names a known category keeps it and gets that category's label. Anything else is
    // taken as an extension, so "csv" becomes an extension type labelled "csv".
    if (typeCategory != -1)
    {
      fileType.setTypeCategoryValue(typeUID);
      fileType.setLabel(getCategoryTypeLabel(fileType.getTypeCategoryValue()));
    }
    else
    {
      // Treat it as an extension
      fileType.setTypeCategoryValue(typeCategoryToString(TypeCategory.TypeCategoryExtension.value()));
      fileType.setExtension(typeUID);
      fileType.setLabel(typeUID);
    }
    // Add description for this type
    fileType.setDescription(fileType.getDescription());
    return fileType;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param categoryType
   * @return
   */
  private static String getCategoryTypeLabel(String categoryType)
  {
    if (FileServiceType.DIRECTORY_TYPE.equals(categoryType))
      return RB.getStringResource(RB_KEY, "directoryType.txt", FoundationServiceUtil.getLocale());
    else if (FileServiceType.EXTENSION_TYPE.equals(categoryType))
      return RB.getStringResource(RB_KEY, "extensionType.txt", FoundationServiceUtil.getLocale());
    else if (FileServiceType.SAS_TYPE.equals(categoryType))
      return RB.getStringResource(RB_KEY, "sasType.txt", FoundationServiceUtil.getLocale());
    // Any other category string, including null, has no label.
    return null;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param fileService
   * @param path
   * @param rootLocation
   * @return parent location <= rootLocation
   */
  private static String getParentLocation(IFileService fileService, String path, String rootLocation)
    throws ServerConnectionException
  {
    StringHolder itemName = new StringHolder();
    StringHolder itemLocation = new StringHolder();
    try
    {
      fileService.SplitName(path, itemName, itemLocation);
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
      // Unlike most helpers here, a SplitName failure is rethrown rather than logged and
      // swallowed, so a parent walk never continues from an unknown parent.
      throw new ServerConnectionException(ge, ge.getMessage());
    }
    // compensate for the OS case where SplitName returns the item location and
    // the location as the same path name => we must guarantee rootLocation
    // iff this is not a network location
    //
    //  //machine-name
    if (path.equals(itemLocation.value) || isNetworkMachinePath(itemLocation.value))
    {
      return rootLocation;
    }
    else
    {
      return itemLocation.value;
    }
  }

  /**
   * helper method activated via service API by tests cases or servlets.
   * Return the root as the listed path of the workspace file service root.
   * @param logicalServerName
   * @return root directory item
   * @throws ServerConnectionException
   */
  public static FileServiceItem getRootDirectory(String logicalServerName)
    throws ServerConnectionException
  {
    FileServiceItem rootFileServiceItem = null;
    try
    {
      // Get the workspace from the foundation services
      IWorkspace wkspc = getIWorkspace(logicalServerName);
      // Get the file service
      IFileService fileService = wkspc.FileService();
      // Only the listed path is read from the root listing, so the listed-path mask is enough.
      DirectoryItemsInfo directoryItemsInfo = listFiles( fileService, "", ListFilesMode.ListFilesModeRoot, LISTED_PATH_FIELD_MASK );
      rootFileServiceItem = new FileServiceItem(wkspc.Name(), directoryItemsInfo.listedPath.value);
      rootFileServiceItem.setInternalFullPath(directoryItemsInfo.listedPath.value);
      rootFileServiceItem.setType(new FileServiceType(FileServiceType.DIRECTORY_TYPE));
      rootFileServiceItem.getType().setGranularType(WORKSPACE_SERVER);
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
    }
    catch (InvalidFieldMask ifm)
    {
      getLog().error(ifm.getMessage());
    }
    catch (DeviceNotMounted dnm)
    {
      getLog().error(dnm.getMessage());
    }
    // Listing failures give null, while connection failures from getIWorkspace propagate.
    return rootFileServiceItem;
  }

  /**
   * Closes the cached workspace and connection of the server.
   * 
   * @param fsoArg
   * @return
   */
  public static Object closeService(FoundationServiceOperationArgument fsoArg)
  {
    FoundationServiceSessionInfo sessionInfo = FoundationServiceUtil.getSessionInfo();
    String workspaceSessionKey = "sas_IWorkSpace_" + fsoArg.getServerId();
    IWorkspace workspace = (IWorkspace)sessionInfo.get(workspaceSessionKey);
    try
    {
      if (workspace != null)
      {
        // The entry is removed before Close, so a failing Close still leaves no cached workspace
        // for getIWorkspace to return.
        sessionInfo.remove(workspaceSessionKey);
        workspace.Close();
      }
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
    }
    // The connection is closed after the workspace, even if closing the workspace failed.
    String connectionSessionKey = "sas_Connection_" + fsoArg.getServerId();
    ConnectionInterface connection = (ConnectionInterface)sessionInfo.get(connectionSessionKey);
    if (connection != null)
    {
      sessionInfo.remove(connectionSessionKey);
      ConnectionUtils.closeConnection(connection);
    }
    return ServiceConstants.SERVICE_CLOSED;
  }

  //------------------//
  // Convert          //
  //------------------//
  /**
   * Helper class activated via service API by tests cases.
   * 
   * @param directoryItemsInfo
   * @param fileService
   * @return list of file service items
   */
  private static List<FileServiceItem> convertListInfoToItemsList(DirectoryItemsInfo directoryItemsInfo, 
    IFileService fileService)
  {
    List<FileServiceItem> items = new ArrayList<FileServiceItem>();
    // A missing listing or name array gives an empty list, never null.
    if (directoryItemsInfo == null || directoryItemsInfo.names == null || 
      directoryItemsInfo.names.value == null)
    {
      return items;
    }
    DateAndTimeUtil dateUtil = new DateAndTimeUtil(FoundationServiceUtil.getLocale());
    // All subdirectories precede all files in the returned list
    addFileServiceItems(items, fileService, directoryItemsInfo, dateUtil, true);
    // and subsequent item files 
    addFileServiceItems(items, fileService, directoryItemsInfo, dateUtil, false);
    return items;
  }

  /**
   * Appends either the directories (dirs true) or the other entries of one listing, keeping
   * listing order. Two calls put directories first and files second.
   */
  private static void addFileServiceItems(List<FileServiceItem> fileServiceItems, IFileService fileService,
    DirectoryItemsInfo directoryItemsInfo, DateAndTimeUtil dateUtil, boolean dirs)
  {
    String[] names = directoryItemsInfo.names.value;
    int numberOfNames = names.length;
    for (int i=0; i<numberOfNames; i++)
    {
      if (dirs == isDir(directoryItemsInfo, i))
      {
        FileServiceItem fileServiceItem = convertListInfoToItem(directoryItemsInfo, i, 
          fileService, dateUtil, new PathInfo(fileService, directoryItemsInfo.listedPath.value, names[i]));
        fileServiceItems.add(fileServiceItem);
      }
    }
  }

  /**
   * Helper class used by file server tests case of servlets.
   * 
   * @param directoryItemsInfo
   * @param idx
   * @return the specified indexes are directories
   */
  private static boolean isDir(DirectoryItemsInfo directoryItemsInfo, int idx)
  {
    // An entry counts as a directory only when its category equals the directory category;
    // extensions and SAS types are all files here.
    return directoryItemsInfo.typeCategories.value[idx].value() == DirType;
  }

  /**
   * Helper class used by file server tests case of servlets.
   * 
   * @param pathItems
   * @param rootItemId
   * @return list of file service items from the root down, without the items above root
   */
  private static List<FileServiceItem> removeItemsAboveRoot(List<FileServiceItem> pathItems, String rootItemId)
  {
    // getParentsViaPath returns the nearest parent first, so reversing gives root-first order.
    // Everything before the first entry whose id equals rootItemId is then dropped. For [p2, p1,
    // top] with root p1, the result is [p1, p2]. If no entry matches, every entry is removed and
    // the list comes back empty.
    List<FileServiceItem> rVal = new ArrayList<FileServiceItem>();
    // Reverse the list because we travel from root down to leaf
    for (int i=pathItems.size()-1; i>=0; i--)
    {
      rVal.add(pathItems.get(i));
    }
    for (Iterator iterator=rVal.iterator(); iterator.hasNext(); /* empty */)
    {
      Object item = iterator.next();
      String itemId = getItemUniqueId(item);
      if (itemId.equals(rootItemId))
      {
        break;
      }
      iterator.remove();
    }
    return rVal;
  }

  /**
   * Helper class used by file server tests case of servlets.
   * 
   * @param item
   * @return unique ID to use as equality test for items in a list
   */
  private static String getItemUniqueId(Object item)
  {
    FileServiceItem fsi = (FileServiceItem)item;
    String fullPath = fsi.getFullPath();
    // Blank means null or whitespace only; the label then stands in as the identity.
    if (fullPath == null || fullPath.trim().equals("")) return fsi.getLabel();
    return fullPath;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param directoryItemsInfo
   * @param fileService
   * @return delimiter
   */
  private static String getDelimiter(DirectoryItemsInfo directoryItemsInfo, IFileService fileService)
  {
    String[] names = directoryItemsInfo.names.value;
    int numberOfItems = names.length;
    int i=0; 
    for (; i<numberOfItems; i++)
    {
      String name = directoryItemsInfo.names.value[0];
      String fullPath = directoryItemsInfo.listedPath.value;
      if (!fullPath.equals(name) && !fullPath.equals(""))
      {
        try
        {
          String fullName = fileService.FullName(name, fullPath);
          // Any result not shaped as the path followed by the name ends the search with null
          // rather than trying another entry.
          if (!fullName.startsWith(fullPath)) return null;
          // FullName is expected to return fullPath, then the delimiter, then name. For fullPath
          // C:\data and name x it gives C:\data\x; the remainder after the path is \x, and
          // removing the name leaves \.
          String pathLessName = fullName.substring(fullPath.length());
          if (fullName.length() <= name.length() || !fullName.endsWith(name)) return null;
          String delimiter = pathLessName.substring(0, (pathLessName.length() - name.length()));
          // When the listed path already ends with that separator, an empty delimiter is returned,
          // so appending it does not double the separator.
          if (fullPath.endsWith(delimiter))
          {
            delimiter = "";
          }
          return delimiter;
        }
        catch (GenericError e)
        {
          getLog().error(e.getMessage());
        }
      }
    }
    return null;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param directoryItemsInfo
   * @param index
   * @param fileService
   * @param dateUtil
   * @param pathInfo
   * @return file service item
   */
  private static FileServiceItem convertListInfoToItem(DirectoryItemsInfo directoryItemsInfo, int index,
    IFileService fileService, DateAndTimeUtil dateUtil, PathInfo pathInfo)
  {
    pathInfo.dump();
    FileServiceItem fsi = new FileServiceItem();
    String svcItemName = directoryItemsInfo.names.value[index];
    fsi.setLabel(svcItemName);
    // Every per-item array is read at the same index as names. All callers list with
    // DEFAULT_FIELD_MASK, so these arrays are requested in full.
    fsi.setSize(directoryItemsInfo.sizes.value[index]);
    fsi.setEngine(directoryItemsInfo.engines.value[index]);
    // Every listed item gets delete, write-member-data and read permissions; only the synthetic
    // share item is read-only.
    fsi.setPermissions(FileServiceItem.DELETE_PERMISSION |
    FileServiceItem.WRITE_MEMBERDATA_PERMISSION | FileServiceItem.READ_PERMISSION);
    fsi.setModifyDate(convertLongToDate(directoryItemsInfo.modtimes.value[index]));
    fsi.setType(getFileServiceType(directoryItemsInfo, index));
    String svcListedPath = directoryItemsInfo.listedPath.value;
    // Status is taken from the listed path passed here, so every item from one listing carries
    // that path's status value.
    setFileServiceItemStatus(fileService, fsi, svcListedPath);
    // Compute the full path name - for a given path entity - for caching to support request for prefix tree construction
    fsi.setFullPath(pathInfo.svcFullPath);
    fsi.setDisplayPath(pathInfo.svcFullPath);
    fsi.setParentFullPath(pathInfo.svcFullParentPath);
    fsi.setInternalFullPath(pathInfo.fullPath);
    return fsi;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param dirItemsInfo
   * @param index
   * @return file service type
   */
  private static FileServiceType getFileServiceType(DirectoryItemsInfo dirItemsInfo, int index)
  {
    FileServiceType fst = new FileServiceType();
    // Define the category type (directory, extension, SAS type)
    int typeCategory = dirItemsInfo.typeCategories.value[index].value();
    fst.setTypeCategoryValue(typeCategoryToString(typeCategory));
    // Extract the extension from the composite property
    String extension = dirItemsInfo.typeNames.value[index];
    fst.setExtension(extension);
    // For directory types make the label the directory label but for everything
    // else use the extension or, when there is none, the category type label
    fst.setLabel((typeCategory == DirType ? getCategoryTypeLabel(typeCategoryToString(typeCategory)): (extension == null || extension.equals("")? getCategoryTypeLabel(typeCategoryToString(typeCategory)):extension)));
    return fst;
  }

  /**
   * helper method activated via service API by tests cases or servlets.
   *
   * @param fileService
   * @param fsi
   * @param svcParentFullPath
   */
  private static void setFileServiceItemStatus( IFileService fileService, FileServiceItem fsi, String svcParentFullPath)
  {
    StringHolder tempFileRefAssignedName = new StringHolder();
    try
    {
      // A temporary DISK fileref is assigned only to read the status; the service fills in the
      // assigned name.
      IFileref fileRef = fileService.AssignFileref("", "DISK", svcParentFullPath, "", tempFileRefAssignedName );
      IFileInfo_1_1 fileInfo = IFileInfo_1_1Helper.narrow(fileRef);
      IntHolder intHolder = new IntHolder();
      StringHolder stringHolder = new StringHolder();
      fileInfo.StatusValueEx(intHolder, stringHolder);
      fsi.setStatus(intHolder.value);
    }
    catch( GenericError ge )
    {
      // -1 marks a status that could not be read.
      fsi.setStatus(-1);
      getLog().error(ge.getMessage());
    }
    finally
    {
      try
      {
        // Deassignment runs only when a name came back, so a failed assignment releases nothing. A
        // deassign error is logged, not thrown, so it cannot replace the status already set.
        if (tempFileRefAssignedName.value != null)
        {
          fileService.DeassignFileref( tempFileRefAssignedName.value );
        }
      }
      catch( GenericError ge )
      {
        getLog().error(ge.getMessage());
      }
    }
  }

  /**
   * Helper class to convert long to java date object.
   *
   * @param value
   * @return java.util.Date
   */
  public static Date convertLongToDate(long value)
  {
    Calendar calendar = Calendar.getInstance();
    DateConverter.corbaToJava(value, calendar);
    return calendar.getTime();
  }

  //-----------------//
  // workspace       //
  //-----------------//
  /**
   * helper method activated via service API by tests cases or servlets.
   * It caches its results so should only be called once by a service method
   * 
   * @param logicalServerName
   * @throws ServerConnectionException
   */
  public static IWorkspace getIWorkspace(String logicalServerName) throws ServerConnectionException
  {
    // Get the session info to check the WRKSPC value
    FoundationServiceSessionInfo sessionInfo = FoundationServiceUtil.getSessionInfo();
    IWorkspace workspace = null;
    // Is the workspace already been created?
    String workspaceSessionKey = "sas_IWorkSpace_" + logicalServerName;
    workspace = (IWorkspace)sessionInfo.get(workspaceSessionKey);
    // The workspace is cached per logical server name in the session, so later calls in the same
    // session reuse it.
    if (workspace != null) return workspace;
    // Not workspace but are we trying to a reuse existing connection?
    String connectionSessionKey = "sas_Connection_" + logicalServerName;
    ConnectionInterface conn = (ConnectionInterface)sessionInfo.get(connectionSessionKey);
    // A cached connection is reused when only the workspace is missing; a new connection is opened
    // only when neither is cached.
    if (conn == null)
    {
      conn = getConnection(logicalServerName);
    }
    workspace = ConnectionUtils.getWorkspace(conn);
    sessionInfo.put(workspaceSessionKey, workspace);
    sessionInfo.put(connectionSessionKey, conn);
    // Get the file service delimiter for this workspace
    if (workspace != null)
    {
      // The delimiter is keyed by the workspace's unique identifier, not by the server name.
      sessionInfo.put("sas_FileServiceDelimiter_" + workspace.UniqueIdentifier(), getFileServiceDelimiter(workspace));
    }
    return workspace;
  }

  private static String getFileServiceDelimiter(IWorkspace workSpace)
  {
    if (workSpace == null) return null;
    String delimiter = null;
    try 
    {
      IFileService fileService = workSpace.FileService();
      String fullName = fileService.FullName("foo", "bar");
      // A result of six characters or fewer means the names were joined with nothing between them,
      // so null is returned and cached as the delimiter.
      if (fullName == null || fullName.length() <= 6) return delimiter;
      // The probe joins two three-character names, so cutting three characters from each end
      // leaves only what the file service puts between them, whatever order it joins them in. For
      // "bar/foo" (7 characters), substring(3, 4) gives "/".
      delimiter = fullName.substring(3, (fullName.length()-3));
    }
    catch (GenericError e)
    {
      getLog().error(e.getMessage());
    }
    return delimiter;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param logicalServerName
   * @return connection interface
   * @throws ServerConnectionException
   */
  private static ConnectionInterface getConnection(String logicalServerName) throws ServerConnectionException
  {
    try 
    {
      getLog().debug("The requested logical server name is :", logicalServerName);
      UserContextInterface userContext = FoundationServiceUtil.getUserContext();
      LogicalServerInterface lsi = LogicalServerUtils.findLogicalWorkspaceServer(logicalServerName, 
        userContext);
      // A name that resolves to no workspace server is reported as a connection failure.
      if (lsi == null)
      {
        throw new ServerConnectionException("Could not acquire connection to " + logicalServerName);
      }
      return ConnectionUtils.getConnection(lsi, userContext);
    }
    catch (ServiceException se)
    {
      // Lookup and connection errors are all rethrown as ServerConnectionException with the cause
      // kept.
      getLog().error(se.getMessage(), se);
      throw new ServerConnectionException(se, se.getMessage());
    }
    catch (RemoteException e)
    {
      getLog().error(e.getMessage(), e);
      throw new ServerConnectionException(e, e.getMessage());
    }
    catch (ConnectionFactoryException e)
    {
      getLog().error(e.getMessage(), e);
      throw new ServerConnectionException(e, e.getMessage());
    }
  }

  //-----------------//
  // utility methods //
  //-----------------//
  /**
   * helper method activated via service API by tests cases or servlets.
   *
   * @param fileService
   * @param path
   * @param mode
   * @param fieldMask
   * @throws InvalidFieldMask
   * @throws DeviceNotMounted
   * @throws GenericError
   * @return DirectoryItemsInfo - directory file items information 
   */
  private static DirectoryItemsInfo listFiles(IFileService fileService, String path, ListFilesMode mode, boolean[] fieldMask)
    throws InvalidFieldMask, DeviceNotMounted, GenericError
  {
    DirectoryItemsInfo directoryItemsInfo = new DirectoryItemsInfo();
    // ListFiles_2 is used when the service supports the 1.1 interface. Both variants fill the same
    // holders of the returned object.
    if (fileService instanceof IFileService_1_1)
    {
      IFileService_1_1 narrowedFileService = IFileService_1_1Helper.narrow(fileService);
      narrowedFileService.ListFiles_2( path, mode, fieldMask, directoryItemsInfo.listedPath,
        directoryItemsInfo.names, directoryItemsInfo.typeNames, directoryItemsInfo.typeCategories, 
	directoryItemsInfo.sizes, directoryItemsInfo.modtimes, directoryItemsInfo.engines);
    }
    else
    {
      fileService.ListFiles( path, mode, fieldMask, directoryItemsInfo.listedPath,
        directoryItemsInfo.names, directoryItemsInfo.typeNames, directoryItemsInfo.typeCategories, 
        directoryItemsInfo.sizes, directoryItemsInfo.modtimes, directoryItemsInfo.engines);
    }
    return directoryItemsInfo;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param propertyNames
   * @param name
   * @return index of the named property, or -1
   */
  private static int getPropertyIndexByName(String[] propertyNames, String name)
  {
    if (propertyNames == null || name == null) return -1;
    int numPropertyNames = propertyNames.length;
    for (int i=0; i<numPropertyNames; i++)
    {
      // Names compare ignoring case, and the first match wins. The result is -1 for null input or
      // no match.
      if (name.equalsIgnoreCase(propertyNames[i]))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param value
   * @return String - directory file items information category type
   */
  private static String typeCategoryToString(int value)
  {
    if (value == DirType)
      return FileServiceType.DIRECTORY_TYPE;
    else if (value == TypeCategory.TypeCategoryExtension.value())
      return FileServiceType.EXTENSION_TYPE;
    else if (value == TypeCategory.TypeCategorySASType.value())
      return FileServiceType.SAS_TYPE;
    // Categories other than directory, extension and SAS type map to null.
    return null;
  }

  /**
   * Helper classes used by file server tests case of servlets.
   * 
   * @param value
   * @return type category value, or -1
   */
  private static int getTypeCategory(String value)
  {
    if (FileServiceType.DIRECTORY_TYPE.equals(value))
      return DirType;
    else if (FileServiceType.EXTENSION_TYPE.equals(value))
      return TypeCategory.TypeCategoryExtension.value();
    else if (FileServiceType.SAS_TYPE.equals(value))
      return TypeCategory.TypeCategorySASType.value();
    // -1 marks an unknown string, which makes convertTypeUIDToContentType fall back to an
    // extension.
    return -1;
  }

  /**
   * Do some extra checks for UNC paths.
   * 
   * @param path
   */
  private static boolean isNetworkShareLocation(String logicalServerName, String path)
  {
    if (path == null) return false;
    StringHolder itemName = new StringHolder();
    StringHolder itemLocation = new StringHolder();
    try
    {
      IFileService fileService = getIWorkspace(logicalServerName).FileService();
      // For a network path the item location may be returned as \\machine-name,
      // so we can search for the UNC pattern
      fileService.SplitName(path, itemName, itemLocation);
    }
    catch (GenericError ge)
    {
      getLog().error(ge.getMessage());
    }
    catch (ServerConnectionException sce)
    {
      getLog().error(sce.getMessage());
    }
    // Check whether the location is a network machine
    return isNetworkMachinePath(itemLocation.value);
  }

  /**
   * Do some extra checks for UNC machine.
   * 
   * @param path
   */
  private static boolean isNetworkMachinePath(String path)
  {
    // Paths shorter than three characters, such as the bare prefix \\, never count as a machine.
    if (!isNetworkPath(path) || path.length() < 3) return false;
    // A machine path is a network path with no further backslash after the leading pair. \\host
    // qualifies; \\host\share does not, because a backslash sits at index 6.
    return (path.indexOf("\\", 2) < 0);
  }

  private static boolean isNetworkPath(String path)
  {
    // The Java literal "\\\\" is two backslash characters, the UNC prefix. A null path is simply
    // not a network path.
    return (path != null && path.startsWith("\\\\"));
  }

  //-----------------//
  // Logging methods //
  //-----------------//
  private static CommonLoggerInterface getLog()
  {
    // The logger is created on first use.
    if (_log == null)
      _log = LoggerRepository.getLogger(FileServiceHelper.class.getPackage().getName(), new ServicesLogFactory());
    return _log;
  }
}
