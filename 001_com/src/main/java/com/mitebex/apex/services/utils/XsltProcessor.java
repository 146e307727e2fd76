package com.mitebex.apex.services.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies one XSLT style sheet to XML documents. The compiled sheet may be shared by threads.
 */
public class XsltProcessor {
    private final Templates templates;

    /** Compiles the style sheet read from the stream. */
    public XsltProcessor(InputStream styleSheet) throws TransformerConfigurationException {
        templates = TransformerFactory.newInstance().newTemplates(new StreamSource(styleSheet));
    }

    /** Transforms the XML document and returns the result. */
    public String process(String xml) throws TransformerException {
        StringWriter out = new StringWriter();
        templates.newTransformer().transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
        return out.toString();
    }
}
