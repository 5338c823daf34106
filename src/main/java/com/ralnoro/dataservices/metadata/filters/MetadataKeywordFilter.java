package com.ralnoro.dataservices.metadata.filters;

import com.ralnoro.dataservices.metadata.dto.MetadataServiceSearchCriteria;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.util.XMLUtil;

import java.util.List;
import java.util.Map;

/**
 * Provides a <code>Filter</code> specific to the search
 * for metadata content by keyword.
 */
public class MetadataKeywordFilter extends MetadataSearchFilter {

	/**
	 * Creates the default instance.
	 */
	public MetadataKeywordFilter() {}

	/**
	 * Creates a specific XML select based upon the provided properties.
	 *
	 * @param criteria is the search criteria.
	 * @param publicTypes maps types to their public type descriptors.
	 * @param alternativeTypeAttributes maps types to their attribute criteria.
	 * @param typesForDAV is the list of types for WebDAV searches.
	 */
	public MetadataKeywordFilter(MetadataServiceSearchCriteria criteria,
			Map<Object, TypeDescriptorInterface> publicTypes,
			Map<Object, Map<String, String>> alternativeTypeAttributes,
			List<String> typesForDAV) {
			
		super(criteria, publicTypes, alternativeTypeAttributes, typesForDAV);
	}
	

	/**
	 * Only called when the criteria ask for keywords, and the result becomes the keyword part of
	 * the association bracket.
	 */
	protected String getKeywordAssociationPathXML() {
		// Relations 2 and 3 both give "=:"; every other relation, including 1, gives "?".
		String filterOperator = filterRelation ==
				2 ? "=:" : filterRelation
				== 3 ? "=:" : "?";

		getType();

		StringBuffer sb = new StringBuffer(SELECT_BUFFER_INIT);
		sb.append("Keywords/*[");
		// The search text passes through XMLUtil.normalize before it is put inside single quotes.
		sb.append("@Name " + filterOperator + " '" +
				XMLUtil.normalize(searchText) + '\'');

		sb.append(" ]");
		return sb.toString();
	}

	/**
	 * Null leaves out the name and description clause, so only the type and keyword criteria shape
	 * the select.
	 */
	protected String getNameDescriptionCriteria() {
		return null;
	}

}
