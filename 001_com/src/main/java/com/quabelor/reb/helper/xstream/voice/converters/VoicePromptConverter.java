package com.quabelor.reb.helper.xstream.voice.converters;

import com.quabelor.reb.helper.xstream.voice.SayAs;
import com.quabelor.reb.helper.xstream.voice.VoicePrompt;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/** Writes a {@link VoicePrompt} as one child element per phrase, each converted by the registered converters. */
public class VoicePromptConverter implements Converter {

    /** Element name of a phrase. */
    public static final String PHRASE_ELEMENT = "say-as";

    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        return VoicePrompt.class.equals(type);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        for (SayAs phrase : ((VoicePrompt) source).getPhrases()) {
            if (phrase != null) {
                writer.startNode(PHRASE_ELEMENT);
                context.convertAnother(phrase);
                writer.endNode();
            }
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        VoicePrompt prompt = new VoicePrompt();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            prompt.addPhrase((SayAs) context.convertAnother(prompt, SayAs.class));
            reader.moveUp();
        }
        return prompt;
    }
}
