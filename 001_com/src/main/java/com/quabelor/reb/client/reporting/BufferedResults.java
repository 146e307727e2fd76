package com.quabelor.reb.client.reporting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One buffer of rows of a longer result: the rows, where they start and how many rows there are in all. */
public class BufferedResults<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> results = new ArrayList<T>();
    private int startIndex;
    private int bufferSize;
    private long totalSize;

    /** Returns the rows. */
    public List<T> getResults() {
        return results;
    }

    /** Sets the rows (null becomes empty). */
    public void setResults(List<T> results) {
        this.results = results == null ? new ArrayList<T>() : results;
    }

    /** Returns the index of the first row. */
    public int getStartIndex() {
        return startIndex;
    }

    /** Sets the index of the first row. */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /** Returns the buffer size asked for. */
    public int getBufferSize() {
        return bufferSize;
    }

    /** Sets the buffer size asked for. */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /** Returns the number of rows in all. */
    public long getTotalSize() {
        return totalSize;
    }

    /** Sets the number of rows in all. */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
