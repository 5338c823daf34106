// Stand-in for the platform library (com.ralnoro.svcs.common.client): criteria for filtering the children of a node.
package com.ralnoro.svcs.common.client;

public class ContentFilterCriteria
{
}
