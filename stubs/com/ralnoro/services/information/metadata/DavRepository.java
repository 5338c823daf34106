// Stand-in for the platform library: the WebDAV repository of the data file (see PlatformData). Its URL starts with
// dav:, its objects have SBIP://<IS name>/... paths, and its searches evaluate the filter's WebDAV basic search.
// The repository is itself a metadata object too, found by its unique id.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.w3c.dom.Element;

class DavRepository extends Repository implements DAVRepositoryInterface, MetadataInterface
{
    private final MetadataObject self;

    DavRepository(MetadataServer server, Element element)
    {
        super(server, element);
        self = new MetadataObject(this, element);
    }

    public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException
    {
        return resolve(path.getDisplayPath(), path.type());
    }

    Predicate<Element> condition(FilterInterface filter) throws ServiceException
    {
        return DavSearch.parse(((Filter) filter).getDAVBasicSearchString());
    }

    public String getName() { return self.getName(); }

    public String getDescription() { return self.getDescription(); }

    public String getEntityKey() { return self.getEntityKey(); }

    public String getType() { return self.getType(); }

    public Date getCreateDate() throws ServiceException { return self.getCreateDate(); }

    public Date getModifyDate() throws ServiceException { return self.getModifyDate(); }

    public FolderInterface getParent() { return null; }

    public RepositoryInterface getRepository() { return this; }

    public Object getRepositoryEntity() { return self; }

    public PathUrl getPathUrl() { return null; }

    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException { return self.getPermissions(identity); }

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException { return self.isAuthorized(permission); }

    public void delete() throws ServiceException
    {
        throw new ServiceException("The WebDAV repository " + getName() + " cannot be deleted.");
    }

    public TypeDescriptorInterface getTypeDescriptor() { return self.getTypeDescriptor(); }

    public Map getAttributes() { return self.getAttributes(); }

    public List<OMRProperty> getObjectProperties() { return self.getObjectProperties(); }

    public PropertyBagInterface getPropertyBag() { return self.getPropertyBag(); }
}
