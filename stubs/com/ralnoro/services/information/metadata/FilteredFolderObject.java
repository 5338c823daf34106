// Stand-in for the platform library: a folder as a search left it, holding only the objects that matched and the
// filtered subfolders within the search's scope.
package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class FilteredFolderObject extends FolderObject implements FilteredFolderInterface
{
    final List<MetadataInterface> items = new ArrayList<MetadataInterface>();
    final List<MetadataInterface> subfolders = new ArrayList<MetadataInterface>();

    FilteredFolderObject(Repository repository, Element element)
    {
        super(repository, element);
    }

    public List<MetadataInterface> getSubfolders() { return new ArrayList<MetadataInterface>(subfolders); }

    public List<MetadataInterface> getItems() { return new ArrayList<MetadataInterface>(items); }
}
