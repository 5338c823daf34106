/*
 * Data holder for one kind of file-service item: a label, a category value and a description set
 * through the constructors, plus an extension, an image key and a pair of type fields set
 * afterwards. The three constants supply the strings for serviceType, and granularType holds the
 * specific value within that kind.
 */
package com.ralnoro.dataservices.file.dto;

public class FileServiceType
{
	private String label;
	private String typeCategoryValue;
	private String description;
	private String extension;
	/**
	 * No constructor sets imageKey, extension, serviceType or granularType; each stays null until
	 * its setter runs.
	 */
	private String imageKey;
	private String serviceType;   //e.g. 'Directory','SASType', or 'Extension' - See DIRECTORY_TYPE etc.
	private String granularType;  //specific value, e.g. entry-point type or extension.
	
	public final static String DIRECTORY_TYPE = "Directory";
	public final static String SAS_TYPE       = "SASType";
	public final static String EXTENSION_TYPE = "Extension";
	
	public FileServiceType() {
		this(null, null, null);
	}
	public FileServiceType(String typeCategoryValue) {
		this(typeCategoryValue, null, null);
	}
	public FileServiceType(String typeCategoryValue, String label) {
		this(typeCategoryValue, label, null);
	}
	/**
	 * Every other constructor chains here and passes null for whatever it omits. The category
	 * value comes first, so new FileServiceType("Directory", "Folders") sets the category to
	 * "Directory" and the label to "Folders".
	 */
	public FileServiceType(String typeCategoryValue, String label, 
			String description){
		this.setLabel(label);
		this.setTypeCategoryValue(typeCategoryValue);
		this.setDescription(description);
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTypeCategoryValue() {
		return typeCategoryValue;
	}

	public void setTypeCategoryValue(String typeCategoryValue) {
		this.typeCategoryValue = typeCategoryValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}
	/**
	 * @return the image key
	 */
	public String getImageKey() {
		return imageKey;
	}
	
	public void setImageKey(String imageKey){
		this.imageKey = imageKey;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getGranularType() {
		return granularType;
	}
	public void setGranularType(String granularType) {
		this.granularType = granularType;
	}
}
