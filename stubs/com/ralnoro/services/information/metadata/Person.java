// Stand-in for the platform library: a person of the data file (see PlatformData); MyFolder is the path of their
// My Folder.
package com.ralnoro.services.information.metadata;

import org.w3c.dom.Element;

class Person extends MetadataObject implements IdentityInterface
{
    Person(Repository repository, Element element)
    {
        super(repository, element);
    }
}
