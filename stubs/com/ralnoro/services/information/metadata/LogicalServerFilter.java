// Stand-in for the platform library (com.ralnoro.services): selects the logical servers of a repository.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class LogicalServerFilter extends Filter
{
    public LogicalServerFilter()
    {
        setType("LogicalServer");
    }
}
