// Stand-in for the platform library (com.ralnoro.svcs.content.navigation.client): the type of a service that
// browses a tree of navigation nodes (the host calls the implementation directly).
package com.ralnoro.svcs.content.navigation.client;

public interface NavigationService
{
}
