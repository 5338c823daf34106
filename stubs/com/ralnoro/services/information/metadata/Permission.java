// Stand-in for the platform library: a GRANT or DENY of an action, as the data file states it (see PlatformData).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.security.PermissionInterface;

class Permission implements PermissionInterface
{
    private final String type;
    private final String action;

    Permission(String type, String action)
    {
        this.type = type;
        this.action = action;
    }

    public String getType() { return type; }

    public String getAction() { return action; }
}
