package com.quabelor.reb.client.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Files attached to a message: where they were stored and their names. */
public class DocumentUpload implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filepath;
    private List<String> filenames = new ArrayList<String>();

    /** Creates an empty upload. */
    public DocumentUpload() {
    }

    /** Creates an upload. */
    public DocumentUpload(String filepath, List<String> filenames) {
        this.filepath = filepath;
        this.filenames = filenames;
    }

    /** Returns where the files were stored. */
    public String getFilepath() {
        return filepath;
    }

    /** Sets where the files were stored. */
    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /** Returns the file names. */
    public List<String> getFilenames() {
        return filenames;
    }

    /** Sets the file names. */
    public void setFilenames(List<String> filenames) {
        this.filenames = filenames;
    }
}
