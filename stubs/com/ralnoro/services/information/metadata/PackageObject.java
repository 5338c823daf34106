// Stand-in for the platform library: a package of the publish tier, kept in the data file (see PlatformData).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.publish.metadata.PackageInterface;

import org.w3c.dom.Element;

class PackageObject extends MetadataObject implements PackageInterface
{
    PackageObject(Repository repository, Element element)
    {
        super(repository, element);
    }

    public String getDisplayName() { return getName(); }

    public String getDisplayDescription() { return getDescription(); }
}
