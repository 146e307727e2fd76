package com.mitebex.foundation.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * A thread that reads a process's output stream line by line (so that the process never blocks on a full pipe)
 * and logs each line with the stream's name, keeping the text read.
 */
public class StreamGobbler extends Thread {

    private static final Logger LOGGER = Logger.getLogger(StreamGobbler.class);

    private final InputStream stream;
    private final String type;
    private final StringBuffer output = new StringBuffer();

    /** Creates a gobbler for the stream; the type names the stream in the log. */
    public StreamGobbler(InputStream stream, String type) {
        this.stream = stream;
        this.type = type;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                LOGGER.debug(type + "> " + line);
            }
        } catch (IOException e) {
            LOGGER.warn(type + ": " + e, e);
        }
    }

    /** Returns the text read so far. */
    public String getResult() {
        return output.toString();
    }
}
