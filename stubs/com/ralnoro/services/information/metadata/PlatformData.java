// Stand-in for the platform's servers: the metadata server, the WebDAV repository and the logical servers hold what
// one XML data file says. The system property ralnoro.platform.data names the file (default: stubs/platform.xml);
// each file is read once and then kept in memory, where folder creation and deletion change it.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PlatformData
{
    public static final String DATA_FILE_PROPERTY = "ralnoro.platform.data";

    private static final Map<String, Document> DOCUMENTS = new HashMap<String, Document>();
    private static final AtomicInteger KEYS = new AtomicInteger();

    private PlatformData()
    {
    }

    /** The context of a user signed in to the platform that the data file describes. */
    public static UserContextInterface signIn(String user, String host) throws ServiceException
    {
        Element platform = load(new File(System.getProperty(DATA_FILE_PROPERTY, "stubs/platform.xml"))).getDocumentElement();
        MetadataServer server = new MetadataServer(child(platform, "MetadataServer"), user, host);
        List<RepositoryInterface> repositories = new ArrayList<RepositoryInterface>();
        repositories.add(server.repository);
        for (Element dav : elements(platform, "DAVRepository"))
        {
            repositories.add(new DavRepository(server, dav));
        }
        return new UserContext(server, repositories);
    }

    static synchronized Document load(File file) throws ServiceException
    {
        String key = file.getAbsolutePath();
        Document document = DOCUMENTS.get(key);
        if (document == null)
        {
            try
            {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            }
            catch (Exception e)
            {
                throw new ServiceException("Cannot read the platform data " + key + ": " + e.getMessage(), e);
            }
            NodeList all = document.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++)
            {
                Element e = (Element) all.item(i);
                if (e.hasAttribute("Name") && !e.hasAttribute("Id"))
                {
                    e.setAttribute("Id", newKey());
                }
            }
            DOCUMENTS.put(key, document);
        }
        return document;
    }

    static String newKey()
    {
        return "A5" + Integer.toString(KEYS.incrementAndGet(), 36).toUpperCase();
    }

    /** A path of the data file, relative ones taken from the folder that holds the file. */
    static File resolve(Element element, String path)
    {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(new File(URI.create(element.getOwnerDocument().getDocumentURI())).getParentFile(), path);
    }

    static Element child(Element parent, String name)
    {
        List<Element> found = elements(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<Element> elements(Element parent, String name)
    {
        List<Element> found = new ArrayList<Element>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
            {
                found.add((Element) n);
            }
        }
        return found;
    }

    /** The objects of an association such as SubTrees, Members or Keywords. */
    static List<Element> associated(Element parent, String association)
    {
        return elements(child(parent, association), null);
    }
}
