package com.quabelor.reb.helper;

import java.util.List;

/** Small list helpers. */
public final class ListUtil {

    private ListUtil() {
    }

    /** Joins the items with the separator; null or empty gives an empty string. */
    public static String listToString(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** Returns the item at the index as a string, or null when the list is null or too short. */
    public static String getStringValueInList(List<?> list, int index) {
        if (list == null || index < 0 || index >= list.size() || list.get(index) == null) {
            return null;
        }
        return list.get(index).toString();
    }
}
