// Stand-in for the platform library: an object of the data file (see PlatformData). Its XML attributes are its
// repository attributes (Name, Desc, PublicType, MetadataCreated, MetadataUpdated, ...), its child elements its
// associations (SubTrees, Members, Keywords, ResponsibleParties, Permissions, Properties).
package com.ralnoro.services.information.metadata;

import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBag;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class MetadataObject implements MetadataInterface, Root
{
    final Repository repository;
    final Element element;

    MetadataObject(Repository repository, Element element)
    {
        this.repository = repository;
        this.element = element;
    }

    public String getName() { return element.getAttribute("Name"); }

    public String getDescription() { return attribute("Desc"); }

    public String getEntityKey() { return element.getAttribute("Id"); }

    public String getType()
    {
        return element.hasAttribute("PublicType") ? element.getAttribute("PublicType") : element.getNodeName();
    }

    public Date getCreateDate() throws ServiceException
    {
        return (Date) TimeStampType.DEFAULT_INSTANCE.coerceValue(attribute("MetadataCreated"), null);
    }

    public Date getModifyDate() throws ServiceException
    {
        return (Date) TimeStampType.DEFAULT_INSTANCE.coerceValue(attribute("MetadataUpdated"), null);
    }

    public FolderInterface getParent()
    {
        Node association = element.getParentNode();
        Node folder = association == null ? null : association.getParentNode();
        boolean inFolder = association != null && ("SubTrees".equals(association.getNodeName()) || "Members".equals(association.getNodeName()));
        return inFolder ? (FolderInterface) repository.wrap((Element) folder) : null;
    }

    public RepositoryInterface getRepository() { return repository; }

    public Object getRepositoryEntity() { return this; }

    /** SBIP://<repository>/<folder path>/<name>(<type>), the top folder SBIP://<repository>/(<type>); null outside the tree. */
    public PathUrl getPathUrl() throws ServiceException, RemoteException
    {
        String path = "";
        MetadataInterface o = this;
        for (FolderInterface parent = getParent(); parent != null; o = parent, parent = parent.getParent())
        {
            path = o.getName() + (path.isEmpty() ? "" : "/" + path);
        }
        if (!o.equals(repository.top()))
        {
            return null;
        }
        return new PathUrl(PathUrl.SBIP + repository.getISName() + "/" + path + "(" + getType() + ")");
    }

    /** The Permission elements for everyone and for the given identity. */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException
    {
        List<PermissionInterface> permissions = new ArrayList<PermissionInterface>();
        for (Element p : PlatformData.associated(element, "Permissions"))
        {
            if (!p.hasAttribute("Identity") || (identity != null && p.getAttribute("Identity").equals(identity.getName())))
            {
                permissions.add(new Permission(p.getAttribute("Type"), p.getAttribute("Action")));
            }
        }
        return permissions;
    }

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException
    {
        boolean granted = false;
        for (Object o : getPermissions(null))
        {
            PermissionInterface p = (PermissionInterface) o;
            if (p.getAction().equals(permission))
            {
                if (!"GRANT".equals(p.getType()))
                {
                    return false;
                }
                granted = true;
            }
        }
        return granted;
    }

    public void delete()
    {
        element.getParentNode().removeChild(element);
    }

    public TypeDescriptorInterface getTypeDescriptor()
    {
        return repository.server.getTypeDescriptor(getType());
    }

    public Map getAttributes() { return getAttrs(); }

    public Map getAttrs()
    {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++)
        {
            attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return attrs;
    }

    public List<OMRProperty> getObjectProperties()
    {
        List<OMRProperty> properties = new ArrayList<OMRProperty>();
        for (Element p : PlatformData.associated(element, "Properties"))
        {
            properties.add(new OMRProperty(p.getAttribute("Name"), p.getAttribute("Value")));
        }
        return properties;
    }

    public PropertyBagInterface getPropertyBag()
    {
        PropertyBag bag = new PropertyBag(this);
        bag.putAll(getAttrs());
        bag.put("SmartType", getType());
        return bag;
    }

    private String attribute(String name)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public boolean equals(Object o)
    {
        return o instanceof MetadataObject && ((MetadataObject) o).element == element;
    }

    public int hashCode()
    {
        return element.hashCode();
    }
}
