// Stand-in for the platform library (com.ralnoro.svcs.commons): bean identifying a content object by id and type.
package com.ralnoro.svcs.commons;

public class ObjectIdentity
{
    private String id;
    private long objectType;

    public ObjectIdentity()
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
}
