/*
 * Attribute and map keys shared by the foundation services. SAS_InformationServiceSessionInfo
 * names the session attribute that holds the per-session map, and SAS_Locale is read both as a
 * session attribute and as a key in that map.
 */
package com.ralnoro.dataservices.foundation;

public class ServiceConstants {
	
    public static final String SAS_Locale = "saspfs_locale";

    public static final String SERVICE_CLOSED = "serviceClosed";

    // Keys for the service code
    public static final String SAS_InformationServiceSessionInfo = "sas_InformationServiceSessionInfo";

    public static final String SAS_MyFolderId = "sas_MyFolderId";

    public static final String SAS_DavRepositoryID = "sas_DavRepositoryID";

    public static final String SAS_DavRepositoryRootFolders = "sas_DavRepositoryRootFolders";

    public static final String SAS_IWorkSpace = "sas_IWorkSpace";

    public static final String SAS_Connection = "sas_Connection";

    public static final String SAS_FileServiceDelimiter = "sas_FileServiceDelimiter";

}
