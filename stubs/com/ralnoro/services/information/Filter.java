// Stand-in for the platform library (com.ralnoro.services): a search filter. Its XMLSelect names the metadata type
// searched for; its WebDAV basic search is rendered from its filter component tree.
package com.ralnoro.services.information;

import com.ralnoro.services.util.XMLUtil;

public class Filter implements FilterInterface
{
    private static final String[] RELATIONS = { "eq", "contains", "begins-with", "ends-with", "is-defined", "not-defined" };

    private int omrFlags;
    private String omrTemplate;
    private String type;
    private FilterComponent component;

    public Filter()
    {
    }

    public int getOMRFlags() { return omrFlags; }

    public void setOMRFlags(int flags) { omrFlags = flags; }

    public void setOMRTemplate(String template) { omrTemplate = template; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public void setFilterComponent(FilterComponent component) { this.component = component; }

    public String getXMLSelectString()
    {
        return "<XMLSelect Search=\"" + (type == null ? "*" : type) + "\" />\n";
    }

    /** The filter component tree as a WebDAV basic search condition: and/or elements around relation elements. */
    public String getDAVBasicSearchString()
    {
        StringBuffer sb = new StringBuffer("<where>");
        if (component != null)
        {
            render(component, sb);
        }
        return sb.append("</where>").toString();
    }

    private static void render(FilterComponent fc, StringBuffer sb)
    {
        if (fc.components.isEmpty())
        {
            sb.append('<').append(RELATIONS[fc.relation]).append(" prop=\"").append(XMLUtil.normalize(fc.property))
              .append("\" literal=\"").append(XMLUtil.normalize(fc.value)).append("\"/>");
            return;
        }
        String aggregation = fc.aggregation == 1 ? "or" : "and";
        sb.append('<').append(aggregation).append('>');
        for (FilterComponent child : fc.components)
        {
            render(child, sb);
        }
        sb.append("</").append(aggregation).append('>');
    }
}
