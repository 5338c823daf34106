// Stand-in for the platform library (com.ralnoro.svcs.content.platform.di.client): content bean for a table and its
// columns.
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.svcs.common.client.ChildReferenceList;

public class Table
{
    private ChildReferenceList<Column> columns;

    public Table()
    {
    }

    public ChildReferenceList<Column> getColumns()
    {
        return columns;
    }

    public void setColumns(ChildReferenceList<Column> columns)
    {
        this.columns = columns;
    }
}
