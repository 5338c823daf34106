// Stand-in for the platform library (com.ralnoro.svcs.content.framework.client): bean describing a content object.
package com.ralnoro.svcs.content.framework.client;

public class ContentObject
{
    private String id;
    private String name;
    private long objectType;
    private String objectTypeName;

    public ContentObject()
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

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getObjectType()
    {
        return objectType;
    }

    public void setObjectType(long objectType)
    {
        this.objectType = objectType;
    }

    public String getObjectTypeName()
    {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName)
    {
        this.objectTypeName = objectTypeName;
    }
}
