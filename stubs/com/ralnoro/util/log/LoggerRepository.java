// Stand-in for the platform library (com.ralnoro.util.log): hands out named loggers; this one writes to
// java.util.logging.
package com.ralnoro.util.log;

import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerRepository
{
    /**
     * @param factory may be null; not used by this stand-in
     */
    public static CommonLoggerInterface getLogger(String name, ServicesLogFactory factory)
    {
        return new JulLogger(Logger.getLogger(name));
    }

    private static final class JulLogger implements CommonLoggerInterface
    {
        private final Logger logger;

        JulLogger(Logger logger)
        {
            this.logger = logger;
        }

        public void debug(String message)
        {
            logger.fine(message);
        }

        public void debug(String message, String arg)
        {
            logger.fine(message + arg);
        }

        public void info(String message)
        {
            logger.info(message);
        }

        public void info(String message, Throwable t)
        {
            logger.log(Level.INFO, message, t);
        }

        public void warn(String message)
        {
            logger.warning(message);
        }

        public void error(String message)
        {
            logger.severe(message);
        }

        public void error(String message, Throwable t)
        {
            logger.log(Level.SEVERE, message, t);
        }
    }
}
