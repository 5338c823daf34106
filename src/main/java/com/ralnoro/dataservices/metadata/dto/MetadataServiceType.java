/*
 * Holds five strings about one type, namely a type name, a granular type, a label, a description
 * and an image key, as a mutable bean.
 */
package com.ralnoro.dataservices.metadata.dto;

public class MetadataServiceType
{
	private String typeName;
	private String granularType;
	private String label;
	private String description;
	private String imageKey;

	/**
	 * Sets nothing, so all five fields stay null until their setters are called.
	 */
	public MetadataServiceType() {
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getGranularType() {
		return granularType;
	}

	public void setGranularType(String granularType) {
		this.granularType = granularType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
}
