// Stand-in for the platform library: the metadata server of the data file (see PlatformData), as one user sees it.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

class MetadataServer implements MetadataServerInterface
{
    final Element element;
    final String user;
    final String host;
    final Repository repository;
    // folders made but not yet added by their parent's update(): {parent element, new folder element}
    private final List<Element[]> pending = new ArrayList<Element[]>();

    MetadataServer(Element element, String user, String host)
    {
        this.element = element;
        this.user = user;
        this.host = host;
        repository = new Repository(this, element);
    }

    public String getName() { return element.getAttribute("Name"); }

    public String getHost() { return host; }

    public RootFolderInterface getRootFolder() throws ServiceException, RemoteException
    {
        return (RootFolderInterface) repository.top();
    }

    public List getRepositoryNames()
    {
        List<String> names = new ArrayList<String>();
        names.add(getName());
        for (Element dav : PlatformData.elements((Element) element.getParentNode(), "DAVRepository"))
        {
            names.add(dav.getAttribute("Name"));
        }
        return names;
    }

    public TypeDescriptorInterface getTypeDescriptor(String type)
    {
        for (Element e : PlatformData.associated(element, "TypeDescriptors"))
        {
            if (e.getAttribute("TypeName").equals(type))
            {
                return new TypeDescriptor(e);
            }
        }
        return null;
    }

    public FolderInterface getHomeFolder(IdentityInterface identity, UserFolderType type, FilterInterface filter)
        throws ServiceException, RemoteException
    {
        MetadataObject person = identity != null ? (MetadataObject) identity : person(user);
        if (person == null || !person.element.hasAttribute("MyFolder"))
        {
            return null;
        }
        return (FolderInterface) repository.resolve(person.element.getAttribute("MyFolder"), null);
    }

    public void clearPendingChanges(boolean flag)
    {
        pending.clear();
    }

    Person person(String name)
    {
        for (Element e : PlatformData.associated(element, "Persons"))
        {
            if (e.getAttribute("Name").equals(name))
            {
                return new Person(repository, e);
            }
        }
        return null;
    }

    void addPending(Element parent, Element folder)
    {
        pending.add(new Element[] { parent, folder });
    }

    /** Adds the folders made in the parent; a name the parent already holds refuses them all. */
    void commit(FolderObject parent) throws ServiceException, RemoteException
    {
        List<String> names = new ArrayList<String>();
        for (MetadataInterface child : parent.children())
        {
            names.add(child.getName());
        }
        List<Element> made = new ArrayList<Element>();
        for (Element[] change : pending)
        {
            if (change[0] == parent.element)
            {
                String name = change[1].getAttribute("Name");
                if (names.contains(name))
                {
                    throw new ServiceException("A folder named " + name + " already exists in " + parent.getName() + ".");
                }
                names.add(name);
                made.add(change[1]);
            }
        }
        Element subTrees = PlatformData.child(parent.element, "SubTrees");
        if (subTrees == null && !made.isEmpty())
        {
            subTrees = (Element) parent.element.appendChild(parent.element.getOwnerDocument().createElement("SubTrees"));
        }
        for (Iterator<Element[]> it = pending.iterator(); it.hasNext(); )
        {
            Element[] change = it.next();
            if (change[0] == parent.element)
            {
                subTrees.appendChild(change[1]);
                it.remove();
            }
        }
    }
}
