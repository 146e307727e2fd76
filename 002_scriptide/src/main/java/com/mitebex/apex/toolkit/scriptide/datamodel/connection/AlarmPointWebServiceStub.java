package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.async.AxisCallback;
import org.apache.axis2.context.MessageContext;

/**
 * Client of the server's script web service: list, check out, check in and delete script items,
 * sent as SOAP calls through Axis2's {@link ServiceClient}.
 */
public class AlarmPointWebServiceStub {

    /** Namespace of the service's elements. */
    public static final String NAMESPACE = "urn:AlarmPointWebService";

    /** Element of an operation's result inside its reply. */
    private static final String RETURN = "return";

    /** The Axis2 client. */
    private final ServiceClient serviceClient;

    /** Creates a client of the service at the address. */
    public AlarmPointWebServiceStub(String targetEndpoint) throws AxisFault {
        serviceClient = new ServiceClient();
        Options options = serviceClient.getOptions();
        options.setTo(new EndpointReference(targetEndpoint));
    }

    /** Returns the Axis2 client, to set its options. */
    public ServiceClient _getServiceClient() {
        return serviceClient;
    }

    /** Lists the organizations with their packages, versions and scripts. */
    public ListScriptItemsResponse ListScriptItems(ListScriptItems request) throws RemoteException {
        return parse(new ListScriptItemsResponse(), new ListScriptItemReturn(),
            call("ListScriptItems", request.toOM("ListScriptItems")));
    }

    /** Starts the list call; the handler gets the reply. */
    public void startListScriptItems(ListScriptItems request, final AlarmPointWebServiceCallbackHandler handler)
            throws RemoteException {
        start("ListScriptItems", request.toOM("ListScriptItems"), new Reply() {
            public void result(OMElement body) {
                handler.receiveResultListScriptItems(
                    parse(new ListScriptItemsResponse(), new ListScriptItemReturn(), body));
            }

            public void error(Exception e) {
                handler.receiveErrorListScriptItems(e);
            }
        });
    }

    /** Checks out a branch of script items. */
    public CheckOutScriptItemResponse CheckOutScriptItem(CheckOutScriptItem request) throws RemoteException {
        return parse(new CheckOutScriptItemResponse(), new CheckoutScriptReturn(),
            call("CheckOutScriptItem", request.toOM("CheckOutScriptItem")));
    }

    /** Starts the check out call; the handler gets the reply. */
    public void startCheckOutScriptItem(CheckOutScriptItem request, final AlarmPointWebServiceCallbackHandler handler)
            throws RemoteException {
        start("CheckOutScriptItem", request.toOM("CheckOutScriptItem"), new Reply() {
            public void result(OMElement body) {
                handler.receiveResultCheckOutScriptItem(
                    parse(new CheckOutScriptItemResponse(), new CheckoutScriptReturn(), body));
            }

            public void error(Exception e) {
                handler.receiveErrorCheckOutScriptItem(e);
            }
        });
    }

    /** Checks in a branch of script items. */
    public CheckInScriptItemResponse CheckInScriptItem(CheckInScriptItem request) throws RemoteException {
        return parse(new CheckInScriptItemResponse(), new CheckInScriptReturn(),
            call("CheckInScriptItem", request.toOM("CheckInScriptItem")));
    }

    /** Deletes a script item. */
    public DeleteScriptItemResponse DeleteScriptItem(DeleteScriptItem request) throws RemoteException {
        return parse(new DeleteScriptItemResponse(), new DeleteScriptPackageReturn(),
            call("DeleteScriptItem", request.toOM("DeleteScriptItem")));
    }

    /** Sends the request and returns the body element of the reply. */
    private OMElement call(String operation, OMElement payload) throws AxisFault {
        serviceClient.getOptions().setAction(NAMESPACE + ":" + operation);
        try {
            OMElement reply = serviceClient.sendReceive(payload);
            reply.build();
            return reply;
        }
        finally {
            serviceClient.cleanupTransport();
        }
    }

    /** Sends the request without waiting; the reply goes to the callback. */
    private void start(String operation, OMElement payload, final Reply reply) throws AxisFault {
        serviceClient.getOptions().setAction(NAMESPACE + ":" + operation);
        serviceClient.sendReceiveNonBlocking(payload, new AxisCallback() {
            public void onMessage(MessageContext msgContext) {
                try {
                    reply.result(msgContext.getEnvelope().getBody().getFirstElement());
                }
                catch (RuntimeException e) {
                    reply.error(e);
                }
            }

            public void onFault(MessageContext msgContext) {
                reply.error(AxisFault.makeFault(new Exception(msgContext.getEnvelope().getBody().getFault().getReason().getText())));
            }

            public void onError(Exception e) {
                reply.error(e);
            }

            public void onComplete() {
            }
        });
    }

    /** Receives a non-blocking reply. */
    private interface Reply {

        /** The body element of the reply. */
        void result(OMElement body);

        /** The call failed. */
        void error(Exception e);
    }

    // XML helpers.

    private static OMFactory factory() {
        return OMAbstractFactory.getOMFactory();
    }

    private static OMNamespace namespace() {
        return factory().createOMNamespace(NAMESPACE, "ns");
    }

    /** Adds a child element with the text, unless the text is null. */
    private static void addText(OMElement parent, String name, String text) {
        if (text != null)
            factory().createOMElement(name, namespace(), parent).setText(text);
    }

    /** Returns the first child element with the local name, or null. */
    private static OMElement child(OMElement parent, String name) {
        List<OMElement> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Returns the child elements with the local name. */
    private static List<OMElement> children(OMElement parent, String name) {
        List<OMElement> found = new ArrayList<OMElement>();
        if (parent == null)
            return found;
        for (Iterator<?> i = parent.getChildElements(); i.hasNext();) {
            OMElement e = (OMElement) i.next();
            if (e.getLocalName().equals(name))
                found.add(e);
        }
        return found;
    }

    /** Returns the text of the child element, or null. */
    private static String text(OMElement parent, String name) {
        OMElement e = child(parent, name);
        return e == null ? null : e.getText();
    }

    /** Reads the result element of the reply's body into the empty result, and returns the reply holding it. */
    private static <R extends ScriptReturn, T extends ScriptResponse<R>> T parse(T response, R ret, OMElement body) {
        ret.read(child(body, RETURN));
        response.set_return(ret);
        return response;
    }

    /** Returns the number in the child element, or 0. */
    private static long number(OMElement parent, String name) {
        String value = text(parent, name);
        return value == null || value.trim().length() == 0 ? 0L : Long.parseLong(value.trim());
    }

    // Request and reply classes.

    /** The credentials and client details that each request carries. */
    public abstract static class ScriptRequest {

        private String user;

        private String password;

        private String companyName;

        private String clientIP;

        private String clientOSUser;

        private String clientTimestamp;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getClientIP() {
            return clientIP;
        }

        public void setClientIP(String clientIP) {
            this.clientIP = clientIP;
        }

        public String getClientOSUser() {
            return clientOSUser;
        }

        public void setClientOSUser(String clientOSUser) {
            this.clientOSUser = clientOSUser;
        }

        public String getClientTimestamp() {
            return clientTimestamp;
        }

        public void setClientTimestamp(String clientTimestamp) {
            this.clientTimestamp = clientTimestamp;
        }

        /** Returns the request as the element of the operation. */
        OMElement toOM(String operation) {
            OMElement e = factory().createOMElement(operation, namespace());
            addText(e, "user", user);
            addText(e, "password", password);
            addText(e, "companyName", companyName);
            addText(e, "clientIP", clientIP);
            addText(e, "clientOSUser", clientOSUser);
            addText(e, "clientTimestamp", clientTimestamp);
            addContent(e);
            return e;
        }

        /** Adds the elements of the request's own content. */
        void addContent(OMElement e) {
        }
    }

    /** Request of the list call. */
    public static class ListScriptItems extends ScriptRequest {
    }

    /** A request that carries the key of one script item. */
    public abstract static class ScriptKeyRequest extends ScriptRequest {

        private ScriptItem key;

        public ScriptItem getKey() {
            return key;
        }

        public void setKey(ScriptItem key) {
            this.key = key;
        }

        @Override
        void addContent(OMElement e) {
            if (key != null)
                e.addChild(key.toOM("key"));
        }
    }

    /** Request of the check out call: the key of the item to check out. */
    public static class CheckOutScriptItem extends ScriptKeyRequest {
    }

    /** Request of the check in call: the item with its children. */
    public static class CheckInScriptItem extends ScriptRequest {

        private ScriptItem item;

        public ScriptItem getItem() {
            return item;
        }

        public void setItem(ScriptItem item) {
            this.item = item;
        }

        @Override
        void addContent(OMElement e) {
            if (item != null)
                e.addChild(item.toOM("item"));
        }
    }

    /** Request of the delete call: the key of the item to delete. */
    public static class DeleteScriptItem extends ScriptKeyRequest {
    }

    /** A name and a value. */
    public static class NameValuePair {

        private String name;

        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        OMElement toOM(String elementName) {
            OMElement e = factory().createOMElement(elementName, namespace());
            addText(e, "name", name);
            addText(e, "value", value);
            return e;
        }

        static NameValuePair parse(OMElement e) {
            NameValuePair pair = new NameValuePair();
            pair.setName(text(e, "name"));
            pair.setValue(text(e, "value"));
            return pair;
        }
    }

    /** A script item (organization, package, version or script) with its fields and children. */
    public static class ScriptItem {

        private String id;

        private String type;

        private NameValuePair[] fields = new NameValuePair[0];

        private ScriptItem[] children = new ScriptItem[0];

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public NameValuePair[] getFields() {
            return fields;
        }

        public void setFields(NameValuePair[] fields) {
            this.fields = fields;
        }

        public ScriptItem[] getChildren() {
            return children;
        }

        public void setChildren(ScriptItem[] children) {
            this.children = children;
        }

        OMElement toOM(String elementName) {
            OMElement e = factory().createOMElement(elementName, namespace());
            addText(e, "id", id);
            addText(e, "type", type);
            if (fields != null)
                for (NameValuePair field : fields)
                    e.addChild(field.toOM("fields"));
            if (children != null)
                for (ScriptItem item : children)
                    e.addChild(item.toOM("children"));
            return e;
        }

        static ScriptItem parse(OMElement e) {
            if (e == null)
                return null;
            ScriptItem item = new ScriptItem();
            item.setId(text(e, "id"));
            item.setType(text(e, "type"));
            List<OMElement> fieldElements = children(e, "fields");
            NameValuePair[] fields = new NameValuePair[fieldElements.size()];
            for (int i = 0; i < fields.length; i++)
                fields[i] = NameValuePair.parse(fieldElements.get(i));
            item.setFields(fields);
            item.setChildren(parseItems(children(e, "children")));
            return item;
        }

        static ScriptItem[] parseItems(List<OMElement> elements) {
            ScriptItem[] items = new ScriptItem[elements.size()];
            for (int i = 0; i < items.length; i++)
                items[i] = parse(elements.get(i));
            return items;
        }
    }

    /** The result of a call: a status, and what the call returns. */
    public abstract static class ScriptReturn {

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /** Reads the status and the call's own content from the result element. */
        void read(OMElement r) {
            setStatus(text(r, "status"));
        }
    }

    /** The reply of a call, which holds its result. */
    public abstract static class ScriptResponse<R extends ScriptReturn> {

        private R _return;

        public R get_return() {
            return _return;
        }

        public void set_return(R _return) {
            this._return = _return;
        }
    }

    /** Result of the list call: a status and the organizations. */
    public static class ListScriptItemReturn extends ScriptReturn {

        private ScriptItem[] organizations = new ScriptItem[0];

        public ScriptItem[] getOrganizations() {
            return organizations;
        }

        public void setOrganizations(ScriptItem[] organizations) {
            this.organizations = organizations;
        }

        @Override
        void read(OMElement r) {
            super.read(r);
            setOrganizations(ScriptItem.parseItems(children(r, "organizations")));
        }
    }

    /** Reply of the list call. */
    public static class ListScriptItemsResponse extends ScriptResponse<ListScriptItemReturn> {
    }

    /** Result of the check out call: a status and the item. */
    public static class CheckoutScriptReturn extends ScriptReturn {

        private ScriptItem item;

        public ScriptItem getItem() {
            return item;
        }

        public void setItem(ScriptItem item) {
            this.item = item;
        }

        @Override
        void read(OMElement r) {
            super.read(r);
            setItem(ScriptItem.parse(child(r, "item")));
        }
    }

    /** Reply of the check out call. */
    public static class CheckOutScriptItemResponse extends ScriptResponse<CheckoutScriptReturn> {
    }

    /** A revision of a package version changed by a check in. */
    public static class RevisionUpdate {

        private String organizationName;

        private String packageName;

        private long oldRevision;

        private long newRevision;

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getOldRevision() {
            return oldRevision;
        }

        public void setOldRevision(long oldRevision) {
            this.oldRevision = oldRevision;
        }

        public long getNewRevision() {
            return newRevision;
        }

        public void setNewRevision(long newRevision) {
            this.newRevision = newRevision;
        }
    }

    /** Result of the check in call: a status and the revision updates. */
    public static class CheckInScriptReturn extends ScriptReturn {

        private RevisionUpdate[] revisionUpdates;

        public RevisionUpdate[] getRevisionUpdates() {
            return revisionUpdates;
        }

        public void setRevisionUpdates(RevisionUpdate[] revisionUpdates) {
            this.revisionUpdates = revisionUpdates;
        }

        @Override
        void read(OMElement r) {
            super.read(r);
            List<OMElement> elements = children(r, "revisionUpdates");
            if (!elements.isEmpty()) {
                RevisionUpdate[] updates = new RevisionUpdate[elements.size()];
                for (int i = 0; i < updates.length; i++) {
                    OMElement e = elements.get(i);
                    updates[i] = new RevisionUpdate();
                    updates[i].setOrganizationName(text(e, "organizationName"));
                    updates[i].setPackageName(text(e, "packageName"));
                    updates[i].setOldRevision(number(e, "oldRevision"));
                    updates[i].setNewRevision(number(e, "newRevision"));
                }
                setRevisionUpdates(updates);
            }
        }
    }

    /** Reply of the check in call. */
    public static class CheckInScriptItemResponse extends ScriptResponse<CheckInScriptReturn> {
    }

    /** Result of the delete call: a status and whether the item is in use. */
    public static class DeleteScriptPackageReturn extends ScriptReturn {

        private boolean inUse;

        public boolean getInUse() {
            return inUse;
        }

        public void setInUse(boolean inUse) {
            this.inUse = inUse;
        }

        @Override
        void read(OMElement r) {
            super.read(r);
            setInUse(Boolean.parseBoolean(text(r, "inUse")));
        }
    }

    /** Reply of the delete call. */
    public static class DeleteScriptItemResponse extends ScriptResponse<DeleteScriptPackageReturn> {
    }
}
