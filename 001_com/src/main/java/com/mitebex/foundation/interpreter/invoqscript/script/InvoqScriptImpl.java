package com.mitebex.foundation.interpreter.invoqscript.script;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A script read from the XML document that the model writes: the root holds the script element, whose
 * attributes are, in order, the package name, the script name, the id, the type and the revision, and after
 * it the element with the code.
 */
public class InvoqScriptImpl implements InvoqScript, Serializable {

    private static final long serialVersionUID = 1L;

    /** Position of the script name among the script element's attributes. */
    private static final int NAME_ATTRIBUTE = 1;

    private String name;

    private String code;

    public void initialize(String xml) {
        Document doc;
        try {
            doc = new SAXBuilder().build(new StringReader(xml));
        }
        catch (JDOMException e) {
            throw new IllegalArgumentException("Not a script document: " + e.getMessage(), e);
        }
        catch (IOException e) {
            throw new IllegalArgumentException("Not a script document: " + e.getMessage(), e);
        }
        List<?> children = doc.getRootElement().getChildren();
        if (children.size() < 2)
            throw new IllegalArgumentException("A script document holds the script and its code");
        List<?> attributes = ((Element) children.get(0)).getAttributes();
        name = attributes.size() > NAME_ATTRIBUTE ? ((Attribute) attributes.get(NAME_ATTRIBUTE)).getValue() : null;
        code = ((Element) children.get(1)).getText();
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
