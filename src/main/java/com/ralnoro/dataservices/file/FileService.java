package com.ralnoro.dataservices.file;

import com.ralnoro.dataservices.file.dto.FileServiceItem;
import com.ralnoro.dataservices.file.dto.FileServiceType;
import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.dataservices.foundation.dto.FoundationServiceOperationArgument;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.util.List;
import java.util.Locale;

public class FileService {
	public FileService() {
	}

	public static FileServiceItem getRootItem(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		FileServiceItem item = FileServiceHelper
				.getRootDirectory((String) fsoArg.getServerId());

		return item;
	}

	public static List<FileServiceItem> getChildrenByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		return FileServiceHelper.getItemsByPath(fsoArg);

	}

	public static List<FileServiceItem> getParentsByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getParentsByPath(fsoArg);

	}

	public static FileServiceItem getItemByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getItemByPath(fsoArg);
	}

	public static FileServiceItem getItemById(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getItemByPath(fsoArg);
	}

	public static List<FileServiceItem> getItemsByPath(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getItemsByPaths(fsoArg);
	}

	public static List<FileServiceItem> getItemsById(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getItemsByPaths(fsoArg);
	}

	public static FileServiceItem getTreeByPath(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getTreeByPaths(fsoArg);
	}

	public static FileServiceItem getTreeById(
			FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {
		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);
		return FileServiceHelper.getTreeByPaths(fsoArg);
	}

	public void deleteItemsByPath(FoundationServiceOperationArgument fsoArg)
			throws GenericError,
			ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		FileServiceHelper.deleteItemByPath(fsoArg);
	}

	public FileServiceItem newContainer(
			FoundationServiceOperationArgument fsoArg)
			throws GenericError,
			ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		return FileServiceHelper.newContainer(fsoArg);
	}

	public static List<FileServiceItem> getSearchItems(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		return null;
	}

	public static List<FileServiceType> getItemTypes(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		return FileServiceHelper.getItemTypes(fsoArg);
	}

	public static Object closeService(FoundationServiceOperationArgument fsoArg)
			throws ServerConnectionException {

		String l = fsoArg.getLocale();
		FoundationServiceUtil.updateSessionAttributes(l);

		return FileServiceHelper.closeService(fsoArg);

	}

}
