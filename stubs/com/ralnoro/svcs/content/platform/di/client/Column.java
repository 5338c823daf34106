// Stand-in for the platform library (com.ralnoro.svcs.content.platform.di.client): content bean for a column of a
// table.
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class Column extends ContentComponent
{
    public Column()
    {
    }
}
