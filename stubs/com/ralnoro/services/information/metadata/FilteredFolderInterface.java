// Stand-in for the platform library (com.ralnoro.services): a folder holding only the objects a search kept.
package com.ralnoro.services.information.metadata;

public interface FilteredFolderInterface extends FolderInterface
{
}
