// Stand-in for the platform library (com.ralnoro.util): base of the per-package resource bundle accessors (RB
// classes).
package com.ralnoro.util;

import java.util.Locale;
import java.util.ResourceBundle;

public abstract class RBBase
{
    private final String baseName;

    /**
     * @param bundleName bundle name relative to the package of the subclass, e.g. "Resources"
     */
    protected RBBase(String bundleName)
    {
        baseName = getClass().getPackage().getName() + "." + bundleName;
    }

    protected String _getStringResource(String key)
    {
        return _getStringResource(key, null);
    }

    protected String _getStringResource(String key, Locale locale)
    {
        return getBundle(locale).getString(key);
    }

    protected ResourceBundle _getResources()
    {
        return getBundle(null);
    }

    // A locale without its own file falls back to the base file, never to the JVM's default locale.
    private ResourceBundle getBundle(Locale locale)
    {
        return ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault(),
                getClass().getClassLoader(),
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }
}
