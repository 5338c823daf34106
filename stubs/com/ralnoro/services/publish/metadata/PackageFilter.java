// Stand-in for the platform library (com.ralnoro.services): finds packages by description and by abstract.
// Relations as in determineFilterRelation: 0 equals, 2 and 3 begin with, anything else contains.
package com.ralnoro.services.publish.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageFilter extends Filter
{
    protected List _keywords = new ArrayList();
    private String description;
    private int relationship = 1;
    private final List<String> abstractWords = new ArrayList<String>();

    public PackageFilter()
    {
        setType("Package");
    }

    public PackageFilter(String type, int relationship, String searchText)
    {
        setType(type);
        setDescription(searchText, relationship);
    }

    public void setDescription(String description, int relationship)
    {
        this.description = description;
        this.relationship = relationship;
    }

    public void addKeyword(String keyword)
    {
        _keywords.add(keyword);
    }

    public void setAbstract(List keywords)
    {
        abstractWords.clear();
        for (Object keyword : keywords)
        {
            abstractWords.add(String.valueOf(keyword));
        }
    }

    public String getXMLSelectString()
    {
        String op = relationship == 0 ? "=" : (relationship == 2 || relationship == 3) ? "=:" : "?";
        List<String> criteria = new ArrayList<String>();
        if (description != null)
        {
            criteria.add("@Desc " + op + " '" + XMLUtil.normalize(description) + "'");
        }
        for (String word : abstractWords)
        {
            criteria.add("@Abstract " + op + " '" + XMLUtil.normalize(word) + "'");
        }
        String select = criteria.isEmpty() ? "" : "[(" + String.join(" OR ", criteria) + ")]";
        return "<XMLSelect Search=\"" + (getType() == null ? "*" : getType()) + select + "\" />\n";
    }
}
