// Stand-in for the platform library (com.ralnoro.svcs.content.navigation.client): bean for a node of a navigation
// tree.
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.framework.client.ContentObject;

public class NavigationNode
{
    private String id;
    private long objectType;
    private String navigationPath;
    private ObjectIdentity parentId;
    private ContentObject contentObject;

    public NavigationNode()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getObjectType()
    {
        return objectType;
    }

    public void setObjectType(long objectType)
    {
        this.objectType = objectType;
    }

    public String getNavigationPath()
    {
        return navigationPath;
    }

    public void setNavigationPath(String navigationPath)
    {
        this.navigationPath = navigationPath;
    }

    public ObjectIdentity getParentId()
    {
        return parentId;
    }

    public void setParentId(ObjectIdentity parentId)
    {
        this.parentId = parentId;
    }

    public ContentObject getContentObject()
    {
        return contentObject;
    }

    public void setContentObject(ContentObject contentObject)
    {
        this.contentObject = contentObject;
    }
}
