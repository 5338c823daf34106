// Stand-in for the platform library (com.ralnoro.services): the root of the metadata folder tree.
package com.ralnoro.services.information.metadata;

public interface RootFolderInterface extends FolderInterface
{
}
