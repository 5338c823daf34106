package com.ralnoro.dataservices.metadata.filters;

import com.ralnoro.services.publish.metadata.PackageFilter;

/**
 * Provides a <code>Filter</code> specific to the search
 * for metadata content known as packages and coming from
 * the publish tier.
 */
public final class PackageAttributeFilter extends PackageFilter {
	private static final long serialVersionUID = 2L;
	
	/**
	 * Creates the default instance.
	 */
	public PackageAttributeFilter() {}

	
	public PackageAttributeFilter(String type, int relationship , String searchText) {
		super(type, relationship, searchText);
	}

	public String getTextRole() {
		return null;
	}
	
	public String getXMLSelectString() {
		// Hands any pending keywords to setAbstract and clears them before the parent builds the
		// select, so a repeat call does not pass them again.
		if (_keywords.size() > 0) {
			setAbstract(_keywords);
			_keywords.clear();
		}
		return super.getXMLSelectString();
	}

}
