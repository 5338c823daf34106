// Stand-in for the platform library (com.ralnoro.services): the properties of a metadata object by name.
package com.ralnoro.services.information.metadata.propertybag;

import java.util.Map;

public interface PropertyBagInterface extends Map<Object, Object>
{
    String getString(String key);
}
