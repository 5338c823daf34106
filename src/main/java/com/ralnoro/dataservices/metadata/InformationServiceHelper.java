package com.ralnoro.dataservices.metadata;

import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.ServiceConstants;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceItem;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceSearchCriteria;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceType;
import com.ralnoro.dataservices.metadata.filters.MetadataKeywordFilter;
import com.ralnoro.dataservices.metadata.filters.MetadataSearchFilter;
import com.ralnoro.dataservices.metadata.filters.PackageAttributeFilter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FilteredFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.publish.metadata.PackageFilter;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InformationServiceHelper
{

   static final String RB_KEY = "InformationServiceHelper.";

   public static FolderInterface getRootFolder()
   {
      RootFolderInterface rfi = null;
      try
      {
         rfi = getMetadataServer().getRootFolder();
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage(), e);
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }
      return rfi;
   }

   /**
    * 
    * @return <code>DAVRepositoryInterface</code> representing the current
    *         server, or null if none is found.
    */
   public static DAVRepositoryInterface getWebDAVRepository()
   {
      try
      {
         String serverRepositoryId = (String) FoundationServiceUtil.getSessionInfo().get(ServiceConstants.SAS_DavRepositoryID);

         UserContextInterface userContext = FoundationServiceUtil.getUserContext();
         List repositories = userContext.getRepositories();

         for (int i = 0; i < repositories.size(); i++)
         {
            RepositoryInterface repos = (RepositoryInterface) repositories.get(i);
            if (repos instanceof DAVRepositoryInterface &&
               (serverRepositoryId == null || serverRepositoryId.equals(repos.getUniqueId())))
            {
               return (DAVRepositoryInterface) repos;
            }
         }
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }
      return null;
   }

   /**
    * A null id matches the first DAV repository. Only DAV repositories are ever returned.
    */
   public static DAVRepositoryInterface getRepositoryById(String repositoryId)
   {
      try
      {
         UserContextInterface userContext = FoundationServiceUtil.getUserContext();
         List<RepositoryInterface> repositories = userContext.getRepositories();

         for (int i = 0; i < repositories.size(); i++)
         {
            RepositoryInterface repos = repositories.get(i);
            if (repos instanceof DAVRepositoryInterface &&
               (repositoryId == null || repositoryId.equals(repos.getUniqueId())))
            {
               return (DAVRepositoryInterface) repos;
            }
         }
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }
      return null;
   }

   /**
    * 
    * @param paths <code>List</code> of <code>String</code> paths.
    * @return <code>List</code> of <code>Object</code> objects, each a
    *         <code>MetadataInterface</code> object, a
    *         <code>DAVRepositoryInterface</code> object or null.
    */
   public static List<Object> getItemsByPath(List<String> paths)
   {
      List<Object> items = new ArrayList<Object>();
      for (int i = 0; i < paths.size(); i++)
      {
         items.add(getItemByPath(paths.get(i)));
      }

      return items;
   }

   /**
    * 
    * @param ids <code>List</code> of <code>String</code> objects. Each
    *          <code>String</code> represents the unique id for a metadata
    *          object.
    * @return <code>List</code> of <code>Object</code> objects. Each object is
    *         either a <code>FolderInterface</code>,
    *         a <code>MetadataInterface</code> object or a
    *         <code>DAVRepositoryInterface</code> object, so a cast must be
    *         made.
    */
   public static List<Object> getItemsById(List<String> ids)
   {
      List<Object> items = new ArrayList<Object>();

      for (int i = 0; i < ids.size(); i++)
      {
         items.add(getItemById(ids.get(i)));
      }

      return items;
   }


   /**
    * 
    * @param path <code>String</code> path representing the location of the
    *          metadata object.
    * @return <code>Object</code> object. The object will be a
    *         <code>FolderInterface</code>
    *         object, a <code>MetadataInterface</code> object or a
    *         <code>DAVRepositoryInterface</code> object, so a cast must be
    *         made. null if the object is not found.
    */
   public static Object getItemByPath(String path)
   {
      if (!isDAVRepositoryLocation(path))
      {
         return getMetadataObjectByPath(path);
      }
      else
      {
         return getWebDAVRepository();
      }
   }

   /**
    * 
    * @param id <code>String</code> representing the unique id of the metadata
    *          object.
    * @return <code>Object</code> object. The object will be a
    *         <code>FolderInterface</code>
    *         object, a <code>MetadataInterface</code> object or a
    *         <code>DAVRepositoryInterface</code> object, so a cast must be
    *         made. null if the object is not found.
    */
   public static Object getItemById(String id)
   {
      if (!isDAVRepositoryId(id))
      {
         return getMetadataObjectById(id);
      }
      else
      {
         return getWebDAVRepository();
      }
   }

   /**
    * 
    * @param path <code>String</code> or null representing the location of the
    *          metadata object whose children we are getting.
    * @return <code>List</code> of <code>MetadataInterface</code> objects.
    */
   public static List<MetadataInterface> getChildrenByPath(String path)
   {
      if (!isDAVRepositoryLocation(path))
      {
         return getFolderItemsByPath(path);
      }
      else
      {
         return getWebDAVRepositoryChildren();
      }
   }

   /**
    * 
    * @param path <code>String</code> representing the location of the metadata
    *          object whose parents we are getting.
    * @return <code>List</code> of parent objects. The first element of the
    *         list is the direct parent of the item and the last element is
    *         the top level parent.
    */
   public static List getParentsByPath(String path)
   {
      if (isDAVRepositoryLocation(path))
      {
         return new ArrayList();
      }

      MetadataInterface mdi = getMetadataObjectByPath(path);
      return getParentsOfItem(mdi);
   }

   /**
    * 
    * @param id <code>String</code> representing the unique id of the metadata
    *          object.
    * @return <code>List</code> of parent objects. The first element of the
    *         list is the direct parent of the item and the last element is
    *         the top level parent.
    */
   public static List getParentsById(String id)
   {
      if (isDAVRepositoryId(id))
      {
         return new ArrayList();
      }

      MetadataInterface mdi = getMetadataObjectById(id);
      return getParentsOfItem(mdi);
   }

   /**
    * 
    * @param mdi <code>MetadataInterface</code> whose parents we are getting.
    * @return <code>List</code> of parent objects. The first element of the
    *         list is the direct parent of the item and the last element is
    *         the top level parent. For WebDAV items the top level parent is
    *         replaced by the <code>DAVRepositoryInterface</code>.
    */
   public static List getParentsOfItem(MetadataInterface mdi)
   {
      // Parents are collected from the direct parent upward. A remote or service failure logs the
      // error and returns whatever parents were gathered so far.
      List parents = new ArrayList();
      if (mdi == null)
      {
         return parents;
      }
      try
      {
         MetadataInterface parent = mdi.getParent();
         while (parent != null)
         {
            parents.add(parent);
            parent = parent.getParent();
         }

         // For WebDAV items the topmost metadata parent is replaced by the repository object. The
         // last element of the list then becomes a DAVRepositoryInterface.
         boolean isWebDav = mdi.getRepository() instanceof DAVRepositoryInterface;
         if (isWebDav)
         {
            parents.remove(parents.size() - 1);
            parents.add(getWebDAVRepository());
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }


      return (parents != null) ? parents : new ArrayList();
   }

   /**
    * 
    * @param rootPath <code>String</code> path which represents the root from
    *          which all the leaves will be found.
    * @param leafItemPaths <code>List</code> of <code>String</code> objects,
    *          each of which represent a path to the
    *           last element in the path for the item to go in the tree.
    * @return <code>MetadataServiceItem</code> representing the root of the
    *         tree, or null if the path based root item was not found.
    */
   public static Object getTreeByPaths(String rootPath, List<String> leafItemPaths)
   {
      return buildTree(getItemByPath(rootPath), getItemsByPath(leafItemPaths));
   }

   /**
    * 
    * @param rootItemId <code>String</code> representing the instring unique id
    *          for the root item for the tree.
    * @param leafItemIds <code>List</code> of <code>String</code> objects, each
    *          of which represent a unique id to the
    *           last element in the path for the item to go in the tree.
    * @return <code>MetadataServiceItem</code> representing the root of the
    *         tree, or null if the id based root item was not found.
    */
   public static Object getTreeByIds(String rootItemId, List<String> leafItemIds)
   {
      return buildTree(getItemById(rootItemId), getItemsById(leafItemIds));
   }


   /**
    * Returns null only when the root is missing. Null leaves are skipped. With no leaves, the
    * result is the converted root with no expanded children.
    */
   private static Object buildTree(Object rootItem, List<Object> leafItems)
   {
      if (rootItem == null)
      {
         return null;
      }
      MetadataServiceItem rootMdsi = MetaDataConverter.convertItem(rootItem, null);

      if (leafItems.isEmpty())
      {
         return rootMdsi;
      }

      //this list is used to tell if the path to any leaf item has already been opened
      //during previous iterations. The idea is to only expand that parent once.
      List openedItems = new ArrayList();

      for (int i = 0; i < leafItems.size(); i++)
      {

         Object leafItem = leafItems.get(i);
         if (leafItem == null)
         {
            continue;
         }
         // Parents are always looked up by id, even for the path-based API. buildTree relies on
         // the first remaining element being the root, because it is paired with rootMdsi in the
         // loop below.
         List parentsMinusItemsAboveRoot =
            removeItemsAboveRoot(getParentsById(getItemUniqueId(leafItem)), getItemUniqueId(rootItem));

         MetadataServiceItem parentMdsi = null;
         Object parent;
         int numParentItems = parentsMinusItemsAboveRoot.size();
         boolean completePath = true;

         //add just the parents on the path. At the end, we'll add the leaf's children
         //if it was a folder.
         for (int j = 0; j < numParentItems && completePath; j++)
         {
            parent = parentsMinusItemsAboveRoot.get(j);
            //first time through this loop, the parentMdsi is null so start with the root,
            //because the first element of parentsMinusItemsAboveRoot must be the root parent.
            parentMdsi = (parentMdsi == null) ? rootMdsi : parentMdsi;
            addChildren(parent, parentMdsi, openedItems);

            //after adding the children to the current parent, set the parent
            //to the next item in the path and add those children to that parent.
            if (j < numParentItems - 1)
            {
               // The next node is found among the freshly added children by entity key. If it is
               // not found, the rest of this leaf's path and its own children are skipped.
               parentMdsi = findItemInList(parentsMinusItemsAboveRoot.get(j + 1), parentMdsi.getChildren());

               //this means for some reason we couldn't get the parent. Break out early
               if (parentMdsi == null)
               {
                  completePath = false;
               }
            }
         }

         //if the leaf item is a folder, add its children
         //to it in the tree.
         if (completePath && leafItem instanceof FolderInterface)
         {
            // If there were no parents between the root and the leaf, parentMdsi is still null and
            // the leaf is the root itself, so its children go on the root node. Otherwise
            // parentMdsi is the leaf's direct parent, and the leaf's own node must be found among
            // that parent's children.
            parentMdsi = (parentMdsi == null) ? rootMdsi : findItemInList(leafItem, parentMdsi.getChildren());
            if (parentMdsi != null)
            {
               addChildren(leafItem, parentMdsi, openedItems);
            }
         }
      }
      return rootMdsi;
   }

   /**
    * setChildren replaces a node's whole child list, so a parent may be expanded only once per
    * tree. Expanding it again for a second leaf would drop the grandchildren that an earlier leaf
    * had already attached. openedItems tracks which items were expanded, and matches them by
    * unique id rather than by reference.
    */
   private static void addChildren(Object parent, MetadataServiceItem parentMdsi, List openedItems)
   {
      int parentIndex = getItemIndex(openedItems, parent);
      if (parentIndex == -1) //the parent hasn't been opened yet.
      {
         //mark this a a parent that has been opened
         openedItems.add(parent);

         //get the parent's children
         List children = parent instanceof DAVRepositoryInterface ? getWebDAVRepositoryChildren() :
               getChildrenById(getItemUniqueId(parent));

         //Now convert the children and add them to the parent's children
         parentMdsi.setChildren(MetaDataConverter.convertChildItems(children));
      }
   }

   /**
    * Matches a node by the entity key of the item. A null child list yields null.
    */
   private static MetadataServiceItem findItemInList(Object parent, List<MetadataServiceItem> children)
   {
      if (children == null)
      {
         return null;
      }
      try
      {
         String parentUniqueId = ((MetadataInterface) parent).getEntityKey();

         for (int i = 0; i < children.size(); i++)
         {
            MetadataServiceItem child = children.get(i);
            if (child.getEntityKey().equals(parentUniqueId))
            {
               return child;
            }
         }

         return null;
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage());
         return null;
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage());
         return null;
      }
   }

   /**
    * Turns a direct-parent-first list into a top-down path that starts at the root item. For
    * parents [C, B, A, Top] and root A, reversing gives [Top, A, B, C], and dropping everything
    * before A gives [A, B, C]. If the root id never appears, every element is removed and the
    * result is empty.
    */
   private static List removeItemsAboveRoot(List pathItems, String rootItemId)
   {
      List rVal = new ArrayList();

      //add in reverse order so the top most parent is first
      for (int i = pathItems.size() - 1; i >= 0; i--)
      {
         rVal.add(pathItems.get(i));
      }

      Iterator iterator = rVal.iterator();
      while (iterator.hasNext())
      {
         Object item = iterator.next();
         String itemId = getItemUniqueId(item);

         //if we hit out base level item, we're done
         if (itemId.equals(rootItemId))
         {
            break;
         }

         //remove the item from the list
         iterator.remove();
      }

      return rVal;
   }

   /**
    * 
    * @param paths List of path Strings
    * @return <code>List</code> of <code>MetadataInterface</code> objects
    *         associated with the path names. Paths for which no object is
    *         found are skipped.
    */
   private static List<MetadataInterface> getMetadataObjectsByPaths(List<String> paths)
   {
      List<MetadataInterface> metadataItems = new ArrayList<MetadataInterface>();
      for (int i = 0; i < paths.size(); i++)
      {
         MetadataInterface mdi = getMetadataObjectByPath(paths.get(i));
         if (mdi != null)
         {
            metadataItems.add(mdi);
         }
      }

      return metadataItems;
   }

   /**
    * 
    * @param path
    * @return null if call to information Obj fails, or a RemoteException is
    *          caught
    */
   private static MetadataInterface getMetadataObjectByPath(String path)
   {
      MetadataInterface metadataObject = null;
      try
      {
         InformationServiceInterface infoServices = Metadata.getInformationService();

         PathUrl newPathUrl = null;
         UserContextInterface userContext = FoundationServiceUtil.getUserContext();
         // An absolute path is resolved against the user's auth server. If that gives nothing, or
         // there is no user context, the raw path is parsed as it is.
         if (userContext != null && PathUrl.isAbsolutePath(path))
         {
            newPathUrl = PathUrl.newPathUrlFromAbsolutePath(userContext.getAuthServer(), path);
         }
         if (newPathUrl == null)
         {
            newPathUrl = new PathUrl(path);
         }

         // Paths whose repository name matches the DAV repository's IS name are resolved through
         // the DAV repository, not through the information service.
         if (isWebDAVPathUrl(newPathUrl))
         {
            metadataObject = getWebDAVRepository().getObjectByPath(newPathUrl);
         }
         else
         {
            metadataObject = infoServices.getObjectByPath(userContext, newPathUrl);
         }
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage());
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage());
      }

      return metadataObject;
   }


   /**
    * True only if a DAV repository exists and its IS name equals the repository part of the URL. A
    * remote failure counts as not WebDAV.
    */
   private static boolean isWebDAVPathUrl(PathUrl pathURL)
   {
      DAVRepositoryInterface davRepository = getWebDAVRepository();
      if (davRepository == null)
         return false;

      try
      {
         String repositoryName = pathURL.getRepository();
         String webDAVRepositoryName = davRepository.getISName();

         if (!webDAVRepositoryName.equals(repositoryName))
         {
            return false;
         }
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage());
         return false;
      }

      return true;
   }

   /**
    * 
    * @param id <code>String</code> representing the instring unique id of the
    *          metadata object whose children we
    *           are getting.
    * @return <code>List</code> of <code>MetadataInterface</code> objects.
    */
   public static List<MetadataInterface> getChildrenById(String id)
   {
      // The item is converted only to read its full path, which decides whether its children come
      // from the DAV repository.
      MetadataInterface mdi = getMetadataObjectById(id);
      MetadataServiceItem mdsi = MetaDataConverter.convertItem(mdi, null);
      String path = mdsi.getFullPath();

      if (!isDAVRepositoryLocation(path))
      {
         return getFolderItems((FolderInterface) mdi);
      }
      else
      {
         return getWebDAVRepositoryChildren();
      }
   }

   /**
    * 
    * @param ids List of id Strings
    * @return <code>List</code> of <code>MetadataInterface</code> objects that
    *         represents the objects associated
    *         with the id's.
    */
   public static List<MetadataInterface> getMetadataObjectsByIds(List<String> ids)
   {
      List<MetadataInterface> metadataItems = new ArrayList<MetadataInterface>();
      for (int i = 0; i < ids.size(); i++)
      {
         MetadataInterface mdi = getMetadataObjectById(ids.get(i));
         if (mdi != null)
         {
            metadataItems.add(mdi);
         }
      }

      return metadataItems;
   }

   /**
    * 
    * @param id <code>String</code> representing the instring unique id of the
    *          object we want to fetch.
    * @return <code>MetadataInterface</code> object if one is found with that
    *         id, null if none found.
    */
   public static MetadataInterface getMetadataObjectById(String id)
   {
      MetadataInterface metadataObject = null;
      try
      {
         InformationServiceInterface infoServices = Metadata.getInformationService();
         metadataObject = infoServices.fetchEntityByKey(FoundationServiceUtil.getUserContext(),
               id);
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage());
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage());
      }
      catch (NullPointerException npe)
      {
         npe.printStackTrace();
         getLog().error(npe.getMessage());
      }

      return metadataObject;
   }


   /**
    * Creates a new sub folder in the folder found at the given location.
    * 
    * @param path <code>String</code> representing the location to place the new
    *          folder.
    * @param newContainerName <code>String</code> representing the name of the
    *          new folder.
    * @return <code>FolderInterface</code>, which is the newly created container
    *         if successful, null otherwise.
    */
   public static FolderInterface newContainer(String path, String newContainerName)
   {
      // The new subfolder is saved through parentFolder.update(). If the subfolder has no
      // repository entity, null is returned and the update is skipped.
      FolderInterface newFolder = null;
      FolderInterface parentFolder = null;
      try
      {
         parentFolder = getFolderByLocation(path);
         newFolder = parentFolder.makeSubfolder(newContainerName);

         if (newFolder.getRepositoryEntity() == null)
         {
            return null;
         }
         parentFolder.update();
         return newFolder;
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         //undo the pending folder creation on the server
         try
         {
            ServerInterface server = parentFolder.getRepository().getServer();
            if (server != null)
            {
               server.clearPendingChanges(false);
            }
            getLog().error(se.getMessage());
         }
         catch (ServiceException se2)
         {
            getLog().error(se2.getMessage(), se2);
         }
         catch (RemoteException re2)
         {
            getLog().error(re2.getMessage(), re2);
         }
      }
      catch (Error e)
      {
         getLog().error(e.getMessage());
         throw e;
      }

      return null;
   }

   /**
    * Stops at the first path whose delete throws. Paths deleted before it stay deleted.
    */
   public static void deleteItems(List<String> paths) throws ServiceException
   {
      int num = paths.size();

      for (int i = 0; i < num; i++)
      {

         deleteItem(paths.get(i));
      }
   }

   private static void deleteItem(String path) throws ServiceException
   {
      // A path that resolves to nothing is skipped silently.
      MetadataInterface metaDataObject = getMetadataObjectByPath(path);
      if (metaDataObject == null)
      {
         return;
      }
      try
      {
         metaDataObject.delete();
         // After a WebDAV deletion, the repository's data is refreshed so that later lookups stop
         // seeing the deleted item.
         if (isWebDAVItem(metaDataObject))
         {
            metaDataObject.getRepository().refreshAllData();
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
         throw new ServiceException(re.getMessage(), re);
      }

   }

   /**
    * Get the Metadata server of the current user context.
    * 
    * @return <code>MetadataServerInterface</code> that represents the Metadata
    *         server or null if none found.
    */
   public static MetadataServerInterface getMetadataServer()
   {
      List servers;
      try
      {
         servers = FoundationServiceUtil.getUserContext().getServers();
         for (int i = 0; i < servers.size(); i++)
         {
            if (servers.get(i) instanceof MetadataServerInterface)
            {
               return (MetadataServerInterface) servers.get(i);
            }
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }

      return null;
   }

   /**
    * The location is MetadataServiceContants.SBIP, then the metadata server name, then
    * "/(Folder)". It is compared with the trimmed path in getFolderByLocation. If this returns
    * null, that comparison never matches.
    */
   private static String getRepositoryRootLocation()
   {
      try
      {
         return MetadataServiceContants.SBIP + getMetadataServer().getName() + "/(Folder)";
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }
      return null;
   }

   /**
    * Get the permissions integer for the object.
    * 
    * @param mdi <code>MetadataInterface</code> object representing the object
    *          to get the permission integer for.
    * @param webDAV true if the object is in a WebDAV repository.
    * @return int the permission integer for the object, 0 if none found.
    */
   public static int getPermissions(MetadataInterface mdi, boolean webDAV)
   {
      // Builds a bit mask of MetadataServiceItem permissions. For example, granting WriteMetadata
      // and WriteMemberMetadata on a non-WebDAV item gives WRITE_METADATA | DELETE |
      // WRITE_MEMBERDATA.
      int value = 0;

      List permissions = null;
      try
      {

         // WebDAV permissions are read with a null identity and mapped from DAV action names. This
         // branch returns early, so the action mapping below is used for non-WebDAV items.
         if (webDAV)
         {
            permissions = mdi.getPermissions(null);
            if (permissions != null)
            {
               for (int i = 0; i < permissions.size(); i++)
               {
                  PermissionInterface permission = (PermissionInterface) permissions.get(i);

                  if ("GRANT".equals(permission.getType()))
                  {
                     if ("{DAV:}write".equals(permission.getAction()))
                     {
                        value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
                     }
                     if ("{http://ralnoro.com/XmlNamespaces/DAV}delete".equals(permission.getAction()))
                     {
                        value |= MetadataServiceItem.DELETE_PERMISSION;
                     }
                  }
               }
            }
            return value;
         }
         IdentityInterface person = FoundationServiceUtil.getUserContext().getPerson();

         permissions = mdi.getPermissions(person);
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      int numPermission = (permissions == null) ? 0 : permissions.size();

      for (int i = 0; i < numPermission; i++)
      {
         PermissionInterface pmi = (PermissionInterface) permissions.get(i);
         if (pmi.getType().equals("GRANT"))
         {
            String action = pmi.getAction();
            // Outside WebDAV, WriteMetadata also grants delete, since there is no separate delete
            // action in that case.
            if (action.equals("WriteMetadata"))
            {
               value |= MetadataServiceItem.WRITE_METADATA_PERMISSION;

               if (!webDAV)
               {
                  value |= MetadataServiceItem.DELETE_PERMISSION;
               }
            }
            else if (webDAV && action.equals("Delete"))
            {
               value |= MetadataServiceItem.DELETE_PERMISSION;
            }
            else if (!webDAV && action.equals("WriteMemberMetadata"))
            {
               value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
            }
            else if (webDAV && action.equals("{DAV:}write"))
            {
               value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
            }
         }
      }

      return value;

   }


   /**
    * For WebDAV this returns all three permission bits without asking the server. Otherwise it
    * maps the user's granted actions the same way getPermissions does.
    */
   public static int getPermissions_orig(MetadataInterface mdi, boolean webDAV)
   {
      int value = 0;

      List permissions = null;

      try
      {
         if (webDAV)
         {
            return MetadataServiceItem.WRITE_METADATA_PERMISSION |
               MetadataServiceItem.DELETE_PERMISSION |
               MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
         }
         permissions =
            mdi.getPermissions(FoundationServiceUtil.getUserContext().getPerson());
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      int numPermission = (permissions == null) ? 0 : permissions.size();

      for (int i = 0; i < numPermission; i++)
      {
         PermissionInterface pmi = (PermissionInterface) permissions.get(i);
         if (pmi.getType().equals("GRANT"))
         {
            String action = pmi.getAction();
            if (action.equals("WriteMetadata"))
            {
               value |= MetadataServiceItem.WRITE_METADATA_PERMISSION;

               if (!webDAV)
               {
                  value |= MetadataServiceItem.DELETE_PERMISSION;
               }
            }
            else if (webDAV && action.equals("Delete"))
            {
               value |= MetadataServiceItem.DELETE_PERMISSION;
            }
            else if (!webDAV && action.equals("WriteMemberMetadata"))
            {
               value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
            }
            else if (webDAV && action.equals("{DAV:}write"))
            {
               value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;
            }
         }
      }

      return value;

   }

   /**
    * Each bit is decided by a separate isAuthorized query on the item. The webDAV flag only
    * chooses which action names are queried.
    */
   public static int getPermissions_old(MetadataInterface mdi, boolean webDAV)
   {
      int value = 0;

      hasPermission(mdi, "WriteMetadata", webDAV);

      // WRITE_METADATA_PERMISSION
      if (hasPermission(mdi, "WriteMetadata", webDAV))
         value |= MetadataServiceItem.WRITE_METADATA_PERMISSION;

      // DELETE_PERMISSION
      if ((!webDAV && hasPermission(mdi, "WriteMetadata", webDAV)) ||
         (webDAV && hasPermission(mdi, "Delete", webDAV)))
         value |= MetadataServiceItem.DELETE_PERMISSION;

      // WRITE_MEMBERDATA_PERMISSION
      if ((!webDAV && hasPermission(mdi, "WriteMemberMetadata", webDAV)) ||
         (webDAV && hasPermission(mdi, "{DAV:}write", webDAV)))
         value |= MetadataServiceItem.WRITE_MEMBERDATA_PERMISSION;

      return value;
   }

   /**
    * Check if the object explicitly has a particular permission.
    * 
    * @param mdi <code>MetadataInterface</code> object to check permissions on.
    * @param type <code>String</code> representing the permission to check on
    *          the object.
    * @return boolean true if the object has the permission, false otherwise.
    */
   public static boolean hasPermission(MetadataInterface mdi, String type, boolean webDAV)
   {
      try
      {
         return mdi.isAuthorized(type);
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage(), e);
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }
      return false;
   }

   /**
    * 
    * @param typeUIDs <code>List</code> of <code>String</code> objects each of
    *          which represents a unique id of a SAS
    *           type.
    * @return <code>List</code> of <code>MetadataServiceType</code> objects.
    */
   public static List<MetadataServiceType> getItemTypes(List<String> typeUIDs)
   {
      List<MetadataServiceType> itemTypes = new ArrayList<MetadataServiceType>();
      // An empty result, not a converted list, tells the caller to search every type.
      if (typeUIDs == null) //type's list was null, so search should be on all
                            //types. Don't walk through each type and do a
                            //convert.
      {
         return itemTypes;
      }

      int numTypes = typeUIDs.size();
      for (int i = 0; i < numTypes; i++)
      {
         itemTypes.add(MetaDataConverter.convertTypeUIDToContentType(typeUIDs.get(i), null,
               false));
      }

      return itemTypes;
   }

   /**
    * 
    * @param searchCriteria
    * @return <code>List</code> of <code>MetadataInterface</code> objects that
    *         match the search criteria.
    * @throws IllegalArgumentException
    */
   public static List<MetadataInterface> getSearchItems(MetadataServiceSearchCriteria searchCriteria)
      throws IllegalArgumentException
   {
      FolderInterface baseFolder = getFolderByLocation(searchCriteria.getPath());
      return loadSearchResults(baseFolder, getSearchFilters(baseFolder, searchCriteria),
               searchCriteria);
   }

   /**
    * Searches each root folder of the WebDAV repository when the search path
    * is the WebDAV repository URL, otherwise performs a regular search. The
    * results are then combined to return.
    * 
    * @param searchCriteria <code>MetadataServiceSearchCriteria</code> object used to
    *          determine search criteria.
    * @return <code>List</code> of <code>MetadataInterface</code> objects that
    *         match the search criteria.
    * @throws IllegalArgumentException specific to InformationServices
    */
   public static List<MetadataInterface> getWebDAVSearchItems(MetadataServiceSearchCriteria searchCriteria)
      throws IllegalArgumentException
   {
      List<MetadataInterface> combinedSearchResults = new ArrayList<MetadataInterface>();
      DAVRepositoryInterface davRepos = getWebDAVRepository();

      try
      {
         //the web dav search is only necessary if we are searching on the dav folder.
         if (davRepos == null || !davRepos.getUrl().equals(searchCriteria.getPath()))
         {
            return getSearchItems(searchCriteria);
         }


         List rootFolders = davRepos.getRootFolders();
         for (int i = 0; i < rootFolders.size(); i++)
         {
            Object rootFolder = rootFolders.get(i);
            if (rootFolder instanceof FolderInterface)
            {
               List<MetadataInterface> searchResults =
                  loadSearchResults((FolderInterface) rootFolder,
                     getSearchFilters((FolderInterface) rootFolder, searchCriteria),
                     searchCriteria);

               // Results from different root folders are concatenated as they are, without any
               // duplicate check across folders.
               combinedSearchResults.addAll(searchResults);
            }
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      return combinedSearchResults;
   }


   private static List<MetadataInterface> getFolderItemsByPath(String path)
   {
      return getFolderItems(getFolderByLocation(path));
   }

   /**
    * 
    * @param folder <code>FolderInterface</code> object for which we'll get the
    *          sub folders and items.
    * @return <code>List</code> of <code>MetadataInterface</code> objects that
    *         represent the subfolders and items under the base folder.
    */
   private static List<MetadataInterface> getFolderItems(FolderInterface folder)
   {
      try
      {
         // Subfolders come first, then items. At the SAS folder root, My Folder is placed at index
         // 0. The list returned by getSubfolders is modified directly. Returns null if the
         // repository call fails.
         List<MetadataInterface> items = folder.getSubfolders();

         if (MetaDataConverter.isSASFolderRoot(folder))
         {
            FolderInterface myFolder = getMyFolder();
            if (myFolder != null)
            {
               items.add(0, myFolder);
            }
         }

         items.addAll(folder.getItems());
         return items;
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      return null;
   }

   public static List<MetadataInterface> getWebDAVRepositoryChildren()
   {
      try
      {

         // The root folder list is cached in session info on first use. The same list instance is
         // stored and returned, so a change made by a caller shows up in later calls within the
         // session.
         List webDAVRootFolders =
            (List) FoundationServiceUtil.getSessionInfo().get(ServiceConstants.SAS_DavRepositoryRootFolders);
         if (webDAVRootFolders != null)
         {
            return webDAVRootFolders;
         }

         webDAVRootFolders = getWebDAVRepository().getRootFolders();
         FoundationServiceUtil.getSessionInfo().put(ServiceConstants.SAS_DavRepositoryRootFolders,
               webDAVRootFolders);
         return webDAVRootFolders;
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      return new ArrayList<MetadataInterface>();
   }

   /**
    * 
    * @param path <code>String</code> path to the folder you want to find
    * @return <code>FolderInterface</code> object representing the folder if
    *         found.
    * @throws IllegalArgumentException if the path is not the root folder or is
    *           not a containing folder object
    */
   private static FolderInterface getFolderByLocation(String path)
   {
      Object o = null;

      // A null path, a blank path, or the repository root location all resolve to the root folder.
      // Every other path is looked up.
      if (path != null && !path.trim().equals("") &&
         !path.trim().equals(getRepositoryRootLocation()))
      {
         o = getMetadataObjectByPath(path);
      }
      else
      {
         o = getRootFolder();
      }

      // A path that resolves to nothing or to a non-folder is rejected here with a localized
      // message, so callers get an IllegalArgumentException rather than null.
      if (!(o instanceof FolderInterface))
      {
         throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "pathNotToFolder.txt",
               FoundationServiceUtil.getLocale()));
      }

      return (FolderInterface) o;
   }

   /**
    * Anything that is not a MetadataInterface is assumed to be a DAV repository. Returns null if
    * the id cannot be read.
    */
   private static String getItemUniqueId(Object item)
   {
      String itemId = null;

      try
      {
         itemId = item instanceof MetadataInterface ?
               ((MetadataInterface) item).getEntityKey() : ((DAVRepositoryInterface) item).getUniqueId();
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage());
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage());
      }

      return itemId;
   }

   /**
    * 
    * @param baseFolder <code>FolderInterface</code> object which is used as the
    *          base of the search for type-based searches.
    * @param searchCriteria <code>MetadataServiceSearchCriteria</code> object
    *          that represents the search criteria.
    * @return <code>List</code> of <code>FilterInterface</code> objects to
    *         search with.
    */
   private static List<FilterInterface> getSearchFilters(FolderInterface baseFolder,
      MetadataServiceSearchCriteria searchCriteria)
   {
      List<FilterInterface> filterList = new ArrayList<FilterInterface>();
      // The criteria's types are copied so that removing "Package" below does not change the
      // caller's criteria. A null type list means all types are searched.
      List<Object> types =
         (searchCriteria.getTypes() == null) ? null : new ArrayList<Object>(searchCriteria.getTypes());

      try
      {
         RepositoryInterface repos = baseFolder.getRepository();
         // Side effect: the criteria object is marked as DAV or not here. Later code in the search
         // reads that mark.
         boolean isWebDAV = searchCriteria.isDAV = repos instanceof DAVRepositoryInterface;

         if (types == null) //this means that search all types. Give the default metadata content type.
         {
            filterList.add(new MetadataSearchFilter(searchCriteria, null, null, null));
            if (!isWebDAV && searchCriteria.isIncludeKeyWords())
            {
               filterList.add(new MetadataKeywordFilter(searchCriteria, null, null, null));
            }
            return filterList;
         }

         // "Package" is served by its own package filters, not by a type descriptor. If it was the
         // only type requested, the search is finished here.
         if (types.contains("Package"))
         {
            types.remove("Package");
            //add a particular package filter.
            String searchText =
               MetadataSearchFilter.generateNameSearchValue(searchCriteria.getSearchText());
            PackageFilter packageFilter = new PackageFilter();
            packageFilter.setDescription(searchText,
               MetadataSearchFilter.determineFilterRelation(searchCriteria));
            filterList.add(packageFilter);

            if (searchCriteria.isIncludeDescriptions())
            {
               PackageAttributeFilter packageAttributeFilter = new PackageAttributeFilter();
               packageAttributeFilter.addKeyword(searchText);
               filterList.add(packageAttributeFilter);
            }

            if (types.isEmpty())
               return filterList;
         }

         //fall back to the metadata server if the repository has no server
         Object server = repos.getServer();

         if (server == null)
         {
            server = getMetadataServer();
         }

         // For WebDAV, the type list is passed straight into one filter, and no type descriptors
         // or keyword filters are used.
         if (isWebDAV)
         {
            // The WebDAV type check is applied afterwards in loadSearchResults.
            MetadataSearchFilter filter = new MetadataSearchFilter(searchCriteria, null, null, types);
            filterList.add(filter);
            return filterList;
         }

         Map<Object, TypeDescriptorInterface> typeToTypeDescriptorsMap =
            generateTypeToTypeDescriptorMap((ServerInterface) server, types);

         // If any requested type has neither a type descriptor nor an alternative attribute
         // mapping, the typed filters are skipped and one untyped search over all types is used
         // instead.
         if (containsTypesWithNoSearchableAttributes(typeToTypeDescriptorsMap, types))
         {
            filterList.add(new MetadataSearchFilter(searchCriteria, null, null, null));
            if (searchCriteria.isIncludeKeyWords())
            {
               filterList.add(new MetadataKeywordFilter(searchCriteria, null, null, null));
            }
            return filterList;
         }

         // Types that have descriptors and types that have alternative attribute mappings each get
         // their own filter pair. Both pairs can apply in the same search.
         if (!typeToTypeDescriptorsMap.isEmpty())
         {
            filterList.add(new MetadataSearchFilter(searchCriteria, typeToTypeDescriptorsMap,
                  null, null));
            if (searchCriteria.isIncludeKeyWords())
            {
               filterList.add(new MetadataKeywordFilter(searchCriteria, typeToTypeDescriptorsMap, null, null));
            }
         }

         Map<Object, Map<String, String>> alternativeTypeAttributesMap =
            generateAlternativeTypeAttributesMap(types);
         if (!alternativeTypeAttributesMap.isEmpty())
         {
            filterList.add(new MetadataSearchFilter(searchCriteria, null,
                  alternativeTypeAttributesMap, null));
            if (searchCriteria.isIncludeKeyWords())
            {
               filterList.add(new MetadataKeywordFilter(searchCriteria, null,
                     alternativeTypeAttributesMap, null));
            }
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }
      return filterList;
   }

   /**
    * Casts each type to String, so every element of the list must be a String.
    */
   @SuppressWarnings("unchecked")
   private static boolean containsTypesWithNoSearchableAttributes(
      Map<Object, TypeDescriptorInterface> typeToTypeDescriptorsMap, List<Object> types)
   {
      Map<Object, Map<String, String>> alternativeTypesToAttributeCriteriaMap =
         MetadataSearchFilter.alternativeTypesToAttributeCriteriaMap;

      int numTypes = (types != null) ? types.size() : 0;

      for (int i = 0; i < numTypes; i++)
      {
         String type = (String) types.get(i);
         if (typeToTypeDescriptorsMap.get(type) == null &&
            !alternativeTypesToAttributeCriteriaMap.containsKey(type))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Generates a map as types are the keys, types descriptors are the values
    * 
    * @param server <code>ServerInterface</code> object which works with SAS
    *          Metadata types and type descriptors.
    * @param types List of types to store in the map
    * @return <code>Map</code> object whose keys are <code>String</code> types
    *         and whose values are
    *         <code>TypeDescriptorInterface</code> objects.
    */
   private static Map<Object, TypeDescriptorInterface> generateTypeToTypeDescriptorMap(ServerInterface server,
      List<Object> types)
   {
      Map<Object, TypeDescriptorInterface> typeToTypeDescriptorMap = new HashMap<Object, TypeDescriptorInterface>();
      if (types == null)
      {
         return typeToTypeDescriptorMap;
      }

      try
      {
         int numTypes = types.size();
         for (int i = 0; i < numTypes; i++)
         {
            String type = (String) types.get(i);
            TypeDescriptorInterface tdi = server.getTypeDescriptor(type);
            if (tdi != null)
            {
               typeToTypeDescriptorMap.put(type, tdi);
            }
         }
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage(), e);
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }


      return typeToTypeDescriptorMap;
   }

   /**
    * Keeps only the requested types that have an entry in MetadataSearchFilter's alternative
    * attribute map.
    */
   private static Map<Object, Map<String, String>> generateAlternativeTypeAttributesMap(List<Object> types)
   {
      Map<Object, Map<String, String>> alternativeTypeAttributesMap =
         new HashMap<Object, Map<String, String>>();
      Map<Object, Map<String, String>> alternativeTypesToAttributeCriteriaMap =
         MetadataSearchFilter.alternativeTypesToAttributeCriteriaMap;

      int numTypes = (types != null) ? types.size() : 0;

      for (int i = 0; i < numTypes; i++)
      {
         Object type = types.get(i);
         if (alternativeTypesToAttributeCriteriaMap.containsKey(type))
         {
            alternativeTypeAttributesMap.put(type,
               alternativeTypesToAttributeCriteriaMap.get(type));
         }
      }

      return alternativeTypeAttributesMap;
   }

   /**
    * 
    * @param baseFolder <code>FolderInterface</code> object which is used as the
    *          base of the search for type-based searches.
    * @param searchFilterList <code>List</code> of <code>FilterInterface</code>
    *          objects that describe how to base
    *          the search.
    * @param criteria <code>MetadataServiceSearchCriteria</code> object that
    *          represents the search criteria.
    * @return <code>List</code> of <code>MetadataInterface</code> objects that
    *         match the search criteria.
    */
   private static List<MetadataInterface> loadSearchResults(FolderInterface baseFolder,
      List<FilterInterface> searchFilterList, MetadataServiceSearchCriteria criteria)
   {
      List<MetadataInterface> resultItems = new ArrayList<MetadataInterface>();
      FilteredFolderInterface resultsFolder = null;
      try
      {
         RepositoryInterface repos = baseFolder.getRepository();
         int numFilters = searchFilterList.size();
         for (int i = 0; i < numFilters; i++)
         {
            FilterInterface filter = searchFilterList.get(i);
            // The flat or tree choice applies only at the SAS folder root with a negative level
            // count. Every other base folder, or a limited level count, takes the scoped tree
            // search in the else branch.
            if (MetaDataConverter.isSASFolderRoot(baseFolder) && criteria.getNumLevels() < 0)
            {
               if (criteria.getNumLevels() < 0)
               {
                  if (filter instanceof MetadataSearchFilter &&
                     !((MetadataSearchFilter) filter).isTypeBased())
                  {
                     resultsFolder =
                        repos.searchTreeFromBaseWithScope(baseFolder, filter,
                              criteria.getNumLevels());

                     List searchResults = new ArrayList();
                     moveItemsFromFilteredFolderTreeToFlatList(resultsFolder, searchResults);

                     removeItemsWithExcludedParentContainerTypes(searchResults,
                        criteria.getExcludedTypes());
                     // Each filter may return items already found by an earlier filter, so results
                     // are merged by entity key.
                     addNonDuplicates(resultItems, searchResults);
                  }
                  else
                  //flat search over the repository
                  {
                     //add the 0x2000 OMR flag to the filter's existing flags
                     int existingFlags = filter.getOMRFlags();
                     // The flag is ORed into the filter object itself, so the same filter keeps it
                     // if it is reused.
                     existingFlags |= 0x2000;
                     filter.setOMRFlags(existingFlags);
                     
                     List searchResults = repos.search(filter);
                     removeItemsWithExcludedParentContainerTypes(searchResults,
                        criteria.getExcludedTypes());
                     
                     addNonDuplicates(resultItems, searchResults);
                  }
               }
            }
            else
            //this base folder is not the SAS Folder root or the levels are limited, so search using the sub-folder based-search
            {
               resultsFolder =
                  repos.searchTreeFromBaseWithScope(baseFolder, filter, criteria.getNumLevels());
               List searchResults = new ArrayList();
               moveItemsFromFilteredFolderTreeToFlatList(resultsFolder, searchResults);
               removeItemsWithExcludedParentContainerTypes(searchResults,
                  criteria.getExcludedTypes());

               //WebDAV results are additionally filtered by type
               List types = criteria.getTypes();
               // Only runs for WebDAV paths when types were given. Items whose type is not in the
               // criteria's type list are removed before merging.
               if (types != null && isWebDAVPath(criteria.getPath()))
               {
                  Iterator iter = searchResults.iterator();
                  while (iter.hasNext())
                  {
                     MetadataInterface mdi = (MetadataInterface) iter.next();
                     if (!types.contains(mdi.getType()))
                     {
                        iter.remove();
                     }
                  }
               }

               addNonDuplicates(resultItems, searchResults);
            }
         }
      }
      catch (ServiceException e)
      {
         getLog().error(e.getMessage(), e);
      }
      catch (RemoteException e)
      {
         getLog().error(e.getMessage(), e);
      }

      return resultItems;
   }

   public static boolean isWebDAVItem(MetadataInterface mdi)
   {
      if (mdi == null)
      {
         return false;
      }
      try
      {
         return mdi.getRepository() instanceof DAVRepositoryInterface;
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }

      return false;
   }

   /**
    * Matches either the DAV repository URL exactly or a path URL that names the DAV repository.
    */
   private static boolean isWebDAVPath(String path)
   {
      try
      {
         DAVRepositoryInterface davRepos = getWebDAVRepository();
         if (davRepos != null && davRepos.getUrl().equals(path))
            return true;
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }

      return isWebDAVPathUrl(new PathUrl(path));
   }

   /**
    * 
    * @param items <code>List</code> of <code>MetadataInterface</code> objects
    *          that represent the found search items.
    */
   private static void removeItemsWithExcludedParentContainerTypes(List<MetadataInterface> items,
      List<String> excludedTypes)
   {
      if (items == null || excludedTypes == null || excludedTypes.isEmpty())
         return;

      try
      {
         Iterator<MetadataInterface> iter = items.iterator();
         while (iter.hasNext())
         {
            MetadataInterface mdi = iter.next();

            FolderInterface item =
               (!(mdi instanceof FolderInterface)) ? mdi.getParent() : (FolderInterface) mdi;

            // Walks from the item's folder up toward the top. The item is dropped at the first
            // ancestor whose type is excluded. Reaching My Folder ends the walk without removal
            // unless My Folder itself is excluded, so items under My Folder are not affected by
            // the types of the folders above it.
            while (item != null)
            {
               String folderType = getFolderType(item);
               if (MetadataServiceContants.MY_FOLDER_TYPE.equals(folderType) &&
                  !excludedTypes.contains(MetadataServiceContants.MY_FOLDER_TYPE))
               {
                  break;
               }
               if (excludedTypes.contains(folderType))
               {
                  iter.remove();
                  break;
               }

               item = item.getParent();
            }
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }
   }


   /**
    * 
    * @param currentItems <code>List</code> of <code>MetadataInterface</code>
    *          objects that represent the current items that has already gathered
    *          from the search.
    * @param newItems <code>List</code> of <code>MetadataInterface</code>
    *          objects from the current search performed. The items that are not
    *          in the currentItems list are added to that list.
    */
   private static void addNonDuplicates(List<MetadataInterface> currentItems,
      List<MetadataInterface> newItems)
   {
      // Duplicates are matched by entity key, not by equals. The matches are removed from newItems
      // itself, so the caller's list is changed. Items repeated inside newItems are not collapsed.
      // For example, current [k1, k2] and new [k2, k3] give current [k1, k2, k3] and leave new as
      // [k3].
      if (newItems == null || newItems.isEmpty())
         return;

      try
      {
         Iterator<MetadataInterface> newItemIter = newItems.iterator();
         while (newItemIter.hasNext())
         {
            MetadataInterface newItem = newItemIter.next();
            Object entityKey = newItem.getEntityKey();
            Iterator<MetadataInterface> currentItemIter = currentItems.iterator();
            while (currentItemIter.hasNext())
            {
               MetadataInterface currentItem = currentItemIter.next();
               if (entityKey.equals(currentItem.getEntityKey()))
               {
                  newItemIter.remove();
                  break;
               }
            }
         }
         currentItems.addAll(newItems);
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }
   }

   /**
    * A folder with no PublicType property is reported as a non-folder type. My Folder is
    * recognized by the session id before its stored folder type is read.
    */
   private static String getFolderType(FolderInterface folder)
   {
      try
      {
         PropertyBagInterface pbag = folder.getPropertyBag();
         String typeUID = pbag.getString(MetadataServiceContants.PublicType);

         if (typeUID == null)
         {
            return MetadataServiceContants.NON_FOLDER_TYPE;
         }

         if (isMyFolder(folder))
         {
            return MetadataServiceContants.MY_FOLDER_TYPE;
         }

         return folder.getFolderType();
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }

      return null;
   }

   /**
    * Compares against the My Folder id in session info. This is false until that id has been
    * stored there, which getMyFolder does.
    */
   public static boolean isMyFolder(MetadataInterface item)
   {
      if (item == null || !(item instanceof FolderInterface))
      {
         return false;
      }

      String myFolderId =
         (String) FoundationServiceUtil.getSessionInfo().get(ServiceConstants.SAS_MyFolderId);
      if (myFolderId == null)
         return false;

      try
      {
         return item.getEntityKey().equals(myFolderId);
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }

      return false;
   }

   /**
    * 
    * @param items a <code>List</code> of <code>MetadataInterface</code> objects
    *          in which to search.
    * @param searchItem a <code>MetadataInterface</code> object being search for
    *          in our list.
    * @return the index of the searchItem in the items list, -1 if not in list.
    */
   private static int getItemIndex(List items, Object searchItem)
   {
      if (items == null)
         return -1;

      String searchItemId = getItemUniqueId(searchItem);
      int numItems = items.size();
      for (int i = 0; i < numItems; i++)
      {
         Object item = items.get(i);

         if (searchItemId.equals(getItemUniqueId(item)))
         {
            return i;
         }
      }

      return -1;
   }

   /**
    * Only the leaf items of each filtered folder are collected, depth first. The subfolders
    * themselves are recursed into but never added. Anything that is not a FilteredFolderInterface,
    * including a null search result, adds nothing.
    */
   private static void moveItemsFromFilteredFolderTreeToFlatList(MetadataInterface metadata,
      List<MetadataInterface> items)
   {
      if (metadata == null || !(metadata instanceof FilteredFolderInterface))
         return;

      FilteredFolderInterface folder = (FilteredFolderInterface) metadata;
      try
      {
         mergeNonDuplicates(folder.getItems(), items);

         List<MetadataInterface> subFolders = folder.getSubfolders();
         if (subFolders == null)
         {
            return;
         }

         int numSubFolders = subFolders.size();
         for (int i = 0; i < numSubFolders; i++)
         {
            moveItemsFromFilteredFolderTreeToFlatList(subFolders.get(i), items);
         }
      }
      catch (RemoteException re)
      {
         getLog().error(re.getMessage(), re);
      }
      catch (ServiceException se)
      {
         getLog().error(se.getMessage(), se);
      }
   }

   /**
    * Unlike addNonDuplicates, this relies on List.contains, so duplicates are detected by equals
    * rather than by entity key.
    */
   private static void mergeNonDuplicates(List<MetadataInterface> list1, List<MetadataInterface> list2)
   {
      int numItems = list1.size();

      for (int i = 0; i < numItems; i++)
      {
         MetadataInterface mdi = list1.get(i);
         if (!list2.contains(mdi))
         {
            list2.add(mdi);
         }
      }
   }

   // prints the servers and repositories of the current user context to standard out
   private static void dumpServerReposInfo()
   {
      try
      {
         UserContextInterface userContext = FoundationServiceUtil.getUserContext();

         System.out.println("******* Begin Servers Listing **********");
         List servers = userContext.getServers();
         for (int m = 0; m < servers.size(); m++)
         {
            ServerInterface server = (ServerInterface) servers.get(m);
            System.out.println(m + " : host = " + server.getHost());
            System.out.println(m + " : name = " + server.getName());
            System.out.println(m + " : className = " + server.getClass().getName());
            System.out.println(m + " : rootFolder name = " + server.getRootFolder().getName());

            List repositoryNames = server.getRepositoryNames();
            for (int n = 0; n < repositoryNames.size(); n++)
            {
               System.out.println(m + "\t : repository name = " + repositoryNames.get(n));
            }
         }
         System.out.println("******* End Servers Listing **********\n");

         System.out.println("******* Begin Repositories Listing **********");
         List reposList = userContext.getRepositories();
         for (int i = 0; i < reposList.size(); i++)
         {
            RepositoryInterface repos = (RepositoryInterface) reposList.get(i);
            System.out.println(i + " : host = " + repos.getHost());
            System.out.println(i + " : ISName = " + repos.getISName());
            System.out.println(i + " : uniqueId = " + repos.getUniqueId());

            ServerInterface server = repos.getServer();
            System.out.println(i + " : server name = " + (server != null ? server.getName() : "no server"));
            System.out.println(i + " : DAVRepositoryInterface = " + (repos instanceof DAVRepositoryInterface));
            System.out.println(i + " : className = " + repos.getClass().getName());
            System.out.println(i + " : URL = " + repos.getUrl());

            List rootFolders = repos.getRootFolders();
            for (int j = 0; j < rootFolders.size(); j++)
            {
               System.out.println(i + "\t : rootFolder name = " + ((FolderInterface) rootFolders.get(j)).getName());
            }
         }
         System.out.println("******* End Repositories Listing **********");
      }
      catch (RemoteException re)
      {
         re.printStackTrace();
      }
      catch (ServiceException se)
      {
         se.printStackTrace();
      }
   }
   
   /**
    * Only the path prefix decides this. A null path is never a DAV location.
    */
   public static boolean isDAVRepositoryLocation(String path) {
      if (path == null)
         return false;
      else
         return (( path.startsWith(MetadataServiceContants.DAV_PATH_PREFIX)) );
   }

   /**
    * Unlike most helpers here, a remote failure is turned into an IllegalStateException and
    * reaches the caller instead of being logged as false.
    */
   private static boolean isDAVRepositoryId(String id)
   {
      DAVRepositoryInterface davRepos = getWebDAVRepository();
      if (davRepos == null)
      {
         return false;
      }

      try
      {
         if (!davRepos.getUniqueId().equals(id))
         {
            return false;
         }
      }
      catch (RemoteException e)
      {
         throw new IllegalStateException(getDebugMsg(id, e));
      }

      return true;
   }

   // logs the full stack trace and returns a shortened version of it
   private static String getDebugMsg(String path, Exception e)
   {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);

      String stackTrace = "path = " + path + ":\n" + sw.toString();
      // Keeps the first min(length - 1, 250) characters. A 1,000-character trace gives 250
      // characters, and a 100-character one gives 99. The full trace is logged.
      String shortStackTrace = stackTrace.substring(0, Math.min(stackTrace.length() - 1, 250));

      getLog().error(stackTrace);

      return shortStackTrace;
   }

   private static CommonLoggerInterface _log = null;

   /**
    * The logger is created on first use and reused after that.
    */
   private static CommonLoggerInterface getLog()
   {
      if (_log == null)
      {
         _log = LoggerRepository.getLogger(InformationServiceHelper.class.getPackage().getName(),
               new ServicesLogFactory());
      }
      return _log;
   }

   public static void updateSessionInfo() {
      initMyFolderInfo();
   }

   /**
    * My Folder is fetched only when its id is not already in the session. Fetching it stores the
    * id as a side effect.
    */
   private static void initMyFolderInfo() {
      Object myFolderEntityKey = FoundationServiceUtil.getSessionInfo().get(ServiceConstants.SAS_MyFolderId);

      if (myFolderEntityKey != null) {
         return;
      }

      getMyFolder();
   }

   /**
    * Any failure returns null. Service and remote failures are not logged.
    */
   private static FolderInterface getMyFolder() {
      FolderInterface myFolder = null;
      
      try {
         Filter filter = new Filter();
         filter.setOMRTemplate(MetadataServiceContants.LOAD_ROOT_FOLDER_TEMPLATE);

         myFolder = getMetadataServer().getHomeFolder(null, UserFolderType.MYFOLDER, filter);
         FoundationServiceUtil.getSessionInfo().put(ServiceConstants.SAS_MyFolderId, myFolder.getEntityKey());

         
      } catch (ServiceException e) {
         return null;
      } catch (RemoteException e) {
         return null;
      } catch (Exception e) {
         getLog().error(e.getMessage(), e);
         return null;
      }

      return myFolder;
   }

}
