package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The list of the user's connections, kept in an XML file; one of them may be selected.
 */
public class ConnectionModel extends SelectableList<ConnectionInfo> {

    /** Element of the list. */
    private static final String CONNECTIONS = "connections";

    /** Element of a connection. */
    private static final String CONNECTION = "connection";

    /** Attribute that marks the selected connection. */
    private static final String SELECTED = "selected";

    /** Creates an empty list. */
    public ConnectionModel() {
    }

    /** Loads the list from its file. */
    public ConnectionModel(File file) throws IOException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
        catch (SAXException e) {
            throw new IOException("Not a connections file: " + file + ": " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (!CONNECTIONS.equals(root.getTagName()))
            throw new IOException("Not a connections file: " + file);
        NodeList list = root.getElementsByTagName(CONNECTION);
        ConnectionInfo selected = null;
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            WebserviceConnectionInfo info = new WebserviceConnectionInfo(e.getAttribute("name"),
                    e.getAttribute("url"), e.getAttribute("user"), e.getAttribute("password"), e.getAttribute("company"));
            addItem(info);
            if (Boolean.parseBoolean(e.getAttribute(SELECTED)))
                selected = info;
        }
        if (selected != null)
            select(selected);
    }

    /** Saves the list into the file in the encoding. */
    public void save(File file, String encoding) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(CONNECTIONS);
            doc.appendChild(root);
            for (ConnectionInfo info : getItems()) {
                WebserviceConnectionInfo ws = (WebserviceConnectionInfo) info;
                Element e = doc.createElement(CONNECTION);
                e.setAttribute("name", ws.getName());
                e.setAttribute("url", ws.getURL());
                e.setAttribute("user", ws.getUser());
                e.setAttribute("password", ws.getPassword());
                e.setAttribute("company", ws.getCompany());
                if (info == getSelection())
                    e.setAttribute(SELECTED, "true");
                root.appendChild(e);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            OutputStream out = new FileOutputStream(file);
            try {
                transformer.transform(new DOMSource(doc), new StreamResult(out));
            }
            finally {
                out.close();
            }
        }
        catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
        catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    /** Adds a new connection with the values. */
    public WebserviceConnectionInfo createConnection(String name, String url, String user, String password, String company) {
        WebserviceConnectionInfo info = new WebserviceConnectionInfo(name, url, user, password, company);
        addItem(info);
        return info;
    }

    /**
     * Changes the values of the connection.
     *
     * @throws IllegalArgumentException if the name is empty or used by another connection, or the URL is not valid
     */
    public void updateConnection(WebserviceConnectionInfo info, String name, String url, String user,
            String password, String company) {
        if (info == null || !containsItem(info))
            throw new IllegalArgumentException("Not a connection of the list: " + info);
        if (name == null || name.trim().length() == 0)
            throw new IllegalArgumentException("The connection needs a name");
        for (ConnectionInfo other : getItems())
            if (other != info && other.getName().equals(name))
                throw new IllegalArgumentException("A connection named " + name + " exists already");
        try {
            new URL(url);
        }
        catch (MalformedURLException e) {
            throw new IllegalArgumentException("Not a valid URL: " + url);
        }
        info.update(name, url, user, password, company);
        fireItemChanged(info);
    }

    /** Returns the connections. */
    public List<ConnectionInfo> getConnections() {
        return getItems();
    }

    /** Returns the connection with the name, or null. */
    public ConnectionInfo getConnection(String name) {
        for (ConnectionInfo info : getItems())
            if (info.getName().equals(name))
                return info;
        return null;
    }
}
