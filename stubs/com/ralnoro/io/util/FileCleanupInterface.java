// Stand-in for the platform library (com.ralnoro.io.util): creates temporary files that are removed at the end of
// their lifetime.
package com.ralnoro.io.util;

import java.io.File;
import java.io.IOException;

public interface FileCleanupInterface
{
    /**
     * @param scope lifetime of the file: 1 = until the JVM exits
     */
    File newTemporaryFile(int scope, String prefix, String suffix) throws IOException;
}
