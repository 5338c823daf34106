/*
 * Static accessors over the current Flex session that create or remove the per-session
 * FoundationServiceSessionInfo map, store and resolve the user's locale, and find the user
 * context. Each method reads FlexContext, so it needs a thread that is serving a Flex request.
 * getSessionInfo creates the map on first use and stores it as a session attribute.
 * updateSessionAttributes writes the locale into that map, and getLocale reads it back as its
 * second choice.
 */
package com.ralnoro.dataservices.foundation;

import com.ralnoro.dataservices.metadata.InformationServiceHelper;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;
import com.ralnoro.util.xmlpersist.XmlUtil;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

import java.rmi.RemoteException;
import java.util.Locale;

public class FoundationServiceUtil
{
	@SuppressWarnings("unchecked")	
	public static FoundationServiceSessionInfo getSessionInfo()
	{
		// When the attribute is absent a new map is created, and its constructor registers the
		// session listeners that close its contents.
		FoundationServiceSessionInfo sessionInfo = (FoundationServiceSessionInfo) FlexContext.getFlexSession().getAttribute(ServiceConstants.SAS_InformationServiceSessionInfo);
		if(sessionInfo == null)
		{
			sessionInfo = new FoundationServiceSessionInfo();
			FlexContext.getFlexSession().setAttribute(ServiceConstants.SAS_InformationServiceSessionInfo, sessionInfo);
		}
		return sessionInfo;
	}
	
	public static void removeSessionInfo() {
		// Only the attribute is removed; no workspace or connection in the map is closed here.
		FlexContext.getFlexSession().removeAttribute(ServiceConstants.SAS_InformationServiceSessionInfo);
	}	

    @SuppressWarnings("unchecked")
	public static void updateSessionAttributes(String locale)
    {
        getSessionInfo().put(ServiceConstants.SAS_Locale, XmlUtil.xmlToLocale(locale));
    }

    public static Locale getLocale()
    {
        // Lookup order is session attribute, session info map, HTTP request locale, then JVM
        // default; the first non-null value wins.
        Locale locale = (Locale) FlexContext.getFlexSession().getAttribute(ServiceConstants.SAS_Locale);
        
        if(locale == null) {
        	locale = (Locale) getSessionInfo().get(ServiceConstants.SAS_Locale);
        }
        
        if(locale == null) {
        	locale = FlexContext.getHttpRequest().getLocale();
        }
        
        if(locale == null) {
        	locale = Locale.getDefault();
        }

        return locale;
    }

	public static UserContextInterface getUserContext()
	{
		UserContextInterface userContext = null;
		SessionContextInterface context = null;
		try
		{
			FlexSession flexSession = FlexContext.getFlexSession();
			
			// Try the specific attribute for UserContext or SessionContext
			userContext = (UserContextInterface)flexSession.getAttribute("sasUserContext_s");
			if(userContext != null) { return userContext; }
			userContext = (UserContextInterface)flexSession.getAttribute("sasRemote.UserContext_s");
			if(userContext != null) { return userContext; }
						
			// This attribute may hold the name of another attribute that holds the session
			// context, or the session context itself; any other type leaves context null.
			Object obj = flexSession.getAttribute("saspfs_sessionid");
			if(obj != null)
			{
				if(obj instanceof String) {
					context = (SessionContextInterface)flexSession.getAttribute((String)obj);
				} else if(obj instanceof SessionContextInterface) {
					context = (SessionContextInterface)obj;
				}
			}
			
			// Try SessionContext from the session id attribute
			if(context != null) {
				userContext = context.getUserContext();
				if(userContext != null) { return userContext; }
			}

			// Try the generic attribute for a SessionContext	
			context = (SessionContextInterface)FlexContext.getFlexSession().getAttribute("com.ralnoro.services.session.remote.SessionContextInterface");
			if(context != null) {
				userContext = context.getUserContext();
				if(userContext != null) { return userContext; }
			}

			// Try the non-remote attribute for a SessionContext
			context = (SessionContextInterface)FlexContext.getFlexSession().getAttribute("com.ralnoro.services.session.SessionContextInterface");
			if(context != null) {
				userContext = context.getUserContext();
				if(userContext != null) { return userContext; }
			}
		}
		catch(RemoteException re)
		{
			// A RemoteException is logged and control falls through to the null check below.
			getLog().error(re.getMessage());
		}
		
		// With no user context found the method throws, so it never returns null.
		if(userContext == null) {
			throw new IllegalStateException("User not authenticated.");
		}
		
		return userContext;
	}
		
	private static CommonLoggerInterface _log = null;
	private static CommonLoggerInterface getLog()
	{
		if(_log == null)
		{
			_log = LoggerRepository.getLogger(
				InformationServiceHelper.class.getPackage().getName(),
				new ServicesLogFactory()
			);
		}
		return _log;
	}
}
