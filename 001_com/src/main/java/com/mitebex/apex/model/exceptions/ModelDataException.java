package com.mitebex.apex.model.exceptions;

/** Thrown when model data (such as an action template file) cannot be read. */
public class ModelDataException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /** Wraps the cause. */
    public ModelDataException(Throwable cause)
    {
        super(cause);
    }

    /** Creates the exception with a message. */
    public ModelDataException(String message)
    {
        super(message);
    }
}
