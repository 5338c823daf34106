// Stand-in for the platform library: the metadata repository of the data file (see PlatformData). Its searches
// evaluate the filter's XMLSelect against the objects' attributes and associations.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class Repository implements RepositoryInterface
{
    final MetadataServer server;
    final Element element;
    private List<MetadataInterface> rootFolders;

    Repository(MetadataServer server, Element element)
    {
        this.server = server;
        this.element = element;
    }

    public String getUniqueId() { return element.getAttribute("Id"); }

    public String getISName() { return element.getAttribute("Name"); }

    public String getHost() { return server.getHost(); }

    public String getUrl() { return element.getAttribute("Url"); }

    public ServerInterface getServer() { return server; }

    /** The live list of the top folder's subfolders, which refreshAllData() reloads in place. */
    public List getRootFolders()
    {
        if (rootFolders == null)
        {
            rootFolders = new ArrayList<MetadataInterface>();
            refreshAllData();
        }
        return rootFolders;
    }

    public void refreshAllData()
    {
        if (rootFolders != null)
        {
            rootFolders.clear();
            rootFolders.addAll(top().getSubfolders());
        }
    }

    public List browseSearch(FilterInterface filter) throws ServiceException
    {
        List<BrowseMetadata> found = new ArrayList<BrowseMetadata>();
        for (Object o : search(filter))
        {
            found.add(new BrowseMetadata(((MetadataObject) o).getEntityKey(), ((MetadataObject) o).element.getNodeName()));
        }
        return found;
    }

    /** An object by its key, written as key or key/type. */
    public MetadataInterface fetch(String id)
    {
        String[] parts = id.split("/", 2);
        MetadataObject found = find(parts[0]);
        return found == null || (parts.length > 1 && !found.element.getNodeName().equals(parts[1])) ? null : found;
    }

    public List search(FilterInterface filter) throws ServiceException
    {
        List<MetadataInterface> found = new ArrayList<MetadataInterface>();
        Predicate<Element> condition = condition(filter);
        for (Element e : objects())
        {
            if (condition.test(e))
            {
                found.add(wrap(e));
            }
        }
        return found;
    }

    public FilteredFolderInterface searchTreeFromBaseWithScope(FolderInterface baseFolder, FilterInterface filter, int numLevels)
        throws ServiceException, RemoteException
    {
        return filtered(((MetadataObject) baseFolder).element, condition(filter), numLevels);
    }

    // The base's objects that match, and below it (numLevels deep; negative: all the way) the filtered subfolders.
    private FilteredFolderObject filtered(Element folder, Predicate<Element> condition, int numLevels)
        throws ServiceException, RemoteException
    {
        FilteredFolderObject result = new FilteredFolderObject(this, folder);
        for (MetadataInterface child : ((FolderObject) wrap(folder)).children())
        {
            Element e = ((MetadataObject) child).element;
            if (condition.test(e))
            {
                result.items.add(child);
            }
            if (numLevels != 0 && child instanceof FolderInterface)
            {
                result.subfolders.add(filtered(e, condition, numLevels - 1));
            }
        }
        return result;
    }

    Predicate<Element> condition(FilterInterface filter) throws ServiceException
    {
        return XmlSelect.parse(filter.getXMLSelectString());
    }

    FolderObject top()
    {
        Element top = PlatformData.child(element, "Root");
        return top == null ? (FolderObject) wrap(PlatformData.child(element, "Collection")) : (FolderObject) wrap(top);
    }

    /** The folder tree below the top folder and the logical servers. */
    List<Element> objects() throws ServiceException
    {
        List<Element> all = new ArrayList<Element>();
        collect(top().element, all);
        all.addAll(PlatformData.associated(element, "LogicalServers"));
        return all;
    }

    private static void collect(Element e, List<Element> all)
    {
        all.add(e);
        for (Element child : PlatformData.associated(e, "SubTrees"))
        {
            collect(child, all);
        }
        all.addAll(PlatformData.associated(e, "Members"));
    }

    MetadataObject find(String key)
    {
        NodeList all = element.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++)
        {
            Element e = (Element) all.item(i);
            if (e.getAttribute("Id").equals(key))
            {
                return wrap(e);
            }
        }
        return null;
    }

    /** The object at a display path (/a/b) below the top folder; with a type, an object of that type is preferred. */
    MetadataInterface resolve(String displayPath, String type) throws ServiceException, RemoteException
    {
        MetadataInterface current = top();
        for (String name : displayPath.split("/"))
        {
            if (name.isEmpty())
            {
                continue;
            }
            MetadataInterface next = null;
            for (MetadataInterface child : current instanceof FolderObject ? ((FolderObject) current).children() : new ArrayList<MetadataInterface>())
            {
                if (child.getName().equals(name) && (next == null || child.getType().equals(type)))
                {
                    next = child;
                }
            }
            if (next == null)
            {
                return null;
            }
            current = next;
        }
        return current;
    }

    MetadataObject wrap(Element e)
    {
        switch (e.getNodeName())
        {
            case "Root": return new RootFolderObject(this, e);
            case "Tree":
            case "Collection": return new FolderObject(this, e);
            case "Package": return new PackageObject(this, e);
            case "LogicalServer": return new LogicalServerObject(this, e);
            default: return new MetadataObject(this, e);
        }
    }
}
