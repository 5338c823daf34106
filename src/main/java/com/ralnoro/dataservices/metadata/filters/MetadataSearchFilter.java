/*
 * Turns a metadata search criteria object into query text for two back ends: an XMLSelect
 * expression for the metadata repository and a WebDAV basic search built from a FilterComponent
 * tree. The constructor stores the type maps, then reads the criteria once into the search text
 * (outer wildcards stripped), a relation code, the include flags and the user, and narrows the
 * inherited type to one repository type when every requested type agrees. Both builders read that
 * shared state afterwards. Subclasses change the output by overriding getNameDescriptionCriteria,
 * getKeywordAssociationPathXML and appendDateCriteria.
 */
package com.ralnoro.dataservices.metadata.filters;

import com.ralnoro.dataservices.metadata.MetadataServiceContants;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceSearchCriteria;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides a <code>Filter</code> specific to the search
 * for metadata content on the platform.
 */
public class MetadataSearchFilter extends Filter {

	private static final long serialVersionUID = 2L;

	protected static final int SELECT_BUFFER_INIT = 256;

	private Map<Object, TypeDescriptorInterface> typeToTypeDescriptorsMap;
	private Map<Object, Map<String, String>> alternativeTypeAttributesMap;

	/**
	 * Assigned in the constructor, so the default instance ends up holding null here, not this
	 * empty list.
	 */
	private List typesForDAV = new ArrayList();

	protected String searchText;

	/**
	 * Code from determineFilterRelation; 2 and 3 make the XML operator "=:", any other value "?".
	 * It is left at 0 when the criteria is null.
	 */
	protected int filterRelation;

	// Initialize a mapping of attribute types to OMR types for purposes of type lookup
	public static final Map<Object, String> alternativeAttributeTypesToOMRTypes =
			new HashMap<Object, String>();
	static {
		// Each of these three types resolves to the same repository type, so a search mixing them
		// can still be narrowed to a single type.
		alternativeAttributeTypesToOMRTypes.put("Link", "Document");
		alternativeAttributeTypesToOMRTypes.put("WebApplication", "Document");
		alternativeAttributeTypesToOMRTypes.put("ContentChannel", "Document");
	}

	// Initialize a mapping of attribute types to the attribute criteria necessary for an OMR search service
	// to be included in query the correct types and only the correct types
	public static final Map<Object, Map<String, String>> alternativeTypesToAttributeCriteriaMap =
			new HashMap<Object, Map<String, String>>();
	static {
		// A fresh map is built for each type so the three entries never share one inner map.
		Map<String, String> attributeMap = new HashMap<String, String>();
		attributeMap.put("TextRole", "Portal Link");
		alternativeTypesToAttributeCriteriaMap.put("Link", attributeMap);
		attributeMap = new HashMap<String, String>();
		attributeMap.put("TextRole", "Portal Web Application");
		alternativeTypesToAttributeCriteriaMap.put("WebApplication", attributeMap);
		attributeMap = new HashMap<String, String>();
		attributeMap.put("TextRole", "Syndication Channel");
		alternativeTypesToAttributeCriteriaMap.put("ContentChannel", attributeMap);
	}

	/**
	 * Creates the default instance.
	 */
	public MetadataSearchFilter() {
		// With null criteria the state update returns at once, leaving searchText null and
		// includeDescriptions and includeKeywords false.
		this(null, null, null, null);
	}

	@SuppressWarnings("unchecked")
	public MetadataSearchFilter(MetadataServiceSearchCriteria criteria,
			Map<Object, TypeDescriptorInterface> publicTypes,
			Map<Object, Map<String, String>> alternativeTypeAttributes,
			List typesForDAV) {

		// The maps must be set before updateStateBasedOnSearchCriteria, because the type passes
		// read them; with the order reversed they would see null and never narrow the type.
		setPublicTypes(publicTypes);
		setAlternativeTypeAttributes(alternativeTypeAttributes);
		setTypesForDAV(typesForDAV);
		updateStateBasedOnSearchCriteria(criteria);
		setOMRFlags(16);
		setOMRTemplate(MetadataServiceContants.CHOOSE_REPORT_METADATA_TEMPLATE);
	}

	public boolean isTypeBased(){
		// True for a non-null map even when it is empty.
		return (typeToTypeDescriptorsMap != null || alternativeTypeAttributesMap != null);
	}

	private boolean includeDescriptions = false;
	private boolean includeKeywords = false;
	private String user = null;

	private void updateStateBasedOnSearchCriteria(
									MetadataServiceSearchCriteria criteria) {
		if (criteria == null) {
			return;
		}
		this.includeDescriptions = criteria.isIncludeDescriptions();
		this.includeKeywords = criteria.isIncludeKeyWords();
		this.user = criteria.getUser();
		updateStateBasedOnSearchText(criteria);
		// The alternative-type pass runs second, so when both maps are given its result replaces
		// the type chosen from the public types.
		updateStateBasedOnPublicTypes(criteria);
		updateStateBasedOnAlernativeTypes(criteria);
	}

	private void updateStateBasedOnAlernativeTypes(
									MetadataServiceSearchCriteria criteria) {
		if (alternativeTypeAttributesMap == null) {
			return;
		}

		// Stays non-null only while every key maps to the same repository type; the first mismatch
		// resets it to null and stops the loop.
		String filteredOMRType = null;

		for (Iterator iterator = alternativeTypeAttributesMap.keySet().iterator();
			iterator.hasNext();
		){
			Object type = iterator.next();

			if (filteredOMRType == null) {
				filteredOMRType = alternativeAttributeTypesToOMRTypes.
						get(type);
			}
			else {
				if (!filteredOMRType.equals(alternativeAttributeTypesToOMRTypes.
						get(type))) {
					filteredOMRType = null;
					break;
				}
			}
		}
		// Called whenever the map is non-null, so a mismatch clears any type set earlier.
		setType(filteredOMRType);
	}

	private void updateStateBasedOnPublicTypes(
									MetadataServiceSearchCriteria criteria) {
		if (typeToTypeDescriptorsMap == null) {
			return;
		}

		try{
			String filteredOMRType = null;

			for (Iterator iterator =
					typeToTypeDescriptorsMap.keySet().iterator();iterator.hasNext();){
				TypeDescriptorInterface tdi = typeToTypeDescriptorsMap.
															get(iterator.next());
				if (filteredOMRType == null) {
					// The first descriptor sets the candidate; each later one must match it, so
					// for example two descriptors that both report the same metadata type keep
					// that type.
					filteredOMRType = tdi.getMetadataType();
				}
				else {
					if (!filteredOMRType.equals(tdi.getMetadataType())) {
						filteredOMRType = null;
						break;
					}
				}
			}
			setType(filteredOMRType);
		}
		catch(ServiceException e){
			// On a lookup failure the error is logged and the type is left unchanged, so
			// construction still succeeds.
			getLog().error(e.getMessage(), e);
		}
		catch(RemoteException e){
			getLog().error(e.getMessage(), e);
		}
	}

	private void updateStateBasedOnSearchText(
									MetadataServiceSearchCriteria criteria) {
		searchText = criteria.getSearchText();
		if (searchText == null) {
			searchText = "";
		}
		// Computed from the raw criteria text before the wildcards are stripped, because the
		// relation depends on where the asterisks were.
		filterRelation = determineFilterRelation(criteria);

		searchText = extractWildCardCharacters(searchText);
	}

	/**
	 * Gives callers the same null handling and wildcard stripping as the filter applies to its own
	 * search text.
	 */
	public static String generateNameSearchValue(String searchCriteriaString){
		if( searchCriteriaString == null){
			searchCriteriaString = "";
		}
		return extractWildCardCharacters(searchCriteriaString);
	}

	private static String extractWildCardCharacters(String searchText){

		if(searchText == null){
			searchText = "";
		}

		// Strip out the outer wild card operators so that they
		// do not interfere with the current XML syntax generation
		if (searchText.startsWith("*")) {
			// remove the leading "*"
			searchText = searchText.substring(1);

			// remove the trailing "*"
			if (searchText.endsWith("*")) {
				// Examples: "*abc*" becomes "abc", "*abc" and "abc*" both become "abc", and a lone
				// "*" becomes the empty string after the first cut. Inner asterisks are kept.
				searchText = searchText.substring(0, searchText.length() - 1);
			}
		} else if (searchText.endsWith("*")) {
			// remove the trailing "*"
			searchText = searchText.substring(0, searchText.length() - 1);
		}

		return searchText;
	}

	/**
	 * Constructs an XMLSelect string.
	 *
	 * @return a <code>String</code> value representing the current XMLSelect.
	 */
	public String getXMLSelectString() {
		StringBuffer sb = new StringBuffer(SELECT_BUFFER_INIT);

		String type = getType();
		// With no narrowed type the search runs over "*"; attribute and association predicates
		// follow before the closing quote.
		sb.append("<XMLSelect Search=\"" + (type == null ? "*" : type));
		addAttributeCriteria(sb);
		addAssociationPaths(sb);
		sb.append("\" />\n");
		return sb.toString();
	}

	private void addAttributeCriteria(StringBuffer sb){
		// The base version never returns null, so the bracket group is always written here; a
		// subclass returning null skips it unless a type map has entries.
		String nameDescriptionCriteria = getNameDescriptionCriteria();

		// don't add anything if we don't have criteria
		if ( !((nameDescriptionCriteria == null || nameDescriptionCriteria == "") &&
			   (typeToTypeDescriptorsMap == null || typeToTypeDescriptorsMap.isEmpty()) &&
			   (alternativeTypeAttributesMap == null || alternativeTypeAttributesMap.isEmpty())) ){

			sb.append("[(");

			// Public types take precedence: when that map is non-null the alternative attribute
			// criteria are not written at all.
			if (typeToTypeDescriptorsMap != null) {
				appendPublicTypeCriteria(sb, nameDescriptionCriteria);
			}
			else if (alternativeTypeAttributesMap != null) {
				appendAlternativeTypeCriteria(sb, nameDescriptionCriteria);
			}

			if (nameDescriptionCriteria != null) {
		
				sb.append(nameDescriptionCriteria);
			}
	
			appendDateCriteria(sb);
	
			sb.append(")]");
		}
	}

	private void appendPublicTypeCriteria(StringBuffer sb,
			String nameDescriptionCriteria) {

		if( typeToTypeDescriptorsMap.isEmpty()){
			return;
		}
		sb.append("(");
		TypeDescriptorInterface tdi =null;
		for (Iterator iterator = typeToTypeDescriptorsMap.keySet().
				iterator();iterator.hasNext();){
			Object type = iterator.next();

			tdi = typeToTypeDescriptorsMap.get(type);
			try{
				sb.append("@PublicType = '"+tdi.getTypeName()+"'");
			}
			catch(ServiceException e){
				getLog().error(e.getMessage(), e);
			}
			catch(RemoteException e){
				getLog().error(e.getMessage(), e);
			}
			// Types are joined with OR, e.g. two descriptors give "(@PublicType = 'A' OR
			// @PublicType = 'B')".
			if (iterator.hasNext()) {
				sb.append(" OR ");
			}
		}
		sb.append(")");

		if (nameDescriptionCriteria != null) {

			// Joins the type group to the name and description group that addAttributeCriteria
			// appends next.
			sb.append(" AND ");
		}
	}

	private void appendAlternativeTypeCriteria(StringBuffer sb,
			String nameDescriptionCriteria) {

		if (alternativeTypeAttributesMap.isEmpty()) {
			return;
		}
		sb.append("(");

		for (Iterator mapIterator = alternativeTypeAttributesMap.keySet().iterator();
			mapIterator.hasNext();
		){
			Object type = mapIterator.next();
			Map<String,String> attributeMap = alternativeTypeAttributesMap.get(type);
			for (Iterator mapEntryIterator = attributeMap.keySet().iterator();
				mapEntryIterator.hasNext();
			) {
				String attibuteName = (String) mapEntryIterator.next();
				// Each pair becomes an equality test, e.g. "@TextRole = 'Portal Link'" for the
				// Link entry of the static map.
				sb.append("@" + attibuteName + " = '" +
						attributeMap.get(attibuteName) + "'");
			}

			if (mapIterator.hasNext()) {
				sb.append(" OR ");
			}
		}

		sb.append(")");

		if (nameDescriptionCriteria != null) {

			sb.append(" AND ");
		}
	}

	protected String getNameDescriptionCriteria(){
		String filterOperator = filterRelation ==
								2 ? "=:" : filterRelation
								== 3 ? "=:" : "?";

		StringBuffer sb = new StringBuffer();
		String normalizedSearchText = XMLUtil.normalize(searchText);
		// For text "abc" with relation 1 this yields "(@Name ? 'abc')", and with descriptions
		// included "(@Name ? 'abc' OR @Desc ? 'abc')", using the normalized text.
		sb.append("(@Name " + filterOperator + " '" +
										normalizedSearchText + "'");
		if (includeDescriptions) {
			sb.append(" OR @Desc " + filterOperator + " '" +
											normalizedSearchText + "'");

		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Hook that writes nothing here; it is called inside the attribute bracket just before it
	 * closes.
	 */
	protected void appendDateCriteria(StringBuffer sb){}

	private void addAssociationPaths(StringBuffer sb) {

		String userAssociation = getUserAssociationPathXML();
		// Keyword paths come only from an override, because the base getKeywordAssociationPathXML
		// returns null.
		String keyWordsAssociation = includeKeywords ?
				getKeywordAssociationPathXML() : null;

		if ( !(userAssociation == null && keyWordsAssociation == null)){
			sb.append("[");

			if (userAssociation != null) {
				sb.append(userAssociation);
			}

			if (keyWordsAssociation != null) {
				if (userAssociation != null) {
					// When both paths exist they are chained with "/", giving "[user path/keyword
					// path]".
					sb.append("/");
				}
				sb.append(keyWordsAssociation);
			}

			sb.append("]");
		}
	}

	protected String getKeywordAssociationPathXML(){
		return null;
	}

	protected String getUserAssociationPathXML() {

		String association = null;

		if (user != null && !user.isEmpty()) {
			// The user name is normalized before it goes inside the quoted attribute value; a null
			// or empty user adds no association.
			association = "ResponsibleParties/*[@Name='" + XMLUtil.normalize(user) + "']";
		}
		return association ;
	}


	private void setPublicTypes(Map<Object, TypeDescriptorInterface> value) {
		this.typeToTypeDescriptorsMap = value;
	}


	private void setAlternativeTypeAttributes(Map<Object, Map<String, String>> value) {
		this.alternativeTypeAttributesMap = value;
	}


	private void setTypesForDAV(List value) {
		this.typesForDAV = value;
	}




	public static int determineFilterRelation(
			MetadataServiceSearchCriteria criteria){
		String searchText = criteria.getSearchText();
		if (searchText == null) {
			searchText = "";
		}

		if(searchText.startsWith("*")){

			if(searchText.endsWith("*")){
				// Examples: "*abc*" gives 1, "*abc" gives 3 for a WebDAV search and 1 otherwise,
				// "abc*" gives 2, and "abc" or empty text gives 1.
				return 1;
			}
			else{// leading wildcard only
				if(criteria.isDAV){
					return 3;
				}
				else{
					return 1;
				}
			}
		}
		else if(searchText.endsWith("*")){
			return 2;
		}
		else{
			return 1;
		}

	}

	public String getDAVBasicSearchString() {
		com.ralnoro.services.information.FilterComponent fileComp =
					new com.ralnoro.services.information.FilterComponent();
		// The top component combines the files-only group, a version test and the display-name
		// group.
		fileComp.setAggregation(0);
		fileComp.addComponent(getFilesOnlyFilterComponent());

		fileComp.addComponent(new FilterComponent(
				"{http://www.ralnoro.com/rnd/itech/WebDAV}version",
				5,""));

		FilterComponent displayNameFilterComponent = new FilterComponent();
		// Uses the stripped search text with the same relation code that drives the XML operator.
		displayNameFilterComponent.addComponent(new FilterComponent(
				"d:displayname",filterRelation , searchText));
		displayNameFilterComponent.setAggregation(1);
		fileComp.addComponent(displayNameFilterComponent);

		if(includeDescriptions){
			FilterComponent descriptionFilterComponent = new FilterComponent();
			descriptionFilterComponent.setFilter(
					"{http://www.ralnoro.com/rnd/itech/WebDAV}description",
					filterRelation, searchText);
			// Added to the display-name group, so with aggregation 1 the description sits beside
			// the display-name match.
			displayNameFilterComponent.addComponent(descriptionFilterComponent);
		}

		// Replaces the component on every call, so repeated calls rebuild the same tree from the
		// current state rather than adding to it.
		setFilterComponent(fileComp);

		return super.getDAVBasicSearchString();
	}

	@SuppressWarnings("deprecation")
	private com.ralnoro.services.information.FilterComponent
													getFilesOnlyFilterComponent(){

		com.ralnoro.services.information.FilterComponent filesOnlyFilter =
										new com.ralnoro.services.information.FilterComponent();
		filesOnlyFilter.setAggregation(1);

		filesOnlyFilter.addComponent(new FilterComponent
        		("d:iscollection", 5, null));

		// Nested inside the files-only group alongside the first iscollection test.
		com.ralnoro.services.information.FilterComponent nonTypedCollectionsFilter =
										new com.ralnoro.services.information.FilterComponent();
		nonTypedCollectionsFilter.setAggregation(0);
		nonTypedCollectionsFilter.addComponent(new FilterComponent
        		("d:iscollection", 4, null));

		nonTypedCollectionsFilter.addComponent(new FilterComponent
        		("{http://www.ralnoro.com/rnd/itech/WebDAV}type", 4, null));

		filesOnlyFilter.addComponent(nonTypedCollectionsFilter);

		return filesOnlyFilter;

	}

	@SuppressWarnings("unused")
	private com.ralnoro.services.information.FilterComponent
													getTypesFilterComponent(){

		if(typesForDAV == null || typesForDAV.isEmpty()){
			return null;
		}

		com.ralnoro.services.information.FilterComponent typesFilter =
										new com.ralnoro.services.information.FilterComponent();
		typesFilter.setAggregation(1);

		// One type component per list entry, each using relation 0.
		for(int i=0; i<typesForDAV.size(); i++){

			typesFilter.addComponent(new FilterComponent
	        		("{http://www.ralnoro.com/rnd/itech/WebDAV}type", 0,
	        			(String)typesForDAV.get(i)));

		}

		return typesFilter;

	}

	private static CommonLoggerInterface _log = null;
	private static CommonLoggerInterface getLog() {
		// The logger is created on first use and cached in the static field for all instances.
		if (_log == null) {
			_log = LoggerRepository.getLogger(MetadataSearchFilter.class.getPackage().getName(),
				new ServicesLogFactory());
		}
		return _log;
	}

}
