// Stand-in for the platform library (com.ralnoro.services): the path of an object, SBIP://<repository>/<folder
// path>/<name>(<type>), the type being optional. Absolute paths (/a/b) are taken on the user's auth server.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.ServerInterface;

import java.rmi.RemoteException;

public class PathUrl
{
    static final String SBIP = "SBIP://";

    private final String url;

    public PathUrl(String path)
    {
        url = path;
    }

    public static boolean isAbsolutePath(String path)
    {
        return path != null && path.startsWith("/");
    }

    public static PathUrl newPathUrlFromAbsolutePath(ServerInterface server, String path) throws RemoteException
    {
        return new PathUrl(SBIP + server.getName() + path);
    }

    /** The repository part; null for a path that is not an SBIP URL. */
    public String getRepository()
    {
        if (url == null || !url.startsWith(SBIP))
        {
            return null;
        }
        int slash = url.indexOf('/', SBIP.length());
        return slash < 0 ? url.substring(SBIP.length()) : url.substring(SBIP.length(), slash);
    }

    /** The folder path and name without repository and type: /a/b. */
    public String getDisplayPath()
    {
        String repository = getRepository();
        String path = repository == null ? url : url.substring(SBIP.length() + repository.length());
        String type = type();
        path = type == null ? path : path.substring(0, path.length() - type.length() - 2);
        return path.isEmpty() ? "/" : path;
    }

    String type()
    {
        int open = url.lastIndexOf('(');
        return url.endsWith(")") && open >= 0 ? url.substring(open + 1, url.length() - 1) : null;
    }

    public String toString()
    {
        return url;
    }
}
