package com.mitebex.apex.component.hub;

import com.mitebex.apex.component.communication.messages.APXMLEventMessageType;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.foundation.component.variables.ListVariable;
import com.mitebex.foundation.component.variables.StringVariable;
import com.mitebex.foundation.component.variables.Variable;
import com.mitebex.foundation.type.Priority;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/**
 * The content of an inbound APXML request: incident, methods and the events with their domain, priority
 * and variables. It turns into events ({@link #extractEvents()}) and into XML ({@link #getXML()}).
 */
public class APXMLData {

    /** One event of the request. */
    private static class EventData {
        private final String domain;
        private String priority;
        private final List<Variable> variables = new ArrayList<Variable>();

        EventData(String domain) {
            this.domain = domain;
        }
    }

    private final List<String> incidents = new ArrayList<String>();
    private final List<APXMLEventMessageType> methods = new ArrayList<APXMLEventMessageType>();
    private final Map<String, EventData> events = new LinkedHashMap<String, EventData>();

    /** Adds an incident id. */
    public void addIncident(String incidentId) {
        incidents.add(incidentId);
    }

    /** Adds a method. */
    public void addMethod(APXMLEventMessageType method) {
        methods.add(method);
    }

    /** Adds an event of the domain. */
    public void addEvent(String eventName, String domain) {
        events.put(eventName, new EventData(domain));
    }

    /** Adds a variable to the named event. */
    public void addEventVariable(String eventName, Variable variable) {
        event(eventName).variables.add(variable);
    }

    /** Sets the priority (a {@link Priority} name) of the named event. */
    public void setEventPriority(String eventName, String priority) {
        event(eventName).priority = priority;
    }

    private EventData event(String eventName) {
        EventData data = events.get(eventName);
        if (data == null) {
            throw new IllegalArgumentException("No event named " + eventName);
        }
        return data;
    }

    /**
     * Returns a new event for each event of the request, with the incident id, the priority (when it names
     * a known priority) and the variables as event tokens.
     */
    public List<EventImpl> extractEvents() {
        List<EventImpl> result = new ArrayList<EventImpl>();
        String incident = incidents.isEmpty() ? null : incidents.get(0);
        for (EventData data : events.values()) {
            EventImpl event = new EventImpl();
            event.setIncidentId(incident);
            if (data.priority != null) {
                for (Priority priority : Priority.values()) {
                    if (priority.getName().equalsIgnoreCase(data.priority.trim())) {
                        event.setPriority(priority);
                    }
                }
            }
            for (Variable variable : data.variables) {
                event.getEventCommodity().addData(variable.getName().toLowerCase(), values(variable));
            }
            result.add(event);
        }
        return result;
    }

    private static List<String> values(Variable variable) {
        List<String> values = new ArrayList<String>();
        if (variable instanceof ListVariable) {
            for (Variable element : ((ListVariable) variable).getValues()) {
                values.addAll(values(element));
            }
        } else if (variable instanceof StringVariable) {
            values.add(((StringVariable) variable).getValue());
        }
        return values;
    }

    /** Returns the request as XML. */
    public String getXML() {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("apxml");
            document.appendChild(root);
            for (String incident : incidents) {
                append(document, root, "incident", incident);
            }
            for (APXMLEventMessageType method : methods) {
                append(document, root, "method", method.name());
            }
            for (Map.Entry<String, EventData> entry : events.entrySet()) {
                Element event = document.createElement("event");
                event.setAttribute("name", entry.getKey());
                event.setAttribute("domain", entry.getValue().domain);
                if (entry.getValue().priority != null) {
                    event.setAttribute("priority", entry.getValue().priority);
                }
                for (Variable variable : entry.getValue().variables) {
                    Element element = document.createElement("variable");
                    element.setAttribute("name", variable.getName());
                    for (String value : values(variable)) {
                        append(document, element, "value", value);
                    }
                    event.appendChild(element);
                }
                root.appendChild(event);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void append(Document document, Element parent, String name, String value) {
        Element element = document.createElement(name);
        element.setTextContent(value);
        parent.appendChild(element);
    }
}
