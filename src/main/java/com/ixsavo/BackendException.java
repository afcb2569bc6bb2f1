package com.ixsavo;

/**
 * The SDK's checked exception: an error code (from the server's reply, or 100 for a failed
 * connection) and its message.
 */
public class BackendException extends Exception
{
    private final int code;

    /**
     * Saves and fetches also use 100 for a reply they cannot read.
     */
    public BackendException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    /**
     * The error code.
     */
    public int a()
    {
        return code;
    }
}
