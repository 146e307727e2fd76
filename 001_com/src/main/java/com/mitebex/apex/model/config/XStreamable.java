package com.mitebex.apex.model.config;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.thoughtworks.xstream.XStream;

/** A model object that is stored as XML (XStream): built from XML and written back to it. */
public abstract class XStreamable extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    /** Creates an object with default values. */
    protected XStreamable()
    {
        super();
    }

    /** Creates an object with the values held in the XML. */
    protected XStreamable(String xml)
    {
        this();
        if (xml != null && xml.trim().length() > 0)
        {
            createXStream().fromXML(xml, this);
        }
    }

    /** @return this object as XML */
    public String getValueXML()
    {
        return createXStream().toXML(this);
    }

    /** @return an XStream that reads and writes this object's class */
    protected XStream createXStream()
    {
        XStream xstream = new XStream();
        xstream.allowTypeHierarchy(XStreamable.class);
        xstream.allowTypesByWildcard(new String[] {"com.mitebex.**"});
        return xstream;
    }
}
