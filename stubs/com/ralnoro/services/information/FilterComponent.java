// Stand-in for the platform library (com.ralnoro.services): one condition of a WebDAV search, or an and/or of several.
// Relations: 0 equals, 1 contains, 2 begins with, 3 ends with, 4 defined, 5 not defined. Aggregation: 0 and, 1 or.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

public class FilterComponent
{
    String property;
    int relation;
    String value;
    int aggregation;
    final List<FilterComponent> components = new ArrayList<FilterComponent>();

    public FilterComponent()
    {
    }

    public FilterComponent(String property, int relation, String value)
    {
        setFilter(property, relation, value);
    }

    public void setAggregation(int aggregation) { this.aggregation = aggregation; }

    public void addComponent(FilterComponent component) { components.add(component); }

    public void setFilter(String property, int relation, String value)
    {
        this.property = property;
        this.relation = relation;
        this.value = value;
    }
}
