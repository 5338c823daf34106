// Stand-in for the platform library: the root of the metadata folder tree (see PlatformData).
package com.ralnoro.services.information.metadata;

import org.w3c.dom.Element;

class RootFolderObject extends FolderObject implements RootFolderInterface
{
    RootFolderObject(Repository repository, Element element)
    {
        super(repository, element);
    }
}
