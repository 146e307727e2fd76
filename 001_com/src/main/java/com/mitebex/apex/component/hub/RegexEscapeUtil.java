/*
 * Builds a regex Pattern that matches a delimiter string literally, which
 * MessageTransformer.transformEventDataList uses to split tag values. Characters from a fixed set
 * of fifteen regex metacharacters are escaped. A one-character delimiter becomes a character
 * class; a longer one becomes a literal sequence.
 */
package com.mitebex.apex.component.hub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Escapes delimiter elements
 * 
 */
public class RegexEscapeUtil {

    /**
     * Per-instance list of the metacharacters, which escapeDelimiter checks one character at a
     * time.
     */
    private List<String> keywords = null;

    /**
     * Placed before a single metacharacter delimiter, with "]" appended after it; XOR-decoded once
     * using the key cycle 52, 45, 76, 104, 99.
     */
    private static final String ESCAPE_PREFIX;

    static {
        // Reverse the XOR encoding of the escape prefix
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        ESCAPE_PREFIX = new String(chars).intern();
    }

    public RegexEscapeUtil() {
        keywords = new ArrayList<String>();
        keywords.addAll(Arrays.asList(new String[] {"^", "(", ")", "$", "|", "\\",
                "*", "+", "[", "]", "{", "}", ".", "-",
                "?"}));
    }

    /**
     * Escape list of delimiters
     * 
     * @param delimList
     *            - the delim list
     * @return - the pattern matching the escaped delimiters
     */
    public Pattern escapeDelimiter(String delimList) {

        // if we are in single char.
        if (delimList.length() == 1) {
            if (keywords.contains(delimList)) {
                return Pattern.compile(ESCAPE_PREFIX + delimList + "]");
            } else {
                return Pattern.compile("[" + delimList + "]");
            }
        } else {
            // A longer delimiter is matched as one whole sequence, not as any one of its
            // characters: "||" becomes \|\| and matches only two bars in a row, while "ab" is used
            // unchanged.
            StringBuffer buff = new StringBuffer();
            Character temp;
            for (int i = 0; i < delimList.length(); i++) {
                temp = new Character(delimList.charAt(i));

                if (keywords.contains(temp.toString())) {
                    buff.append("\\" + temp.toString());
                }

                else {
                    buff.append(temp);
                }
            }
            return Pattern.compile(buff.toString());
        }
    }

}
