package com.quabelor.reb.helper.xstream.voice.converters;

import com.quabelor.reb.helper.xstream.voice.SayAs;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/** Writes a {@link SayAs} as an element whose text is the phrase, with the play type and language as attributes. */
public class SayAsConverter implements Converter {

    /** Attribute holding the play type. */
    public static final String TYPE_ATTRIBUTE = "interpret-as";
    /** Attribute holding the language code. */
    public static final String LANG_ATTRIBUTE = "xml:lang";

    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        return SayAs.class.equals(type);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        SayAs sayAs = (SayAs) source;
        if (sayAs.getType() != null) {
            writer.addAttribute(TYPE_ATTRIBUTE, sayAs.getType());
        }
        if (sayAs.getLang() != null) {
            writer.addAttribute(LANG_ATTRIBUTE, sayAs.getLang());
        }
        if (sayAs.getText() != null) {
            writer.setValue(sayAs.getText());
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        SayAs sayAs = new SayAs();
        sayAs.setType(reader.getAttribute(TYPE_ATTRIBUTE));
        sayAs.setLang(reader.getAttribute(LANG_ATTRIBUTE));
        sayAs.setText(reader.getValue());
        return sayAs;
    }
}
