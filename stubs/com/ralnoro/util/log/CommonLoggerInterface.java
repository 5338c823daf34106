// Stand-in for the platform library (com.ralnoro.util.log): the platform's logger interface.
package com.ralnoro.util.log;

public interface CommonLoggerInterface
{
    void debug(String message);

    void debug(String message, String arg);

    void info(String message);

    void info(String message, Throwable t);

    void warn(String message);

    void error(String message);

    void error(String message, Throwable t);
}
