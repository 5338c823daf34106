// Stand-in for the platform library (com.ralnoro.util): fills $NAME and ${NAME} variables of a text template
// from a map.
package com.ralnoro.util;

import java.util.Map;

public class SimpleTemplate
{
    private final String template;
    private final Map values;
    private final char varChar;
    private final char openChar;
    private final char closeChar;

    public SimpleTemplate(String template, Map values, char varChar, char openChar, char closeChar)
    {
        this.template = template;
        this.values = values;
        this.varChar = varChar;
        this.openChar = openChar;
        this.closeChar = closeChar;
    }

    /**
     * Replaces each $NAME and ${NAME} (NAME = letters, digits, underscore) whose NAME is a key of the map by
     * String.valueOf(value); unknown names stay as written.
     */
    public String format()
    {
        StringBuilder out = new StringBuilder(template.length());
        int i = 0;
        while (i < template.length())
        {
            char c = template.charAt(i);
            if (c == varChar)
            {
                boolean braced = i + 1 < template.length() && template.charAt(i + 1) == openChar;
                int start = braced ? i + 2 : i + 1;
                int end = start;
                while (end < template.length() && isNameChar(template.charAt(end)))
                {
                    end++;
                }
                String name = template.substring(start, end);
                boolean complete = !braced || (end < template.length() && template.charAt(end) == closeChar);
                if (end > start && complete && values.containsKey(name))
                {
                    out.append(String.valueOf(values.get(name)));
                    i = braced ? end + 1 : end;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static boolean isNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
