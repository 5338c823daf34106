// Stand-in for the platform library (com.ralnoro.svcs.common.client): bean holding the child objects of a content
// object.
package com.ralnoro.svcs.common.client;

import java.util.List;

public class ChildReferenceList<T>
{
    private List<T> targetList;

    public ChildReferenceList()
    {
    }

    public List<T> getTargetList()
    {
        return targetList;
    }

    public void setTargetList(List<T> targetList)
    {
        this.targetList = targetList;
    }
}
