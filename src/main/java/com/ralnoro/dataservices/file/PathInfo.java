package com.ralnoro.dataservices.file;

import com.ralnoro.dataservices.foundation.FoundationServiceUtil;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.util.Strings;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import org.omg.CORBA.StringHolder;

/*
 * Utility class to contain path information and provide some methods to manipulate paths
 */
public class PathInfo
{
	/**
	 * Created lazily by getLog, so the logger is only set up once a split first fails.
	 */
	private static CommonLoggerInterface _log=null;
	public String nameArg; 		// item name as passed in; may be null
	public String pathArg; 		// path as passed in; if nameArg is given, it is appended to this path
	public String fullPath; 	// UI path, with real separators according to OS syntax
	public String fullParentPath;
	public String pathDelimiter; // actual delimiter found in, and appropriate for fullPath
	public String svcFullPath; 	// same as fullPath, but with the service's delimiters
	public String svcFullParentPath; // same as fullParentPath, but with the service's delimiters
	public String svcDelimiter; // delimiter of the service, as kept in the session info
	public String itemLocation;	// Could be smaller than fullPath, depending on delimiters
	public String itemName;		// Could be smaller than fullPath, depending on delimiters
    /*
     * Constructor
     */
	public PathInfo(IFileService fileService,String pArg,String nArg)
	{
		pathArg=pArg;
		nameArg=nArg;
		// A null path is treated as empty so the helpers below can trim and compare it; the raw
		// value stays in pathArg.
		String p=pathArg==null?"":pathArg.trim(); // just to make sure we're not messing with nulls
        itemName=nameArg;
		// The svc copies start equal to the UI paths and change only if the delimiter check below
		// finds a mismatch.
		svcFullPath=fullPath=getFullPath(fileService,p,itemName);
		svcFullParentPath=fullParentPath=getFullParentPath(fileService,p,itemName);
		// getFullPath may already have cached svcDelimiter; this call then returns the cached
		// value without a session lookup.
		svcDelimiter=getServiceDelimiter(fileService);
		// Splitting the full path replaces itemName, so the name passed in survives only in
		// nameArg.
		final String[] splitResults=splitPath(fileService,fullPath);
		itemLocation=splitResults[0];
		itemName=splitResults[1];
		pathDelimiter=splitResults[2];
		// Rewrite only when both delimiters are known and differ, e.g. a path using "\" for a
		// service using "/"; fullPath keeps the caller's form.
		if ((svcDelimiter!=null) && (pathDelimiter!=null) && (!svcDelimiter.equals(pathDelimiter)))
		{
			svcFullPath=Strings.replace(new StringBuffer(fullPath),pathDelimiter,svcDelimiter).toString();
			// svcFullParentPath still equals fullParentPath here, so both svc paths get the same
			// substitution.
			svcFullParentPath=Strings.replace(new StringBuffer(svcFullParentPath),pathDelimiter,svcDelimiter).toString();
		}
	}
    /*
     * Utility method - determine full-path from parent path and item name.
     */
	private String getFullPath(IFileService fileService,String p,String nameAndFilter)
	{
		if (nameAndFilter==null)
		{
			return p;
		}
		String delimiter;
		// An empty path yields the name alone, with no leading delimiter.
		if ((p==null) || (p.trim().equals("")))
		{
			return nameAndFilter;
		}
		else
		{
			delimiter=getDelimiterFromPath(fileService,p);
			if (delimiter==null)
			{
				delimiter=getServiceDelimiter(fileService);
			}
			// Avoids a doubled delimiter: "/a/" plus "b" gives "/a/b", not "/a//b".
			if ((delimiter!=null) && (p.endsWith(delimiter)))
			{
				delimiter="";
			}
			// With no delimiter from the path or the session, the result is "" rather than a join
			// without a separator.
			return delimiter!=null?p+delimiter+nameAndFilter:"";
		}
	}
    /*
     * Utility method - determine full-parent-path from parent path and item name.
     * With a name, the path itself is the parent; without one, the last part is stripped off the path.
     */
	private String getFullParentPath(IFileService fileService,String p,String nameAndFilter)
	{
		if (nameAndFilter!=null)
		{
			return p;
		}
		if ((p!=null) && (!(p.trim().equals(""))))
		{
			return splitPath(fileService,p)[0];
		}
		// Returns null, not "", when there is neither a path nor a name.
		return null;
	}
    /*
     * Utility method - determine delimiter in a path, given the IFileService
     */
	private String getDelimiterFromPath(IFileService service,String p)
	{
		return splitPath(service,p)[2];
	}
    /*
     * Utility method - determine delimiter of the service we're currently talking to.
     */
	private String getServiceDelimiter(IFileService service)
	{
		// The cache is per instance; a null session value is not kept, so each call looks it up
		// again.
		if (svcDelimiter!=null)
		{
			return svcDelimiter;
		}
		// The key includes the parent's unique identifier, so each server keeps its own delimiter
		// in the session.
		final String key="sas_FileServiceDelimiter_"+service.Parent().UniqueIdentifier();
		svcDelimiter=(String)(FoundationServiceUtil.getSessionInfo().get(key));
		return svcDelimiter;
	}
    /*
     * Splits off the filename or the last directory part, so we can construct a path from its parts.
     * IFileService.SplitName gives location and name; whatever character is left over between them
     * (or at the end of the location) is taken as the delimiter.
     * Returns {itemLocation, itemName, delimiter}.
     */
	private String[] splitPath(IFileService service,String p)
	{
		// An empty path gives an empty location and a null name and delimiter.
		if ((p==null) || (p.trim().equals("")))
		{
			return new String[] {"",null,null};
		}
		StringHolder namePart=new StringHolder();
		StringHolder locPart=new StringHolder();
		try
		{
			service.SplitName(p,namePart,locPart);
		}
		catch (GenericError ge)
		{
			getLog().error(ge.getMessage());
		}
		String loc=locPart.value;
		String nam=namePart.value;
		String del=null;
		// If location and name lengths add up to the path, the delimiter is the location's last
		// char: "/a/" plus "c" in "/a/c" is 3+1=4, giving "/". Otherwise it is the char after the
		// location: "/a" plus "c" gives substring(2,3), "/".
		if (p.length()>loc.length())
		{
			if (p.length()==loc.length()+nam.length())
			{
				del=p.substring(loc.length()-1,loc.length());
			}
			else
			{
				del=p.substring(loc.length(),loc.length()+1);
			}
		}
		else
		{
			// A location equal to the whole path makes the whole path the name and its last char
			// the delimiter. In any other case del stays null.
			if (p.equals(loc))
			{
				del=p.substring(p.length()-1,p.length());
				loc="";
				nam=p;
			}
		}
		return new String[] {loc,nam,del};
	}
	private static CommonLoggerInterface getLog()
	{
		if (_log==null)
		{
			_log=LoggerRepository.getLogger(PathInfo.class.getPackage().getName(),
											new ServicesLogFactory());
		}
		return _log;
	}
	public void dump()
	{
		System.out.println("\npathArg = "+pathArg);
		System.out.println("\nnameArg = "+nameArg);
		System.out.println("path = "+fullPath);
		System.out.println("svcFullPath = "+svcFullPath);
		System.out.println("svcFullParentPath = "+svcFullParentPath);
		System.out.println("pathDelimiter = "+pathDelimiter);
		System.out.println("svcDelimiter = "+svcDelimiter);
		System.out.println("itemLocation = "+itemLocation);
		System.out.println("itemName = "+itemName);
	}
}
