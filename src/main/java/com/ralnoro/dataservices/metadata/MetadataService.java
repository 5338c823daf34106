/*
 * Exposes metadata lookups as static operations that take a FoundationServiceOperationArgument and
 * read their inputs by position from its args array. Each one delegates to
 * InformationServiceHelper and turns the returned objects into MetadataServiceItem values through
 * MetaDataConverter. Each operation first calls updateSessionInfo, so the caller's locale and the
 * helper's session state are refreshed before the query runs. Most lookups catch any exception,
 * log its stack trace at debug level and rethrow it as an IllegalStateException. The two search
 * operations also drop results whose creation or modification dates fall outside the ranges in the
 * search criteria.
 */
package com.ralnoro.dataservices.metadata;

import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.ServiceConstants;
import com.ralnoro.dataservices.foundation.dto.FoundationServiceOperationArgument;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceItem;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceSearchCriteria;
import com.ralnoro.dataservices.metadata.dto.MetadataServiceType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MetadataService  {
	
	public static MetadataServiceItem getRootItem(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			Object metaDataItem = InformationServiceHelper.getRootFolder();
			return MetaDataConverter.convertItem(metaDataItem, null);			
		} catch (Exception ex) {
			// Only the exception's short message is carried into the IllegalStateException; the
			// full trace goes to the debug log under the label "root".
			throw new IllegalStateException(logErrorAndGetShortMsg("root",ex));
		}
	}

	public static MetadataServiceItem getWebDAVRootItem(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			return MetaDataConverter.convertRepositoryItem(InformationServiceHelper.getWebDAVRepository());			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg("root",ex));
		}
	}

	public static List<MetadataServiceItem> getChildrenByPath(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			// args[0] must be a String path, and the same value labels the log entry if the lookup
			// fails.
			List<MetadataInterface> mdItems  = InformationServiceHelper.getChildrenByPath((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertChildItems(mdItems);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0],ex));
		}
	}

	public static List<MetadataServiceItem> getChildrenById(FoundationServiceOperationArgument fsoArg) {
		try {
			// Unlike the neighbouring methods, the session update runs inside the try, so a
			// failure there is also logged and rethrown as IllegalStateException.
			updateSessionInfo(fsoArg);
			List<MetadataInterface> mdItems = InformationServiceHelper.getChildrenById((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertChildItems(mdItems);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0],ex));
		}
	}

	public static List<MetadataServiceItem> getParentsByPath(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			List items = InformationServiceHelper.getParentsByPath((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItems(items);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0], ex));
		}
	}
	
	public static List<MetadataServiceItem> getParentsById(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			List items = InformationServiceHelper.getParentsById((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItems(items);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0], ex));
		}
	}

	public static MetadataServiceItem getItemByPath(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			Object item = InformationServiceHelper.getItemByPath((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItem(item, null);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0], ex));
		}
	}

	public static MetadataServiceItem getItemById(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			Object item = InformationServiceHelper.getItemById((String) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItem(item, null);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) fsoArg.getArgs()[0], ex));
		}
	}

	public static List<MetadataServiceItem> getItemsByPath(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			// Here args[0] is a List of paths rather than a single String, and its first element
			// becomes the exception message if the lookup fails.
			List items = InformationServiceHelper.getItemsByPath((List) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItems(items);			
		} catch (Exception ex) {
			throw new IllegalStateException((String) ((List) fsoArg.getArgs()[0]).get(0), ex);
		}
	}

	public static List<MetadataServiceItem> getItemsById(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			List items = InformationServiceHelper.getItemsById((List) fsoArg.getArgs()[0]);
			return MetaDataConverter.convertItems(items);			
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) ((List) fsoArg.getArgs()[0]).get(0), ex));
		}
	}
	
	public static Object getTreeByPath(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			// args[0] is a String and args[1] a List, passed in that order; the helper's result is
			// returned without conversion, and on failure the list's first element labels the log
			// entry.
			return InformationServiceHelper.getTreeByPaths((String) fsoArg.getArgs()[0],(List) fsoArg.getArgs()[1]);
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) ((List) fsoArg.getArgs()[1]).get(0), ex));
		}
	}

	public static Object getTreeById(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		try {
			return InformationServiceHelper.getTreeByIds((String) fsoArg.getArgs()[0],(List) fsoArg.getArgs()[1]);
		} catch (Exception ex) {
			throw new IllegalStateException(logErrorAndGetShortMsg((String) ((List) fsoArg.getArgs()[1]).get(0), ex));
		}
	}

	public void deleteItemsByPath(FoundationServiceOperationArgument fsoArg) throws ServiceException {
		updateSessionInfo(fsoArg);
		// There is no try block, so a ServiceException from the helper reaches the caller
		// unwrapped.
		InformationServiceHelper.deleteItems((List) fsoArg.getArgs()[0]);
	}

	public MetadataServiceItem newContainer(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		// args[0] and args[1] are both Strings passed in order, and exceptions are not caught.
		Object container = InformationServiceHelper.newContainer((String) fsoArg.getArgs()[0], (String) fsoArg.getArgs()[1]);
		return MetaDataConverter.convertItem(container, null);
	}

	// Search Service Methods
	public static List<MetadataServiceItem> getSearchItems(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		List<MetadataServiceItem> searchResultItems = MetaDataConverter.convertItems(InformationServiceHelper.getSearchItems((MetadataServiceSearchCriteria) fsoArg.getArgs()[0]));
		// Filtering runs after conversion and edits the converted list in place, so the list
		// MetaDataConverter returns must support removal.
		filterOutItemsBasedOnDate(searchResultItems, (MetadataServiceSearchCriteria) fsoArg.getArgs()[0]);
			
		return searchResultItems;
	}

	public static List<MetadataServiceItem> getWebDAVSearchItems(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		List<MetadataServiceItem> searchResultItems = MetaDataConverter.convertItems(InformationServiceHelper.getWebDAVSearchItems((MetadataServiceSearchCriteria) fsoArg.getArgs()[0]));
		filterOutItemsBasedOnDate(searchResultItems, (MetadataServiceSearchCriteria) fsoArg.getArgs()[0]);
		
		return searchResultItems;
	}
	
	public static List<MetadataServiceType> getItemTypes(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		// args[0] is a List, and the helper's result is returned with no conversion or exception
		// wrapping.
		return InformationServiceHelper.getItemTypes((List) fsoArg.getArgs()[0]);
	}

	public static Object closeService(FoundationServiceOperationArgument fsoArg) {
		updateSessionInfo(fsoArg);
		// Closing does nothing beyond refreshing session info and returning the SERVICE_CLOSED
		// marker.
		return ServiceConstants.SERVICE_CLOSED;
	}

	//
	// support search by date range.  Applies to search methods only.
	//
	private static void filterOutItemsBasedOnDate(List<MetadataServiceItem> searchResultItems, MetadataServiceSearchCriteria criteria) {
		// Removing through the iterator allows deletion during traversal. An item stays only if
		// both its creation date and its modification date pass dateInRange.
		Iterator iter = searchResultItems.iterator();
		while (iter.hasNext()) {
			MetadataServiceItem contentItem = (MetadataServiceItem) iter.next();
			if (!dateInRange(contentItem.getCreateDate(), criteria.getFromCreatedDate(), criteria.getToCreatedDate()) ||
				!dateInRange(contentItem.getModifyDate(), criteria.getFromModifiedDate(), criteria.getToModifiedDate())) {
				iter.remove();
			}
		}
	}

	/**
	 * Bounds are inclusive because before and after are strict, so a date equal to startDate or
	 * endDate is kept. A null date passes only when both bounds are null, so any active date
	 * filter drops items that lack that date.
	 */
	private static boolean dateInRange(Date date, Date startDate, Date endDate) {
		if (date == null)
			return startDate == null && endDate == null;
		
		// A null startDate or endDate leaves that side of the range open.
		if (startDate != null && date.before(startDate) || endDate != null && date.after(endDate))
			return false;
		return true;
	}

	/**
	 * The locale update is skipped for a null argument, but the helper's own session refresh
	 * always runs.
	 */
	private static void updateSessionInfo(FoundationServiceOperationArgument fsoArg) {
		if (fsoArg != null) {
			FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		}
		InformationServiceHelper.updateSessionInfo();
	}

	private static String logErrorAndGetShortMsg(String path, Exception ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Printing into a StringWriter captures the trace as text, so it can be prefixed with the
		// path and sent to the logger instead of standard error.
		ex.printStackTrace(pw);
		String stackTrace = "path = " + path + ":\n" + sw.toString();
		getLog().debug(stackTrace);
		// getMessage can be null when the exception carried no message, and that null then becomes
		// the IllegalStateException's message.
		return ex.getMessage();
	}
	
	/**
	 * Cached logger, left null until getLog first creates it.
	 */
	private static CommonLoggerInterface _log = null;

	/**
	 * Looks the logger up by this package's name on the first call and reuses it afterwards.
	 */
	private static CommonLoggerInterface getLog() {
		if (_log == null)
			_log = LoggerRepository.getLogger(MetadataService.class.getPackage().getName(), new ServicesLogFactory());
	    return _log;
	}
}
