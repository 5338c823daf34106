// Stand-in for the platform library (com.ralnoro.svcs.content.framework.client): checked exception for a content
// object that does not exist.
package com.ralnoro.svcs.content.framework.client;

public class ObjectNotFoundException extends Exception
{
}
