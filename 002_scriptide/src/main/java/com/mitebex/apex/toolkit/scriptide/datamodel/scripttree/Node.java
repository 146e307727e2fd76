package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A node of the script tree: named properties that are saved as the attributes of its XML element.
 */
public abstract class Node extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    /** Shared flag read by the dialogs. */
    public static boolean z;

    /** Property of the id. */
    protected static final String ID = "id";

    /** Property of the name. */
    protected static final String NAME = "name";

    /** The properties, in the order of their names. */
    private final Map<String, String> properties = new TreeMap<String, String>();

    /** Creates an empty node. */
    protected Node() {
    }

    /** Creates a node with the attributes of the element as its properties. */
    protected Node(Element source) {
        NamedNodeMap attributes = source.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            properties.put(attribute.getName(), attribute.getValue());
        }
    }

    /** Returns the XML element name of this kind of node. */
    public abstract String getTag();

    /** Returns the property, or null. */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /** Sets the property; a null value removes it. */
    public void setProperty(String key, String value) {
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    /** Returns the id, or null. */
    public Integer getId() {
        String id = getProperty(ID);
        return id == null || id.length() == 0 ? null : Integer.valueOf(id);
    }

    /** Sets the id. */
    public void setId(Integer id) {
        setProperty(ID, id == null ? null : id.toString());
    }

    /** Returns the name. */
    public String getName() {
        return getProperty(NAME);
    }

    /** Sets the name. */
    public void setName(String name) {
        setProperty(NAME, name);
    }

    /** Returns the text shown for the node in titles. */
    public String getTitleString() {
        return getName();
    }

    /** Returns the children. */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Enumeration children() {
        return super.children();
    }

    /** Returns the start tag of the node's element, with its properties as attributes. */
    public String toXML() {
        StringWriter writer = new StringWriter();
        try {
            toXML(writer);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    /** Writes the start tag of the node's element, with its properties as attributes. */
    public void toXML(Writer writer) throws IOException {
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(getTag());
        for (Map.Entry<String, String> property : properties.entrySet())
            xml.append(' ').append(property.getKey()).append("=\"").append(escape(property.getValue())).append('"');
        xml.append(">\n");
        writer.write(xml.toString());
    }

    /** Writes the end tag of the node's element. */
    public void closeXML(Writer writer) throws IOException {
        writer.write("</" + getTag() + ">\n");
    }

    /** Escapes the text for an XML attribute value. */
    protected static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                case '\n': escaped.append("&#10;"); break;
                case '\r': escaped.append("&#13;"); break;
                case '\t': escaped.append("&#9;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /** Returns the title string. */
    @Override
    public String toString() {
        return getTitleString();
    }
}
