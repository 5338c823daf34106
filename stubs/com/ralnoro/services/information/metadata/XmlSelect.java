// Stand-in for the platform library: evaluates an XMLSelect as the search filters write it, e.g.
// <XMLSelect Search="Transformation[((@PublicType = 'Report') AND (@Name ? 'sales'))][ResponsibleParties/*[@Name='sasdemo']]" />
// The search type is an element name of the data file or *; @X is the object's attribute X; '=' equals, '?' contains,
// '=:' begins with (all ignoring case); A/*[condition] holds when one object of association A meets the condition,
// and several such paths joined by '/' must all hold.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.io.StringReader;
import java.util.Locale;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class XmlSelect
{
    private final String text;
    private int pos;

    private XmlSelect(String text)
    {
        this.text = text;
    }

    static Predicate<Element> parse(String xmlSelect) throws ServiceException
    {
        try
        {
            Element select = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xmlSelect))).getDocumentElement();
            return new XmlSelect(select.getAttribute("Search")).search();
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceException("Bad XMLSelect " + xmlSelect + ": " + e.getMessage(), e);
        }
    }

    private Predicate<Element> search() throws ServiceException
    {
        int bracket = text.indexOf('[');
        String type = (bracket < 0 ? text : text.substring(0, bracket)).trim();
        pos = bracket < 0 ? text.length() : bracket;
        Predicate<Element> result = e -> "*".equals(type) || e.getNodeName().equals(type);
        while (skip() && peek('['))
        {
            pos++;
            skip();
            Predicate<Element> group = peek('(') || peek('@') ? or() : paths();
            expect(']');
            result = result.and(group);
        }
        if (pos < text.length())
        {
            throw new ServiceException("Unexpected text at " + pos + " in " + text);
        }
        return result;
    }

    // Association/*[condition](/Association/*[condition])*
    private Predicate<Element> paths() throws ServiceException
    {
        Predicate<Element> result = e -> true;
        while (true)
        {
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != '/')
            {
                pos++;
            }
            String association = text.substring(start, pos).trim();
            expect('/');
            expect('*');
            expect('[');
            Predicate<Element> condition = or();
            expect(']');
            result = result.and(e -> PlatformData.associated(e, association).stream().anyMatch(condition));
            if (!skip() || !peek('/'))
            {
                return result;
            }
            pos++;
        }
    }

    private Predicate<Element> or() throws ServiceException
    {
        Predicate<Element> result = and();
        while (word("OR"))
        {
            result = result.or(and());
        }
        return result;
    }

    private Predicate<Element> and() throws ServiceException
    {
        Predicate<Element> result = comparison();
        while (word("AND"))
        {
            result = result.and(comparison());
        }
        return result;
    }

    private Predicate<Element> comparison() throws ServiceException
    {
        skip();
        if (peek('('))
        {
            pos++;
            Predicate<Element> inner = or();
            expect(')');
            return inner;
        }
        expect('@');
        int start = pos;
        while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos)))
        {
            pos++;
        }
        String attribute = text.substring(start, pos);
        skip();
        String op = text.startsWith("=:", pos) ? "=:" : text.substring(pos, Math.min(pos + 1, text.length()));
        if (!op.equals("=:") && !op.equals("=") && !op.equals("?"))
        {
            throw new ServiceException("Unknown operator at " + pos + " in " + text);
        }
        pos += op.length();
        skip();
        expect('\'');
        int end = text.indexOf('\'', pos);
        if (end < 0)
        {
            throw new ServiceException("Unclosed value in " + text);
        }
        String value = text.substring(pos, end).toLowerCase(Locale.ROOT);
        pos = end + 1;
        return e -> {
            String actual = e.hasAttribute(attribute) ? e.getAttribute(attribute).toLowerCase(Locale.ROOT) : null;
            return actual != null && (op.equals("=") ? actual.equals(value) : op.equals("?") ? actual.contains(value) : actual.startsWith(value));
        };
    }

    private boolean word(String word)
    {
        skip();
        if (text.regionMatches(true, pos, word, 0, word.length()))
        {
            pos += word.length();
            return true;
        }
        return false;
    }

    private boolean skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
        return pos < text.length();
    }

    private boolean peek(char c)
    {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws ServiceException
    {
        skip();
        if (!peek(c))
        {
            throw new ServiceException("Expected " + c + " at " + pos + " in " + text);
        }
        pos++;
    }
}
