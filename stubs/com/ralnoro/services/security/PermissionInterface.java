// Stand-in for the platform library (com.ralnoro.services): a GRANT or DENY of an action.
package com.ralnoro.services.security;

public interface PermissionInterface
{
    String getType();
    String getAction();
}
