// Stand-in for the platform library: a logical server of the data file (see PlatformData). Directory is the folder
// its workspace serves; each of its Libraries names a directory, relative to that folder, whose CSV files are data sets.
package com.ralnoro.services.information.metadata;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class LogicalServerObject extends MetadataObject implements LogicalServerInterface
{
    LogicalServerObject(Repository repository, Element element)
    {
        super(repository, element);
    }

    public String getClassIdentifier() { return element.getAttribute("ClassIdentifier"); }

    public File getDirectory()
    {
        return PlatformData.resolve(element, element.getAttribute("Directory"));
    }

    public Map<String, File> getLibraries()
    {
        Map<String, File> libraries = new LinkedHashMap<String, File>();
        for (Element library : PlatformData.associated(element, "Libraries"))
        {
            libraries.put(library.getAttribute("Name"), new File(getDirectory(), library.getAttribute("Directory")));
        }
        return libraries;
    }
}
