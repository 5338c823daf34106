/*
 * Resource-bundle lookup for this package: one shared RB built over the "Resources" bundle backs
 * static methods that forward to RBBase.
 */
package com.ralnoro.dataservices.metadata;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

	private  static RB rb = new RB();
	
	public RB() {
		super("Resources");
	}
	
	/**
	 * Joins the two keys with no separator, so classKey "Item" and subkey ".name" look up
	 * "Item.name"; the caller must supply any dot.
	 */
	public static String getStringResource(String classKey, String subkey) {
		return rb._getStringResource(classKey+subkey);
	}
	
	public static String getStringResource(String classKey, String subkey, Locale loc) {
		return rb._getStringResource(classKey+subkey, loc);
	}
	
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	public static String getStringResource(String key, Locale loc) {
		return rb._getStringResource(key, loc);
	}
	
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
	    
}
