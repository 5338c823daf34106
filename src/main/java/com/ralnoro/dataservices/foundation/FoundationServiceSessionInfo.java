/*
 * A per-session map whose values are closed when its Flex session ends: on sessionDestroyed every
 * workspace value is closed, and then one connection value is closed. The constructor registers it
 * globally for session creation, and for destruction and attribute events on the current Flex
 * session, so it has to be built on a thread that is handling a Flex request. The creation and
 * attribute callbacks do nothing.
 */
package com.ralnoro.dataservices.foundation;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;
import flex.messaging.FlexSessionAttributeListener;
import flex.messaging.FlexSessionBindingEvent;
import flex.messaging.FlexSessionListener;

import java.util.HashMap;
import java.util.Iterator;

public class FoundationServiceSessionInfo extends HashMap implements FlexSessionListener, FlexSessionAttributeListener
{
	public FoundationServiceSessionInfo()
	{
		FlexSession.addSessionCreatedListener(this);
		FlexContext.getFlexSession().addSessionDestroyedListener(this);
		FlexContext.getFlexSession().addSessionAttributeListener(this);
	}

	public void sessionCreated(FlexSession flexSession)
	{
	}

	public void sessionDestroyed(FlexSession flexSession)
	{
		getLog().info("FoundationServiceSessionInfo.sessionDestroyed(): session=" + flexSession.toString());
		// Removing the global creation listener keeps this instance from being notified about
		// later sessions.
		FlexSession.removeSessionCreatedListener(this);

		closeWorkspaceConnections();
	}

	public void attributeRemoved(FlexSessionBindingEvent event)
	{
	}

	public void attributeAdded(FlexSessionBindingEvent event)
	{
	}

	public void attributeReplaced(FlexSessionBindingEvent event)
	{
	}

	private void closeWorkspaceConnections()
	{
		ConnectionInterface connection = null;
		Iterator iter = this.values().iterator();

		while(iter.hasNext())
		{
			Object value = iter.next();

			try
			{
				if(value instanceof IWorkspace)
				{
					getLog().debug("FoundationServiceSessionInfo.closeWorkspaceConnections(): workspace=" + ((IWorkspace)value).Name());
					((IWorkspace)value).Close();
				}
				// With several connection values, the last one reached by the iterator is the one
				// closed after the loop.
				if(value instanceof ConnectionInterface) {
					connection = (ConnectionInterface) value;
				}
			}
			catch (GenericError ge)
			{
				// A GenericError from one workspace is logged and the loop moves on to the
				// remaining values.
				getLog().error(ge.getMessage());
			}
		}
		if(connection != null) {
			getLog().debug("FoundationServiceSessionInfo.closeWorkspaceConnections(): connection=" + connection.toString());
			ConnectionUtils.closeConnection(connection);
		}
	}

	private static CommonLoggerInterface _log = null;
	/**
	 * The logger is created on first use and named after this package.
	 */
	private static CommonLoggerInterface getLog()
	{
		if(_log == null)
		{
			_log = LoggerRepository.getLogger(
				FoundationServiceSessionInfo.class.getPackage().getName(),
				new ServicesLogFactory()
			);
		}
		return _log;
	}
}
