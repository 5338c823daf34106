// Stand-in for the platform library: the WebDAV repository of the data file (see PlatformData). Its URL starts with
// dav:, its objects have SBIP://<IS name>/... paths, and its searches evaluate the filter's WebDAV basic search.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

import java.rmi.RemoteException;
import java.util.function.Predicate;

import org.w3c.dom.Element;

class DavRepository extends Repository implements DAVRepositoryInterface
{
    DavRepository(MetadataServer server, Element element)
    {
        super(server, element);
    }

    public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException
    {
        return resolve(path.getDisplayPath(), path.type());
    }

    Predicate<Element> condition(FilterInterface filter) throws ServiceException
    {
        return DavSearch.parse(((Filter) filter).getDAVBasicSearchString());
    }
}
