/*
 * Shared string constants for the metadata package: two prefixes, six type-name strings and two
 * XML templates. The report template asks Transformation for Timestamps, AccessControls,
 * MetadataCreated and MetadataUpdated on top of the Keywords and ResponsibleParties that the
 * root-folder template requests.
 */
package com.ralnoro.dataservices.metadata;

public class MetadataServiceContants {

	/**
	 * Both prefixes are literal text: the first includes its trailing slashes and the second ends
	 * with a colon.
	 */
	public static final String SBIP = "SBIP://";
	public static final String DAV_PATH_PREFIX = "dav:";
	
	public static final String ServerRootFolder = "ServerRootFolder";  
	public static final String PublicType = "PublicType";  
	public static final String SmartType = "SmartType";  
	public static final String NON_FOLDER_TYPE = "NonFolder";
	public static final String MY_FOLDER_TYPE = "MyFolder";
	public static final String DAV_REPOSITORY = "DAVRepository";

	// Metadata template for the Transformation, ClassifierMap and ResponsibleParty objects
	public static final String CHOOSE_REPORT_METADATA_TEMPLATE =
		  "<Templates>\n" +
		  "  <Transformation>\n" +
		  "    <Keywords/>\n" +
		  "    <ResponsibleParties/>\n" +
		  "    <Timestamps/>\n" +
		  "    <AccessControls/>\n" +
		  "    <MetadataCreated/>\n" +
		  "    <MetadataUpdated/>\n" +
		  "  </Transformation>\n" +
		  "  <ClassifierMap>\n" +
		  "    <Keywords/>\n" +
		  "    <ResponsibleParties/>\n" +
		  "  </ClassifierMap>\n" +
		  "  <ResponsibleParty>\n" +
		  "    <Persons/>\n" +
		  "  </ResponsibleParty>\n" +
		  "</Templates>";

	// Metadata template used when loading the root Folder object
	public static final String LOAD_ROOT_FOLDER_TEMPLATE =
		  "<Templates>\n" +
		  "  <Transformation>\n" +
		  "    <Keywords/>\n" +
		  "    <ResponsibleParties/>\n" +
		  "  </Transformation>\n" +
		  "  <ClassifierMap>\n" +
		  "    <Keywords/>\n" +
		  "    <ResponsibleParties/>\n" +
		  "  </ClassifierMap>\n" +
		  "  <ResponsibleParty>\n" +
		  "    <Persons/>\n" +
		  "  </ResponsibleParty>\n" +
		  "</Templates>";
}
