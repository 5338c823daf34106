/*
 * Holds the settings of one search as a mutable bean: a path, search text, a user, two include
 * flags, lists of types to include and to exclude, a level count, and from/to date pairs for
 * creation and modification.
 */
package com.ralnoro.dataservices.metadata.dto;

import java.util.Date;
import java.util.List;

public class MetadataServiceSearchCriteria
{
	/**
	 * Public and without a getter or setter, unlike every other field, so callers read and write
	 * it directly; it starts false.
	 */
	public boolean isDAV;
	private String path;
	private String searchText;
	private String user;
	private boolean includeDescriptions;
	private boolean includeKeyWords;
	private List<String> types;
	private List<String> excludedTypes;
	/**
	 * Starts at 0 and is stored as given by setNumLevels.
	 */
	private int numLevels;
	/**
	 * Each of the four dates starts null and is set on its own; this class never relates a from
	 * date to its matching to date.
	 */
	private Date fromCreatedDate;
	private Date toCreatedDate;
	private Date fromModifiedDate;
	private Date toModifiedDate;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public boolean isIncludeDescriptions() {
		return includeDescriptions;
	}

	public void setIncludeDescriptions(boolean includeDescriptions) {
		this.includeDescriptions = includeDescriptions;
	}

	public boolean isIncludeKeyWords() {
		return includeKeyWords;
	}

	public void setIncludeKeyWords(boolean includeKeyWords) {
		this.includeKeyWords = includeKeyWords;
	}

	public List<String> getTypes() {
		return types;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list also change
	 * these criteria; setExcludedTypes does the same.
	 */
	public void setTypes(List<String> types) {
		this.types = types;
	}

	public List<String> getExcludedTypes() {
		return excludedTypes;
	}

	public void setExcludedTypes(List<String> excludedTypes) {
		this.excludedTypes = excludedTypes;
	}

	public int getNumLevels() {
		return numLevels;
	}

	public void setNumLevels(int numLevels) {
		this.numLevels = numLevels;
	}

	public Date getFromCreatedDate() {
		return fromCreatedDate;
	}

	public void setFromCreatedDate(Date fromCreatedDate) {
		this.fromCreatedDate = fromCreatedDate;
	}

	public Date getToCreatedDate() {
		return toCreatedDate;
	}

	public void setToCreatedDate(Date toCreatedDate) {
		this.toCreatedDate = toCreatedDate;
	}

	public Date getFromModifiedDate() {
		return fromModifiedDate;
	}

	public void setFromModifiedDate(Date fromModifiedDate) {
		this.fromModifiedDate = fromModifiedDate;
	}

	public Date getToModifiedDate() {
		return toModifiedDate;
	}

	public void setToModifiedDate(Date toModifiedDate) {
		this.toModifiedDate = toModifiedDate;
	}
}
