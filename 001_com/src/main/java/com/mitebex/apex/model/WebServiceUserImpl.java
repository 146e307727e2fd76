package com.mitebex.apex.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A user of the web services.
 */
public class WebServiceUserImpl extends RecipientImpl implements WebServiceUser {

    private static final long serialVersionUID = 1L;

    private String description;
    private String password;
    private byte[] saltBytes;

    /** Creates a web service user. */
    public WebServiceUserImpl() {
        setCategory(RecipientCategory.WEB_SERVICE_USER);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public byte[] getSaltBytes() {
        return saltBytes;
    }

    @Override
    public void setSaltBytes(byte[] saltBytes) {
        this.saltBytes = saltBytes;
    }

    /** Returns the comparator that orders users by target name. */
    public static Comparator<WebServiceUser> getTargetNameComparator() {
        return new TargetNameComparator();
    }

    /** Returns the comparator that orders users by description. */
    public static Comparator<WebServiceUser> getDescriptionComparator() {
        return new DescriptionComparator();
    }

    private static int compareText(String a, String b) {
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    /** Orders users by target name, ignoring case. */
    public static class TargetNameComparator implements Comparator<WebServiceUser>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(WebServiceUser u1, WebServiceUser u2) {
            return compareText(u1.getTargetName(), u2.getTargetName());
        }
    }

    /** Orders users by description, ignoring case, then by target name. */
    public static class DescriptionComparator implements Comparator<WebServiceUser>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(WebServiceUser u1, WebServiceUser u2) {
            int result = compareText(u1.getDescription(), u2.getDescription());
            return result != 0 ? result : compareText(u1.getTargetName(), u2.getTargetName());
        }
    }
}
