package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * A connection to the server's web service: its address and the user's credentials.
 */
public class WebserviceConnectionInfo extends ConnectionInfo {

    private String url;

    private String user;

    private String password;

    private String company;

    /** The script service of this connection, made on first use. */
    private ScriptService scriptService;

    /** Creates a connection. */
    public WebserviceConnectionInfo(String name, String url, String user, String password, String company) {
        super(name);
        this.url = url;
        this.user = user;
        this.password = password;
        this.company = company;
    }

    /** Returns the web service address. */
    public String getURL() {
        return url;
    }

    /** Returns the user name. */
    public String getUser() {
        return user;
    }

    /** Returns the password. */
    public String getPassword() {
        return password;
    }

    /** Returns the company name. */
    public String getCompany() {
        return company;
    }

    /** Sets all values; a new script service is made on next use. */
    synchronized void update(String name, String url, String user, String password, String company) {
        setName(name);
        this.url = url;
        this.user = user;
        this.password = password;
        this.company = company;
        scriptService = null;
    }

    /** Returns the script service of this connection. */
    public synchronized ScriptService getScriptService() {
        if (scriptService == null)
            scriptService = new ScriptService(this);
        return scriptService;
    }
}
