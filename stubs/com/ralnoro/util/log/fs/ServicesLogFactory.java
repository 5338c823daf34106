// Stand-in for the platform library (com.ralnoro.util.log.fs): log factory token passed to
// LoggerRepository.getLogger.
package com.ralnoro.util.log.fs;

public class ServicesLogFactory
{
    public ServicesLogFactory()
    {
    }
}
