// Stand-in for the platform library (com.ralnoro.svcs.content.navigation.client): service that browses a tree of
// navigation nodes.
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.common.client.ContentFilterCriteria;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;

import java.util.List;

public interface NavigationService
{
    List<NavigationNode> getChildren(ContainerNode containerNode) throws ObjectNotFoundException;

    List<NavigationNode> getChildren(ContainerNode containerNode, ContentFilterCriteria filter)
            throws ObjectNotFoundException;

    NavigationNode getObjectByPath(String path, long objectType);

    NavigationNode getObjectById(ObjectIdentity objectIdentity);

    List<ContainerNode> getAncestors(NavigationNode node) throws ObjectNotFoundException;

    List<ContainerNode> getAncestorsWithChildren(NavigationNode node) throws ObjectNotFoundException;

    List<NavigationNode> getChildrenOfTypes(ContainerNode containerNode, String... objectTypeNames)
            throws ObjectNotFoundException;
}
