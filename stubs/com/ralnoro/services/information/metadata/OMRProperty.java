// Stand-in for the platform library (com.ralnoro.services): a named property of a metadata object.
package com.ralnoro.services.information.metadata;

public class OMRProperty
{
    private final String name;
    private final String value;

    public OMRProperty(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public String getValue() { return value; }
}
