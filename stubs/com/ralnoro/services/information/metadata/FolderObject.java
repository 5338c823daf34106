// Stand-in for the platform library: a folder of the data file (see PlatformData): SubTrees holds its subfolders,
// Members its items. A folder made with makeSubfolder is added to the tree by the parent's update().
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class FolderObject extends MetadataObject implements FolderInterface
{
    FolderObject(Repository repository, Element element)
    {
        super(repository, element);
    }

    public List<MetadataInterface> getSubfolders()
    {
        return wrapAll("SubTrees");
    }

    public List<MetadataInterface> getItems()
    {
        return wrapAll("Members");
    }

    /** The new folder takes the type, folder type and permissions of this one. */
    public FolderInterface makeSubfolder(String name)
    {
        Element folder = element.getOwnerDocument().createElement("Root".equals(element.getNodeName()) ? "Tree" : element.getNodeName());
        folder.setAttribute("Name", name);
        folder.setAttribute("Id", PlatformData.newKey());
        for (String copied : new String[] { "PublicType", "FolderType" })
        {
            if (element.hasAttribute(copied))
            {
                folder.setAttribute(copied, element.getAttribute(copied));
            }
        }
        String now = Instant.now().toString();
        folder.setAttribute("MetadataCreated", now);
        folder.setAttribute("MetadataUpdated", now);
        Element permissions = PlatformData.child(element, "Permissions");
        if (permissions != null)
        {
            folder.appendChild(permissions.cloneNode(true));
        }
        repository.server.addPending(element, folder);
        return (FolderInterface) repository.wrap(folder);
    }

    public void update() throws ServiceException, RemoteException
    {
        repository.server.commit(this);
    }

    public String getFolderType()
    {
        return element.getAttribute("FolderType");
    }

    List<MetadataInterface> children()
    {
        List<MetadataInterface> children = getSubfolders();
        children.addAll(getItems());
        return children;
    }

    private List<MetadataInterface> wrapAll(String association)
    {
        List<MetadataInterface> objects = new ArrayList<MetadataInterface>();
        for (Element e : PlatformData.associated(element, association))
        {
            objects.add(repository.wrap(e));
        }
        return objects;
    }
}
