// Stand-in for the platform library (com.ralnoro.svcs.content.framework.client): content object bean with authoring
// details.
package com.ralnoro.svcs.content.framework.client;

import java.util.Date;

public class ContentComponent extends ContentObject
{
    private String createdBy;
    private Date creationDate;
    private String description;
    private String modifiedBy;
    private Date modifiedDate;

    public ContentComponent()
    {
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getModifiedBy()
    {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }
}
