/*
 * Exposes file-browsing operations that each take one FoundationServiceOperationArgument. Every
 * method except the empty constructor first calls FoundationServiceUtil.updateSessionAttributes
 * with the argument's locale, so the session locale is set before any other work. Most then hand
 * the whole argument to a FileServiceHelper method and return its result unchanged. The class
 * keeps no state of its own; deleteItemsByPath and newContainer are instance methods and need an
 * object, while the rest are static.
 */
package com.ralnoro.dataservices.file;

import com.ralnoro.dataservices.file.dto.FileServiceItem;
import com.ralnoro.dataservices.file.dto.FileServiceType;
import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.dto.FoundationServiceOperationArgument;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.util.List;

public class FileService {
	public FileService() {
	}

	/**
	 * Unlike the other lookups, only the server id reaches the helper, and it is cast to String,
	 * so a server id of any other type fails here with a ClassCastException.
	 */
	public static FileServiceItem getRootItem(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return FileServiceHelper
				.getRootDirectory((String) fsoArg.getServerId());
	}

	public static List<FileServiceItem> getChildrenByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return FileServiceHelper.getItemsByPath(fsoArg);

	}

	public static List<FileServiceItem> getParentsByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getParentsByPath(fsoArg);

	}

	public static FileServiceItem getItemByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getItemByPath(fsoArg);
	}

	/**
	 * Calls the same FileServiceHelper method with the same argument as getItemByPath, so any
	 * difference between an id lookup and a path lookup has to come from the argument itself.
	 */
	public static FileServiceItem getItemById(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getItemByPath(fsoArg);
	}

	public static List<FileServiceItem> getItemsByPath(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getItemsByPaths(fsoArg);
	}

	/**
	 * Like getItemById, this shares getItemsByPaths with getItemsByPath.
	 */
	public static List<FileServiceItem> getItemsById(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getItemsByPaths(fsoArg);
	}

	public static FileServiceItem getTreeByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getTreeByPaths(fsoArg);
	}

	/**
	 * Likewise shares getTreeByPaths with getTreeByPath.
	 */
	public static FileServiceItem getTreeById(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());
		return FileServiceHelper.getTreeByPaths(fsoArg);
	}

	/**
	 * Declares GenericError besides ServerConnectionException, so a failing delete can reach the
	 * caller as that checked exception.
	 */
	public void deleteItemsByPath(FoundationServiceOperationArgument fsoArg)
			throws GenericError,
			ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		FileServiceHelper.deleteItemByPath(fsoArg);
	}

	public FileServiceItem newContainer(
			FoundationServiceOperationArgument fsoArg)
			throws GenericError,
			ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return FileServiceHelper.newContainer(fsoArg);
	}

	public static List<FileServiceItem> getSearchItems(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return null;
	}

	public static List<FileServiceType> getItemTypes(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return FileServiceHelper.getItemTypes(fsoArg);
	}

	/**
	 * Returns whatever FileServiceHelper.closeService gives back, typed only as Object.
	 */
	public static Object closeService(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		FoundationServiceUtil.updateSessionAttributes(fsoArg.getLocale());

		return FileServiceHelper.closeService(fsoArg);

	}

}
