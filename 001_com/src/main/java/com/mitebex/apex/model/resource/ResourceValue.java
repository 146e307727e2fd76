package com.mitebex.apex.model.resource;

import com.mitebex.apex.model.AlarmPointModelObject;

/** The stored content (such as recorded audio) of a resource item. */
public class ResourceValue extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private byte[] value;

    public byte[] getValue()
    {
        return value;
    }

    public void setValue(byte[] value)
    {
        this.value = value;
    }
}
