// Stand-in for the platform library: signs a user in to the platform that the data file describes (see
// com.ralnoro.services.information.metadata.PlatformData). It checks no password: sign-in is the portal's business.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PlatformData;

public class UserService implements UserServiceInterface
{
    private final String host;

    public UserService(String host)
    {
        this.host = host;
    }

    public UserContextInterface newUser(String user, String password, String domain) throws ServiceException
    {
        return PlatformData.signIn(user, host);
    }
}
