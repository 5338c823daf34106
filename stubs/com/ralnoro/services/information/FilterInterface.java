// Stand-in for the platform library (com.ralnoro.services): a search filter; repositories evaluate its XMLSelect.
package com.ralnoro.services.information;

public interface FilterInterface
{
    int getOMRFlags();
    void setOMRFlags(int flags);
    String getXMLSelectString();
}
