package com.mitebex.apex.component.hub.ape2.foundation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A message written in the classic and in the APXML form. */
public class APMessageTest {

    @Test
    public void classicFormKeepsEveryValueOfATag() {
        APMessage message = new APMessage();
        message.reset();
        Hashtable<String, List<String>> tags = new Hashtable<String, List<String>>();
        tags.put("zone", Arrays.asList("north", "south"));
        message.setDataTags(tags);

        String classic = message.getClassicMessage();
        assertTrue(classic, classic.contains("north"));
        assertTrue(classic, classic.contains("south"));
    }

    @Test
    public void messageWithoutDataTagsIsWritten() {
        APMessage message = new APMessage();
        message.reset();
        assertNotNull(message.getAPXMLMessage());
    }

    @Test
    public void classicStringValueIsConvertedAsItsContent() {
        String xml = APMessage.classicToAPXML("notify {[zone]= \"north\" }");
        assertTrue(xml, xml.contains("north"));
        assertFalse(xml, xml.contains("[north]"));
    }

    @Test
    public void builtMessageKeepsTheCaseOfItsTagNames() {
        Map<String, List<String>> tags = new HashMap<String, List<String>>();
        tags.put("Zone", Arrays.asList("north"));
        String xml = APXMLObject.createAPXMLMessage("", "notify", "", tags, null);
        assertTrue(xml, xml.contains("<Zone>north"));
    }
}
