/*
 * Turns metadata repository items and WebDAV repositories into MetadataServiceItem objects for the
 * service layer. convertItems and convertChildItems walk a list and send each entry to
 * convertRepositoryItem or convertMetadataInterfaceItem. The latter builds a property bag first,
 * then reads dates, label, type and paths from the bag or from the item. Type resolution runs
 * through getContentType and convertTypeUIDToContentType, which consult the session's own-folder
 * id and the metadata server's type descriptors. Most remote and service failures are logged
 * through a lazily created shared logger and leave fields null, and the dump methods print
 * permission and attribute details to standard output.
 */
package com.ralnoro.dataservices.metadata;

import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.ServiceConstants;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceItem;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceType;
import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBag;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.information.util.ISUtility;
import com.ralnoro.services.publish.metadata.PackageInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.ws.client.WebServiceIOException;

public class MetaDataConverter {

  /**
   * Key prefix passed, together with a suffix such as "SASFolders.txt", to every
   * RB.getStringResource lookup in this class.
   */
  static final String RB_KEY = "MetaDataConverter.";

  /**
   * converts list of MetadataInterface items to list of MetadataSerivceItem's
   */
   public static List<MetadataServiceItem> convertItems(List items) {
      // Each element goes through convertItem with a null parent path, so every item looks up its
      // own parent. Null results are dropped, so the returned list can be shorter than the input.
      ArrayList<MetadataServiceItem> fileMetaDataList = new ArrayList<MetadataServiceItem>();
      MetadataServiceItem mdsi;
      int numItems = items.size();

      try {
        for(int i=0; i<numItems; ++i){
            mdsi = convertItem(items.get(i), null);
            if (mdsi != null) {
                fileMetaDataList.add(mdsi);
            }
        }
      }
      catch(Exception e){
        // Any exception is logged by message only and then rethrown unchanged, for example a
        // ClassCastException from an element that is not a MetadataInterface.
        getLog().error(e.getMessage());
        throw e;
      }

      return fileMetaDataList;
    }


  /**
   * converts list of MetadataInterface items to list of MetadataSerivceItem's
   */
   public static List<MetadataServiceItem> convertChildItems(List items) {
      // Unlike convertItems, assumes all ordinary children share one parent, so the parent path is
      // looked up once and reused instead of once per child.
      ArrayList<MetadataServiceItem> fileMetaDataList = new ArrayList<MetadataServiceItem>();
      MetadataServiceItem mdsi;
      int numItems = items.size();

      try {
        // Cached across iterations and set by the first ordinary item. Example: for [repository,
        // MyFolder, docA, docB], the repository gets no parent path and MyFolder gets its own.
        // docA computes path P, and docB reuses P without another lookup.
        String parentFullPath = null;
        for(int i=0; i<numItems; ++i){
           // An element that is not a MetadataInterface fails this cast, and the catch below logs
           // and rethrows the error.
           MetadataInterface mdi = (MetadataInterface) items.get(i);
           mdsi = null;
           if (mdi instanceof DAVRepositoryInterface) {
              mdsi = convertRepositoryItem((DAVRepositoryInterface) mdi);
           }
           else {
              // its a document or a folder..
              if (InformationServiceHelper.isMyFolder(mdi)) {  //special case
                  // The MyFolder item always gets a separate non-WebDAV parent lookup, and it
                  // never sets or reads the cached path.
                  mdsi = convertMetadataInterfaceItem(mdi, getParentFullPath(mdi, false));
              }
              else {
                 if (parentFullPath == null) {
                    // Whether the lookup is done as WebDAV depends only on the first ordinary
                    // item, and the result then applies to all later siblings.
                    parentFullPath = getParentFullPath(mdi, InformationServiceHelper.isWebDAVItem(mdi) );
                 }
                 mdsi = convertMetadataInterfaceItem(mdi, parentFullPath);
              }
           }
           if (mdsi != null) {
                fileMetaDataList.add(mdsi);
           }
        }
      }
      catch(Exception e){
        getLog().error(e.getMessage());
        throw e;
      }

      return fileMetaDataList;
   }

    /**
     * Anything that is not a DAVRepositoryInterface is cast to MetadataInterface, so other types
     * throw ClassCastException. A null item passes the cast, and convertMetadataInterfaceItem
     * returns null for it.
     */
    public static MetadataServiceItem convertItem(Object item, String parentFullPath) {
        if (item instanceof DAVRepositoryInterface) {
             return convertRepositoryItem((DAVRepositoryInterface) item);
        }
        else {
            return convertMetadataInterfaceItem((MetadataInterface)item, parentFullPath);
        }
    }

    /**
     * A null parentFullPath means the parent path is looked up here. A RemoteException or
     * ServiceException is caught at the outer level, so the caller gets a partly filled item
     * rather than null or an exception.
     */
    public static MetadataServiceItem convertMetadataInterfaceItem(MetadataInterface mdi, String parentFullPath) {
        if (mdi == null) return null;
        MetadataServiceItem fm = new MetadataServiceItem();
        try {
            PathUrl pathURL;
            // WebDAV-ness comes from the repository type. It changes the content type choice, the
            // permission lookup and how the parent path is found.
            boolean isWebDAV = (mdi.getRepository() instanceof DAVRepositoryInterface);
            // Built before anything else because the dates and the content type are read from this
            // bag.
            PropertyBagInterface pbag = getPropertyBag(mdi);
            // Type 0 selects the modify date, and 1 selects the create date.
            fm.setModifyDate(getDate(mdi, pbag, 0));
            fm.setCreateDate(getDate(mdi, pbag, 1));

            if ( mdi instanceof PackageInterface ) {
                PackageInterface rspk = (PackageInterface) mdi;
                fm.setLabel( rspk.getDisplayName() );
                fm.setDescription( rspk.getDisplayDescription() );
            }
            else {
                // A root folder gets a localized fixed label instead of its own name.
                fm.setLabel((!isSASFolderRoot(mdi)) ? mdi.getName()
                        : RB.getStringResource(RB_KEY, "SASFolders.txt", FoundationServiceUtil.getLocale()));
                fm.setDescription(mdi.getDescription());
            }
            fm.setEntityKey(mdi.getEntityKey());
            fm.setType(getContentType(mdi, pbag, isWebDAV));  //needs entity key to check for MyFolder
            fm.setPermissions(InformationServiceHelper.getPermissions(mdi, isWebDAV));
            // This inner try catches only StringIndexOutOfBoundsException. If getPathUrl throws
            // it, the parent path is also left unset, because that setter comes after it.
            try {
               pathURL = mdi.getPathUrl();
               if (pathURL != null) {
                  fm.setFullPath(pathURL.toString());
                  fm.setDisplayPath(pathURL.getDisplayPath());
               }
               // The caller's precomputed parent path wins, and a fresh lookup happens only when
               // it is null.
               fm.setParentFullPath((parentFullPath != null) ? parentFullPath : getParentFullPath(mdi, isWebDAV));
            }
            catch (StringIndexOutOfBoundsException sioobe) {
                 //the path url could not be read; do not throw, just leave the full path unset
                 getLog().warn(mdi.getName() + ":" + sioobe.getMessage());
            }
          }
          catch (RemoteException re) {
              getLog().error(re.getMessage());
          } catch (ServiceException se) {
              getLog().error(se.getMessage());
          }

        return fm;
    }

    /**
     * For non-WebDAV items whose repository entity is a Root, copies each attribute with a
     * non-empty value into the bag. Values are cast to String, so a non-String attribute value
     * throws ClassCastException. SmartType and ISEntityKey are added after the attributes for
     * every item.
     */
    public static PropertyBagInterface getPropertyBag(MetadataInterface mdi) throws ServiceException,  RemoteException {
        PropertyBag result = new PropertyBag(mdi);
        String o = null;
        Map.Entry mapEntry = null;
        Iterator it;
        Root cm;
        //Put stuff in the defaultPropertyBag
        boolean isWebDAV = ( mdi.getRepository() instanceof DAVRepositoryInterface );
        if (!isWebDAV) {
            Object repositoryObject = mdi.getRepositoryEntity();
            if (repositoryObject instanceof Root) {
                cm = (Root) repositoryObject;

                it = cm.getAttrs().entrySet().iterator();
                while (it.hasNext()) {
                    mapEntry = (Map.Entry) it.next();
                    String nextKey = (String) mapEntry.getKey();
                    o = (String) mapEntry.getValue();
                    // Null and empty values are skipped, so a blank MetadataUpdated attribute
                    // makes getDate fall back to the item's own date.
                    if(o!=null && o.length()>0) result.put(nextKey, o);
                }
            }
        }
            // Added for WebDAV items too, so getContentType always has a SmartType entry to fall
            // back on.
            result.put(MetadataServiceContants.SmartType, mdi.getType());
            result.put("ISEntityKey", mdi.getEntityKey());
        return result;
    }

    /**
     * True only for RootFolderInterface instances, which is what decides the localized root label.
     */
    public static boolean isSASFolderRoot(MetadataInterface mdi) {
        return (mdi instanceof RootFolderInterface);
    }

    /**
     * Fills only the label, full path, entity key and type. Dates, description, permissions and
     * parent path stay unset. On RemoteException the partly filled item is still returned.
     */
    public static MetadataServiceItem convertRepositoryItem(DAVRepositoryInterface repos) {
        if (repos == null) return null;
        MetadataServiceItem msi = new MetadataServiceItem();
        try {
            msi.setLabel(repos.getISName());
            msi.setFullPath(repos.getUrl());
            msi.setEntityKey(repos.getUniqueId());
            msi.setType(convertRepositoryToContentType(repos));
        } catch (java.rmi.RemoteException re) {
            getLog().error(re.getMessage());
        }
        return msi;
    }

    /**
     * PublicType from the bag wins, and SmartType is used only when PublicType is absent. Example:
     * a non-WebDAV folder with no PublicType sets nonFolderType, so it is later marked
     * NON_FOLDER_TYPE. The same folder with a PublicType goes through the MyFolder check instead.
     */
    private static MetadataServiceType getContentType(MetadataInterface mdi, PropertyBagInterface pbag, boolean isWebDAV) {
        if (mdi == null) return null;

        String typeUID;
        boolean nonFolderType = false;

        typeUID = pbag.getString(MetadataServiceContants.PublicType);
        if (typeUID == null) {
            if ((mdi instanceof FolderInterface) && (!isWebDAV)) {
                // so we can differentiate between MyFolder and Component Folder
                nonFolderType = true;
            }
            typeUID = pbag.getString(MetadataServiceContants.SmartType);
        }
        return convertTypeUIDToContentType(typeUID,  mdi, nonFolderType);
    }

    /**
     * Returns null only when typeUID is null. Otherwise a type object is always returned, though a
     * remote or service failure can leave it without a label or granular type.
     */
    public static MetadataServiceType convertTypeUIDToContentType(String typeUID, MetadataInterface mdi, boolean nonFolderType) {
        MetadataServiceType contentType = null;
        if (typeUID == null) return contentType;
        try {
            contentType = new MetadataServiceType();
            contentType.setTypeName(typeUID);
            if (mdi instanceof FolderInterface) {

                // get sas_MyFolderId from SessionInfo
                String myFolderId = (String) FoundationServiceUtil.getSessionInfo().get(ServiceConstants.SAS_MyFolderId);
                // Granular type precedence for folders: first the nonFolderType flag, then a match
                // against the session's own-folder id, then the folder's own type.
                if (nonFolderType) {
                    contentType.setGranularType(MetadataServiceContants.NON_FOLDER_TYPE);
                } else if ((myFolderId != null)
                        && (mdi.getEntityKey().equals(myFolderId))) {
                    contentType.setGranularType(MetadataServiceContants.MY_FOLDER_TYPE);
                } else {
                    contentType.setGranularType(((FolderInterface) mdi).getFolderType());
                }
            }

            Locale locale = FoundationServiceUtil.getLocale();

            TypeDescriptorInterface td = InformationServiceHelper.getMetadataServer().
                    getTypeDescriptor(typeUID);

            // With no descriptor, the localized type name is used for both label and description,
            // and the image key stays unset.
            if (td == null) {
                String typeLabel =  ISUtility.getLocalizedTypeName(typeUID, locale);
                contentType.setLabel(typeLabel);
                contentType.setDescription(typeLabel);
                return contentType;
            }

            contentType.setImageKey(td.getIconName());
            contentType.setLabel(td.getType(locale));
            contentType.setDescription(td.getDescription(locale));
        }
        catch (RemoteException re) {
            getLog().error(re.getMessage(), re);
        } catch (ServiceException se) {
            getLog().error(se.getMessage(), se);
        }
        return contentType;
    }

    public static MetadataServiceType convertRepositoryToContentType(DAVRepositoryInterface davRepos) {
        // Every repository gets the same type name and one localized text, which is used as both
        // label and description.
        MetadataServiceType contentType = new MetadataServiceType();
        contentType.setTypeName(MetadataServiceContants.DAV_REPOSITORY);
        String txt = RB.getStringResource(RB_KEY, "WebDAVRepository.txt", FoundationServiceUtil.getLocale());
        contentType.setLabel( txt );
        contentType.setDescription( txt );
        return contentType;
    }


    /**
     * getDate - Returns the modify date (type 0) or the create date for
     * an item from either the propertybag or the item itself
     */
    private static Date getDate(MetadataInterface mdi, PropertyBagInterface pbag, int type) {
        try {
            if (type==0) {
                if(pbag.containsKey("MetadataUpdated")) {
                    //this is where conversion to locale specific date takes place
                    return (Date) TimeStampType.DEFAULT_INSTANCE.coerceValue(pbag.get("MetadataUpdated"), FoundationServiceUtil.getLocale());
                }
                else return mdi.getModifyDate();
            }
            else{
                if(pbag.containsKey("MetadataCreated")) {
                    //this is where conversion to locale specific date takes place
                    return (Date) TimeStampType.DEFAULT_INSTANCE.coerceValue(pbag.get("MetadataCreated"), FoundationServiceUtil.getLocale());
                }
                else return mdi.getCreateDate();
            }
          }
          catch(WebServiceIOException wsioe) {
              getLog().error(wsioe.getMessage());
          }
          catch(RemoteException re) {
              getLog().error(re.getMessage());
          } catch(ServiceException se) {
              getLog().error(se.getMessage());
          }

        return null;
    }

    /**
     * For a WebDAV item that is one of the WebDAV repository's top-level children, the parent path
     * is the repository URL. Otherwise it is the parent folder's path URL. Returns null when there
     * is no parent or a lookup fails.
     */
    private static String getParentFullPath(MetadataInterface mdi, boolean isWebDAV) {
        if (mdi == null) return null;
        try {
            if (isWebDAV) {  //Webdav items parent is the server.
                List webDAVRootFolders = InformationServiceHelper.getWebDAVRepositoryChildren();
                // Membership uses the list's contains, so it depends on how these items implement
                // equals.
                if (webDAVRootFolders.contains(mdi)) {
                    return mdi.getRepository().getUrl();
                }
            }

            FolderInterface parentFolder = mdi.getParent();
            if (parentFolder == null) {
                return null;
            }
            // A null bag makes getPathUrl read the path from the parent folder itself.
            return getPathUrl(parentFolder, null);
        } catch (RemoteException re) {
            getLog().error(re.getMessage());
        } catch (ServiceException se) {
            getLog().error(se.getMessage());
        }
        return null;
    }

    /**
     * When a bag is given and holds "PathUrl", that entry is returned without a remote call.
     * Otherwise the item's PathUrl is converted to a String, with null if it has none or a lookup
     * fails.
     */
    private static String getPathUrl(MetadataInterface mdi, PropertyBagInterface pbag) {
        try{
            if( (pbag!=null) && (pbag.containsKey("PathUrl"))){
                return (String)pbag.get("PathUrl");
            }
            else{
                PathUrl pathUrl = mdi.getPathUrl();
                if (pathUrl == null) return null;
                return pathUrl.toString();
            }
        }
        catch(WebServiceIOException wsioe) {
            getLog().error(wsioe.getMessage());
        }
        catch(RemoteException re){
            getLog().error(re.getMessage());
        }catch(ServiceException se){
            getLog().error(se.getMessage());
        }
        return null;
    } // end getPathUrl

    //dump metaDataItems in repository that have DELETE and not WRITEMETADATA,
   // or visa versa
   public static void dumpRMPermissions(MetadataInterface mdi) {
      // Placeholder label, kept when reading the name throws, so the checks below still run.
      String label = "??";
      try {
         label = mdi.getName();
      }
      catch (Exception e) {
         //but keep going
      }

      // Prints only when exactly one of Delete and WriteMetadata is granted. It prints nothing
      // when both or neither are granted.
      if ( InformationServiceHelper.hasPermission(mdi,"Delete",true) &&
        !InformationServiceHelper.hasPermission(mdi,"WriteMetadata",true) ) {
            System.out.println(label + " has DELETE but doesnt have WRITEMETADATA permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"Delete",true) &&
        InformationServiceHelper.hasPermission(mdi,"WriteMetadata",true) ) {
            System.out.println(label + " has WRITEMETADATA but doesnt have DELETE permission");  //DEBUG info
      }
    }


   //print out the permissions a metadataItem lacks. This is a handy debugging function
   public static void dumpPermissions(MetadataInterface mdi) {

      // Placeholder label, kept when reading the name throws.
      String label = "??";
      try {
         label = mdi.getName();
      }
      catch (Exception e) {
         //but keep going
      }

      // Prints one line for each missing permission, then a separator line.
      if ( !InformationServiceHelper.hasPermission(mdi,"ReadMetadata",true) ) {
            System.out.println(label + " doesnt have READMETADATA permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"Read",true) ) {
         System.out.println(label + " doesnt have PERMISSION_READ permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"Update",true) ) {
         System.out.println(label + " doesnt have PERMISSION_UPDATE permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"WriteMetadata",true) ) {
         System.out.println(label + " doesnt have PERMISSION_WRITEMETADATA permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"WriteMemberMetadata",true) ) {
         System.out.println(label + " doesnt have PERMISSION_WRITEMEMBERMETADATA permission");
      }

      if ( !InformationServiceHelper.hasPermission(mdi,"Create",true) ) {
         System.out.println(label + " doesnt have PERMISSION_CREATE permission");
      }

      System.out.println("*************");
      return;

   }


   //print out some extra stuff for a metadataItem. This is a handy debugging function
   public static void dumpMetaDataInterfaceInfo(MetadataInterface mdi) {
      // Prints the name, type descriptor fields, attributes, object properties and property bag
      // entries with their value classes. The first exception prints a stack trace and ends the
      // dump.
      try {

         System.out.println(mdi.getName());
         System.out.println("\tmdi.getType() = " + mdi.getType());
         if (mdi.getTypeDescriptor() != null) {
            System.out.println("\tmdi.getTypeDescriptor().getMetadataType() = "
             + mdi.getTypeDescriptor().getMetadataType());
            if (mdi.getTypeDescriptor().getMetadataType().equals("Document")) {
               int i = 0;
            }
            System.out.println("\tmdi.getTypeDescriptor().getContainerType() = "
             + mdi.getTypeDescriptor().getContainerType());
            System.out.println("\tmdi.getTypeDescriptor().getContainerAssociation() = "
             + mdi.getTypeDescriptor().getContainerAssociation());
            System.out.println("\tmdi.getTypeDescriptor().getType() = " + mdi.getTypeDescriptor().getType());
            System.out.println("\tmdi.getTypeDescriptor().getTypeName() = " + mdi.getTypeDescriptor().getTypeName());
         }

         //dump attributes
         Map attrMap = mdi.getAttributes();
         if ((attrMap != null) && (attrMap.keySet() != null)) {
            Iterator iter = attrMap.keySet().iterator();
            while (iter.hasNext()) {
               Object key = iter.next();
               System.out.println("\tattr: " + key + "=" + attrMap.get(key));
            }
         }

         //dump properties
         List<OMRProperty> propertiesList = mdi.getObjectProperties();
         if (propertiesList != null) {
            Iterator iter = propertiesList.iterator();
            while (iter.hasNext()) {
                OMRProperty property =  (OMRProperty) iter.next();
               System.out.println("\tprop: " + property.getName() + ":" + property.getValue());
            }
         }

         //dump propertybag
         boolean doThis = true;
         if ( doThis ) {
            if  (mdi.getPropertyBag() != null) {
               if (mdi.getPropertyBag().keySet() != null) {
                  Iterator iter = mdi.getPropertyBag().keySet().iterator();
                  while (iter.hasNext()) {
                     Object key = iter.next();
                     // A null bag value fails on getClass, and the outer catch then ends the dump.
                     System.out.println("\tPB:" + key + "=" + mdi.getPropertyBag().get(key) + " : " + mdi.getPropertyBag().get(key).getClass());
                  }
               }
            }
         }

      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }



  /**
   * Created on first use by getLog, keyed by this class's package name, and reused afterwards.
   */
  private static CommonLoggerInterface _log = null;

         // Singleton Pattern
    private static CommonLoggerInterface getLog() {
	    if (_log == null) {
		    _log = LoggerRepository.getLogger(
                MetaDataConverter.class.getPackage().getName(),
                new ServicesLogFactory());
	    }
	    return _log;
    }
}
