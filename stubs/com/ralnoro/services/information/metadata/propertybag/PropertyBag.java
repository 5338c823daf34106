// Stand-in for the platform library (com.ralnoro.services): a property bag, filled by whoever builds it.
package com.ralnoro.services.information.metadata.propertybag;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.HashMap;

public class PropertyBag extends HashMap<Object, Object> implements PropertyBagInterface
{
    public PropertyBag(MetadataInterface mdi)
    {
    }

    public Object put(String key, Object value)
    {
        return super.put(key, value);
    }

    public String getString(String key)
    {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
