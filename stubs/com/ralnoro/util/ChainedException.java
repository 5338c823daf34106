// Stand-in for the platform library (com.ralnoro.util): base of the platform's checked exceptions, with a helper
// that digs out the innermost cause.
package com.ralnoro.util;

public class ChainedException extends Exception
{
    public ChainedException(String message)
    {
        super(message);
    }

    public ChainedException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Follows getCause() (for a PrivilegedActionException that is its getException()) to the innermost cause;
     * returns t itself when it has no cause, null for null.
     */
    public static Throwable getRootException(Throwable t)
    {
        Throwable root = t;
        while (root != null && root.getCause() != null)
        {
            root = root.getCause();
        }
        return root;
    }
}
