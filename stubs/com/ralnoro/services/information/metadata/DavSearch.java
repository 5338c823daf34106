// Stand-in for the platform library: evaluates a WebDAV basic search condition as Filter.getDAVBasicSearchString()
// renders it (and, or, eq, contains, begins-with, ends-with, is-defined, not-defined) against the properties of the
// repository's objects: displayname (Name), description (Desc), iscollection (folders), type (PublicType) and
// version (Version). Values are compared ignoring case.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DavSearch
{
    static Predicate<Element> parse(String where) throws ServiceException
    {
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(where))).getDocumentElement();
            List<Element> conditions = PlatformData.elements(root, null);
            return conditions.isEmpty() ? e -> false : condition(conditions.get(0));
        }
        catch (Exception e)
        {
            throw new ServiceException("Bad WebDAV search " + where + ": " + e.getMessage(), e);
        }
    }

    private static Predicate<Element> condition(Element c)
    {
        String relation = c.getNodeName();
        if (relation.equals("and") || relation.equals("or"))
        {
            Predicate<Element> result = e -> relation.equals("and");
            for (Element child : PlatformData.elements(c, null))
            {
                result = relation.equals("and") ? result.and(condition(child)) : result.or(condition(child));
            }
            return result;
        }
        String property = c.getAttribute("prop");
        String literal = c.getAttribute("literal").toLowerCase(Locale.ROOT);
        return e -> {
            String value = property(e, property.substring(Math.max(property.lastIndexOf('}'), property.lastIndexOf(':')) + 1));
            switch (relation)
            {
                case "is-defined": return value != null;
                case "not-defined": return value == null;
                case "eq": return value != null && value.toLowerCase(Locale.ROOT).equals(literal);
                case "contains": return value != null && value.toLowerCase(Locale.ROOT).contains(literal);
                case "begins-with": return value != null && value.toLowerCase(Locale.ROOT).startsWith(literal);
                default: return value != null && value.toLowerCase(Locale.ROOT).endsWith(literal);
            }
        };
    }

    private static String property(Element e, String name)
    {
        switch (name)
        {
            case "displayname": return e.getAttribute("Name");
            case "iscollection": return e.getNodeName().equals("Collection") ? "1" : null;
            case "description": return e.hasAttribute("Desc") ? e.getAttribute("Desc") : null;
            case "type": return e.hasAttribute("PublicType") ? e.getAttribute("PublicType") : null;
            case "version": return e.hasAttribute("Version") ? e.getAttribute("Version") : null;
            default: return null;
        }
    }
}
