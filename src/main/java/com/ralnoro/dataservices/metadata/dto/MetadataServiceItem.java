package com.ralnoro.dataservices.metadata.dto;

import java.util.Date;
import java.util.List;

/**
 * <p>A basic data transfer object for metadata objects that will
 * be used by the metadata service layer.
 */
public class MetadataServiceItem {
	private String label;
	private MetadataServiceType type;
	private String description;
	private String fullPath;
	private String displayPath;
	/**
	 * Set independently of fullPath; nothing here derives one from the other or keeps them
	 * consistent.
	 */
	private String parentFullPath;
	private Date modifyDate;
	private Date createDate;
	/**
	 * Raw lists carry no element type, so readers must cast each element to whatever the producer
	 * stored.
	 */
	private List keyWords;
	private List associatedUsers;
	private List children;
	/**
	 * Bit set built from the permission constants; it stays 0, meaning no bits set, until
	 * setPermissions is called.
	 */
	private int permissions;
	/**
	 * Typed as Object, so callers must cast to the key type the producer stored.
	 */
	private Object entityKey;
	private String serviceType;

	/**
	 * Each permission constant is a single bit, so a permissions value can carry several at once:
	 * 8 | 512 = 520 holds write-metadata and write-member-data, and (getPermissions() &
	 * DELETE_PERMISSION) != 0 tests for delete.
	 */
	public static int WRITE_METADATA_PERMISSION = 8;
	public static int DELETE_PERMISSION = 64;
	public static int WRITE_MEMBERDATA_PERMISSION = 512;

	/**
	 * Empty constructor.
	 */
	public MetadataServiceItem() {
		// Every field starts as null and permissions as 0, so callers must allow for a missing
		// label, path or description.
		this(null, null, null);
	}

	/**
	 * Creates a <code>MetadataServiceItem</code> with the provided values.
	 *
	 * @param label is the label of the item.
	 * @param location is the fully qualified metadata location of the item.
	 * @param description is the description of the item.
	 */
	public MetadataServiceItem(String label, String location,
			String description) {
		// Values go through the setters, so a subclass overriding a setter also sees the
		// constructor's values.
		setLabel(label);
		setFullPath(location);
		setDescription(description);
	}

	/**
	 * Gets the label of the <code>MetadataServiceItem</code>'s underlying
	 * metadata object.
	 *
	 * @return the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label value.
	 *
	 * @param label is the label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets the <code>MetadataServiceType</code> of the item.
	 *
	 * @return the item's <code>MetadataServiceType</code>.
	 */
	public MetadataServiceType getType() {
		return type;
	}

	/**
	 * Sets the <code>MetadataServiceType</code> of the item.
	 *
	 * @param type is the <code>MetadataServiceType</code> to set.
	 */
	public void setType(MetadataServiceType type) {
		this.type = type;
	}

	/**
	 * Returns the fully qualified metadata location of the underlying
	 * metadata object.
	 *
	 * @return the metadata location.
	 */
	public String getFullPath() {
		return fullPath;
	}

	/**
	 * Sets the fully qualified metadata location of the underlying
	 * repository object to the provided value.
	 *
	 * @param fullPath is a <code>String</code> representing the
	 * 			metadata location of the object.
	 */
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}


	/**
	 * Gets the display path of the underlying
	 * repository object.
	 *
	 * @return the display path of the item.
	 */
	public String getDisplayPath() {
		return displayPath;
	}

	/**
	 * Sets the display path of the underlying
	 * repository object to the provided value.
	 *
	 * @param displayPath is a <code>String</code> representing the
	 * 			display path of the object.
	 */
	public void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}

	/**
	 * Returns the fully qualified parent metadata location of the underlying
	 * metadata object.
	 *
	 * @return the parent metadata location.
	 */
	public String getParentFullPath() {
		return parentFullPath;
	}

	/**
	 * Sets the fully qualified parent metadata location of the underlying
	 * repository object to the provided value.
	 *
	 * @param parentFullPath is a <code>String</code> representing the
	 * 			parent metadata location of the object.
	 */
	public void setParentFullPath(String parentFullPath) {
		this.parentFullPath = parentFullPath;
	}

	/**
	 * Gets the description of the <code>MetadataServiceItem</code>'s
	 * underlying metadata object.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description value.
	 *
	 * @param description is the description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns a flag representing all of the OMR
	 * access control permissions on the underlying OMR
	 * object.
	 *
	 * @return permissions for all of the permissions bits set
	 * that are applicable to the repository object
	 */
	public int getPermissions() {
		return permissions;
	}


	/**
	 * Sets the permissions for this object
	 * access control permissions on the underlying OMR
	 * object.
	 *
	 * @param value for all of the permissions bits set
	 */
	public void setPermissions(int value) {
		this.permissions = value;
	}


	/**
	 * Gets the modify date of the <code>MetadataServiceItem</code>'s underlying
	 * metadata object.
	 *
	 * @return the modify date.
	 */
	public Date getModifyDate() {
		return this.modifyDate;
	}

	/**
	 * Sets the modify date value.
	 *
	 * @param modifyDate is the modify date to set.
	 */
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * Gets the create date of the <code>MetadataServiceItem</code>'s underlying
	 * metadata object.
	 *
	 * @return the create date.
	 */
	public Date getCreateDate() {
		return this.createDate;
	}

	/**
	 * Sets the create date value.
	 *
	 * @param createDate is the create date to set.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Gets the list of keywords.
	 *
	 * @return the list of keywords.
	 */
	public List getKeyWords() {
		return keyWords;
	}

	/**
	 * Sets the list of key words.
	 *
	 * @param keyWords is a <code>List</code> of key words.
	 */
	public void setKeyWords(List keyWords) {
		// The caller's list itself is kept, not a copy, so later changes by either side show in
		// both.
		this.keyWords = keyWords;
	}

	/**
	 * Gets the list of associated users.
	 *
	 * @return the list of associated users.
	 */
	public List getAssociatedUsers() {
		return associatedUsers;
	}

	/**
	 * Sets the list of associated users.
	 *
	 * @param associatedUsers is a <code>List</code> of associated users.
	 */
	public void setAssociatedUsers(List associatedUsers) {
		this.associatedUsers = associatedUsers;
	}

	/**
	 * Gets the list of children.
	 *
	 * @return the list of children.
	 */
	public List getChildren() {
		return children;
	}

	/**
	 * Sets the list of children.
	 *
	 * @param children is a <code>List</code> of children.
	 */
	public void setChildren(List children) {
		this.children = children;
	}

	/**
	 * Returns the metadata key for the <code>MetadataServiceItem</code>'s
	 * underlying metadata object.
	 *
	 * @return the metadata object's key.
	 */
	public Object getEntityKey() {
		return this.entityKey;
	}

	/**
	 * Sets the metadata key for the <code>MetadataServiceItem</code>'s
	 * underlying metadata object to the provided value.
	 *
	 * @param entityKey is an <code>Object</code> representing the
	 * 			metadata key for the metadata object.
	 */
	public void setEntityKey(Object entityKey) {
		this.entityKey = entityKey;
	}

	/**
	 * A plain string kept apart from the typed type field; nothing here keeps the two in step.
	 */
	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}




}
