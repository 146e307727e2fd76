package com.mitebex.foundation.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a line of comma-separated values. A value may be enclosed in double quotes; inside quotes
 * a comma is kept and a doubled quote stands for one quote. Unquoted values are trimmed.
 */
public class LineTokenizer {

    private static final char SEPARATOR = ',';

    /** Returns the values of the line; an empty line gives one empty value. */
    public String[] getTokens(String line) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean wasQuoted = false;
        int i = 0;
        int length = line.length();
        while (i < length) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < length && line.charAt(i + 1) == '"') {
                        current.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    current.append(c);
                }
            } else if (c == SEPARATOR) {
                tokens.add(wasQuoted ? current.toString() : current.toString().trim());
                current.setLength(0);
                wasQuoted = false;
            } else if (c == '"' && current.toString().trim().length() == 0 && !wasQuoted) {
                current.setLength(0);
                quoted = true;
                wasQuoted = true;
            } else if (!(wasQuoted && Character.isWhitespace(c))) {
                current.append(c);
            }
            i++;
        }
        tokens.add(wasQuoted ? current.toString() : current.toString().trim());
        return tokens.toArray(new String[tokens.size()]);
    }
}
