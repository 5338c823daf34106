// Stand-in for the platform library (com.ralnoro.services): lightweight result of a browse search.
package com.ralnoro.services.information.browse;

public class BrowseMetadata
{
    private final String reposId;
    private final String nativeType;

    public BrowseMetadata(String reposId, String nativeType)
    {
        this.reposId = reposId;
        this.nativeType = nativeType;
    }

    public String getReposId() { return reposId; }

    public String getNativeType() { return nativeType; }
}
