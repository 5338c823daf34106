// Stand-in for the platform library (com.ralnoro.svcs.content.navigation.client): navigation tree node that can have
// children.
package com.ralnoro.svcs.content.navigation.client;

public class ContainerNode extends NavigationNode
{
    public ContainerNode()
    {
    }
}
