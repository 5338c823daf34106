// Stand-in for the platform library: makes a session context for a signed-in user.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

public class SessionService implements SessionServiceInterface
{
    public SessionContextInterface newSessionContext(UserContextInterface userContext)
    {
        return () -> userContext;
    }
}
