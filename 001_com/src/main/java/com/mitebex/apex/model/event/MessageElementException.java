package com.mitebex.apex.model.event;

/** Thrown when an XML element is not the expected event message. */
public class MessageElementException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public MessageElementException(String message)
    {
        super(message);
    }
}
