// Stand-in for the platform library: a type descriptor of the data file (see PlatformData): TypeName, MetadataType,
// Icon, ContainerType, ContainerAssociation, and a Text (Label, Desc) per Locale.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.util.Locale;

import org.w3c.dom.Element;

class TypeDescriptor implements TypeDescriptorInterface
{
    private final Element element;

    TypeDescriptor(Element element)
    {
        this.element = element;
    }

    public String getIconName() { return element.getAttribute("Icon"); }

    public String getType() { return getType(Locale.getDefault()); }

    public String getType(Locale locale) { return text(locale, "Label"); }

    public String getDescription(Locale locale) { return text(locale, "Desc"); }

    public String getMetadataType() { return element.getAttribute("MetadataType"); }

    public String getContainerType() { return element.getAttribute("ContainerType"); }

    public String getContainerAssociation() { return element.getAttribute("ContainerAssociation"); }

    public String getTypeName() { return element.getAttribute("TypeName"); }

    // The text of the locale, else of its language, else the one without a locale.
    private String text(Locale locale, String attribute)
    {
        Element best = null;
        int bestScore = -1;
        for (Element text : PlatformData.elements(element, "Text"))
        {
            String l = text.getAttribute("Locale");
            int score = l.equals(locale.toString()) ? 3 : l.equals(locale.getLanguage()) ? 2 : l.isEmpty() ? 1 : 0;
            if (score > bestScore)
            {
                best = text;
                bestScore = score;
            }
        }
        return best == null ? null : best.getAttribute(attribute);
    }
}
