/*
 * Holds one node of a tree of entries as a mutable bean: a label and four path strings, a
 * permission bit set, a type, a size, an engine name, a modification date, a status, and a list of
 * child items of this same class, through which nodes nest.
 */
package com.ralnoro.dataservices.file.dto;

import java.util.Date;
import java.util.List;

public class FileServiceItem
{
	private String label;
	private String fullPath;
	private String displayPath;
	private String parentFullPath;
	private String internalFullPath;
	/**
	 * A bit set tested against the constants below, which are the single bits 1, 64 and 512; for
	 * example, 65 gives (65 & READ_PERMISSION) != 0 and (65 & DELETE_PERMISSION) != 0 but (65 &
	 * WRITE_MEMBERDATA_PERMISSION) == 0.
	 */
	private int permissions;
	private FileServiceType type;
	private int size;
	private String engine;
	private Date modifyDate;
	private int status;
	/**
	 * Null until setChildren is called, because neither constructor creates a list.
	 */
	private List<FileServiceItem> children;

	public static int READ_PERMISSION = 1;
	public static int DELETE_PERMISSION = 64;
	public static int WRITE_MEMBERDATA_PERMISSION = 512;

	public FileServiceItem() {
		// Passes nulls for label and fullPath, so every field starts at its Java default: null for
		// objects and 0 for the int fields.
		this(null, null);
	}
	/**
	 * Assigns through the setters, so an override of setLabel or setFullPath in a subclass also
	 * runs during construction.
	 */
	public FileServiceItem(String label, String fullPath) {
		this.setLabel(label);
		this.setFullPath(fullPath);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getDisplayPath() {
		return displayPath;
	}

	public void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}

	public String getParentFullPath() {
		return parentFullPath;
	}

	public void setParentFullPath(String parentFullPath) {
		this.parentFullPath = parentFullPath;
	}

	public String getInternalFullPath() {
		return internalFullPath;
	}

	public void setInternalFullPath(String internalFullPath) {
		this.internalFullPath = internalFullPath;
	}

	public int getPermissions() {
		return permissions;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

	public FileServiceType getType() {
		return type;
	}

	public void setType(FileServiceType type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes made to it through this reference are seen by
	 * this item.
	 */
	public List<FileServiceItem> getChildren() {
		return children;
	}

	public void setChildren(List<FileServiceItem> children) {
		this.children = children;
	}
}
