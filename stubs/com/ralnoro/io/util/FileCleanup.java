// Stand-in for the platform library (com.ralnoro.io.util): the shared FileCleanupInterface instance.
package com.ralnoro.io.util;

import java.io.File;
import java.io.IOException;

public class FileCleanup implements FileCleanupInterface
{
    private static final FileCleanup INSTANCE = new FileCleanup();

    private FileCleanup()
    {
    }

    public static FileCleanupInterface getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates File.createTempFile(prefix, suffix). The only lifetime used is scope 1 (until the JVM exits): the
     * file is deleted on exit.
     */
    public File newTemporaryFile(int scope, String prefix, String suffix) throws IOException
    {
        File file = File.createTempFile(prefix, suffix);
        file.deleteOnExit();
        return file;
    }
}
