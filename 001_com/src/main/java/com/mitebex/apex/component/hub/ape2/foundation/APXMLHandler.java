package com.mitebex.apex.component.hub.ape2.foundation;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an APXML message into an {@link APMessage} by position, as {@link APXMLObject} writes it:
 * a root element (its attribute is the transaction id) that holds a header (method, then subclass) and a
 * data section whose elements are the data tags (their attribute is the tag's type; repeated tags give
 * several values).
 */
public class APXMLHandler extends DefaultHandler {
    private int depth;
    private int sectionIndex;
    private int headerIndex;
    private String transactionId;
    private String method;
    private String subclass;
    private String currentTag;
    private final StringBuilder text = new StringBuilder();
    private final Hashtable<String, List<String>> dataTags = new Hashtable<String, List<String>>();
    private final Hashtable<String, String> typeAttributes = new Hashtable<String, String>();

    /** Parses the APXML text with the reader and fills the message with what it holds. */
    public void parse(XMLReader xmlReader, APMessage message, String apxml) throws APXMLException {
        xmlReader.setContentHandler(this);
        xmlReader.setErrorHandler(this);
        try {
            xmlReader.parse(new InputSource(new StringReader(apxml)));
        } catch (SAXException e) {
            throw new APXMLException(e.toString(), e);
        } catch (IOException e) {
            throw new APXMLException(e.toString(), e);
        }
        if (transactionId != null) {
            message.setTransactionId(transactionId);
        }
        if (method != null) {
            message.setMethod(method);
        }
        if (subclass != null) {
            message.setMethodSubclass(subclass);
        }
        message.setDataTags(dataTags);
        message.setTypeAttributes(typeAttributes);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        depth++;
        text.setLength(0);
        if (depth == 1) {
            if (attributes.getLength() > 0) {
                transactionId = attributes.getValue(0);
            }
        } else if (depth == 2) {
            sectionIndex++;
            headerIndex = 0;
        } else if (depth == 3) {
            if (sectionIndex == 1) {
                headerIndex++;
            } else {
                currentTag = qName;
                if (attributes.getLength() > 0) {
                    typeAttributes.put(qName, attributes.getValue(0));
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (depth == 3) {
            String value = text.toString().trim();
            if (sectionIndex == 1) {
                if (headerIndex == 1) {
                    method = value;
                } else if (headerIndex == 2) {
                    subclass = value;
                }
            } else if (currentTag != null) {
                List<String> values = dataTags.get(currentTag);
                if (values == null) {
                    values = new ArrayList<String>();
                    dataTags.put(currentTag, values);
                }
                values.add(value);
                currentTag = null;
            }
        }
        text.setLength(0);
        depth--;
    }
}
