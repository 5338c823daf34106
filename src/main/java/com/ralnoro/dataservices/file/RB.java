/*
 * Looks up localized strings from the "Resources" bundle through RBBase, using the one shared
 * instance held in rb. The two-part overloads join their parts with no separator, so ("dlg.",
 * "title") looks up the key "dlg.title".
 */
package com.ralnoro.dataservices.file;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	private static RB rb= new RB();

	public RB()
	{
		super("Resources");
	}

	public static String getStringResource(String firstPart, String secondPart)
	{
		return rb._getStringResource(firstPart+secondPart);
	}

	public static String getStringResource(String firstPart, String secondPart, Locale loc)
	{
		return rb._getStringResource(firstPart+secondPart, loc);
	}

	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale loc)
	{
		return rb._getStringResource(key, loc);
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
