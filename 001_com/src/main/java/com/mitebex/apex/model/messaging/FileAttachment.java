package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A file attached to a scenario.
 */
public class FileAttachment extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private String fileName;
    private String contentType;
    private byte[] content;
    private long deletedId;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the file name. */
    public String getFileName() {
        return fileName;
    }

    /** Sets the file name. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Returns the content type. */
    public String getContentType() {
        return contentType;
    }

    /** Sets the content type. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Returns the content. */
    public byte[] getContent() {
        return content;
    }

    /** Sets the content. */
    public void setContent(byte[] content) {
        this.content = content;
    }

    /** Returns the deleted id. */
    public long getDeletedId() {
        return deletedId;
    }

    /** Sets the deleted id. */
    public void setDeletedId(long deletedId) {
        this.deletedId = deletedId;
    }
}
