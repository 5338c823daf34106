// Stand-in for the platform library (com.ralnoro.metadata): the repository entity behind a metadata object.
package com.ralnoro.metadata.remote;

import java.util.Map;

public interface Root
{
    Map getAttrs();
}
