// Stand-in for the platform library: the context of a signed-in user (see PlatformData).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UserContext implements UserContextInterface
{
    private final MetadataServer server;
    private final List<RepositoryInterface> repositories;
    private SessionContextInterface sessionContext;

    UserContext(MetadataServer server, List<RepositoryInterface> repositories)
    {
        this.server = server;
        this.repositories = repositories;
    }

    public SessionContextInterface getSessionContext() { return sessionContext; }

    public void setSessionContext(SessionContextInterface sessionContext) { this.sessionContext = sessionContext; }

    public List<RepositoryInterface> getRepositories() { return new ArrayList<RepositoryInterface>(repositories); }

    public List getServers() { return new ArrayList<Object>(Collections.singletonList(server)); }

    public IdentityInterface getPerson() { return server.person(server.user); }

    public ServerInterface getAuthServer() { return server; }
}
