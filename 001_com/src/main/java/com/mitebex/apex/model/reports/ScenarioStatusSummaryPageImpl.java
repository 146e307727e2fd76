/*
 * Builds a display page for one scenario from its enhanced message, its event summary page and a
 * notification report. Scalar getters read straight through to those three sources. The detail
 * methods walk the report's notification tree and turn rows into NotificationDetailsReportRow
 * objects, then filter them by status category or by response text. Person rows are paired with
 * their device rows in maps sorted by completed time, sort name and id. Category keys and status
 * values come from a static string table that the static initializer fills before any constructor
 * runs, which matters because buildStatusFilterMap reads it.
 */
package com.mitebex.apex.model.reports;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.messaging.EnhancedMessage;
import com.mitebex.apex.model.messaging.EnhancedMessageCompletionStatus;
import com.mitebex.apex.web.reports.NotificationReport;
import com.mitebex.apex.web.reports.NotificationReportRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ScenarioStatusSummaryPageImpl implements ScenarioStatusSummaryPage {
    private final EventSummaryPage eventSummaryPage;
    private final EnhancedMessage enhancedMessage;
    /**
     * Stored by reference as passed in and handed back unchanged by getFillCountMap; this class
     * never reads or changes its contents.
     */
    private final Map<String, List<String>> fillCountMap;
    private final Map<String, List<Recipient>> responseTallyMap;
    /**
     * Maps a category name to the status names that belong to it. It is filled once during
     * construction and only read afterwards, by the category filters.
     */
    private final Map<String, List<String>> statusFilterMap;
    private final NotificationReport notificationReport;
    /**
     * Set only through setMiscCurrentFillCount, so it reads as 0 until a caller sets it.
     */
    private int miscCurrentFillCount;

    public ScenarioStatusSummaryPageImpl(EventSummaryPage eventSummaryPage, EnhancedMessage enhancedMessage,
                                          Map<String, List<String>> fillCountMap, Map<String, List<Recipient>> responseTallyMap, NotificationReport notificationReport) {
        this.eventSummaryPage = eventSummaryPage;
        this.enhancedMessage = enhancedMessage;
        this.fillCountMap = fillCountMap;
        this.responseTallyMap = responseTallyMap;

        // Validation runs before any derived state is built, so a null message, event page or map
        // fails construction with the invalid-argument exception instead of a later
        // NullPointerException in a getter.
        checkValid();

        // The map has to exist before buildStatusFilterMap fills it; the method only puts entries
        // into this field.
        statusFilterMap = new HashMap<String, List<String>>();
        buildStatusFilterMap();
        this.notificationReport = notificationReport;
    }

    private void checkValid() {
        if (eventSummaryPage == null || enhancedMessage == null || fillCountMap == null || responseTallyMap == null) {
            throw new AlarmPointInvalidArgumentException();
        }
    }

    public boolean isTest() {
        return enhancedMessage.getIsTestMode();
    }

    public String getScenarioName() {
        return enhancedMessage.getName();
    }

    public Collection<Predicate> getAttributes() {
        return enhancedMessage.getPredicates();
    }

    public long getEnhancedMessageId() {
        return enhancedMessage.getId();
    }

    public String getMessage() {
        return enhancedMessage.getMessage();
    }

    public String getIncidentId() {
        return eventSummaryPage.getIncidentId();
    }

    public String getTimeStamp() {
        return eventSummaryPage.getTimeStamp();
    }

    public int getRecipientCount() {
        // Each count is the size of one id collection held by the report, so the page always
        // reflects the report's current contents rather than a stored copy.
        return notificationReport.getAllIds().size();
    }

    public int getSuccessOneWayCount() {
      return notificationReport.getSuccessOneWayIds().size();
    }

    public int getSuccessTwoWayCount() {
      return notificationReport.getSuccessTwoWayIds().size();
    }

    public int getNotYetNotifiedCount() {
        return notificationReport.getPendingIds().size();
    }

    public int getNotNotifiedCount() {
        return notificationReport.getNotNotifiedIds().size();
    }

    public String getFailed() {
        // Unlike the other counts, this one is returned as decimal text, so three failures give
        // "3".
        return Integer.toString(notificationReport.getFailureIds().size());
    }

    public int getNotifiedCount() {
        // The notified total counts one-way and two-way successes together, so 4 one-way and 2
        // two-way give 6.
        return getSuccessOneWayCount() + getSuccessTwoWayCount();
    }

    public String getLauncher() {
        Person person = enhancedMessage.getLauncher();
        // The launcher is shown by display name, while the halter below is shown by target name;
        // either becomes an empty string when no person is set.
        return person == null ? "" : person.getDisplayName();
    }

    public String getHalter() {
        Person person = enhancedMessage.getHalter();
        return person == null ? "" : person.getTargetName();
    }

    public String getLastActionUser() {
        String user = enhancedMessage.getLastActionUser();
        return user == null ? "" : user;
    }

    public String getDuration() {
        int durationValue = enhancedMessage.getDuration();
        int durationMultiplier = enhancedMessage.getDurationDisplay().getSecondsMultiplier();
        // Integer division converts the stored duration into the display unit and truncates any
        // remainder, so 5400 with a multiplier of 3600 gives "1".
        return durationValue / durationMultiplier + "";
    }

    public String getDurationDisplay() {
        return enhancedMessage.getDurationDisplay().getFormattedName();
    }

    public String getEventId() {
        return eventSummaryPage.getEventId();
    }

    public String getMiscRequiredFillCount() {
        return enhancedMessage.getAdditionalFillCount() + "";
    }

    public void setMiscCurrentFillCount(int miscCurrentFillCount) {
        this.miscCurrentFillCount = miscCurrentFillCount;
    }

    public String getMiscCurrentFillCount() {
        return miscCurrentFillCount + "";
    }

    public Map<String, List<String>> getFillCountMap() {
        return fillCountMap;
    }

    /*
     * Returns the device notifications details as rows for display
     */
    private Collection<NotificationDetailsReportRow> getAllDeviceNotificationsDetails() {
        // Only tree entries whose key has the recipient type in table entry 0 are expanded. Each
        // child row carries its key's description as person name and its key's notification id as
        // parent id, which filterNDByPerson later matches against a person row's id.
        List<NotificationDetailsReportRow> detailsReportRows = new ArrayList<NotificationDetailsReportRow>();

        for (Map.Entry<NotificationReportRow, List<NotificationReportRow>> entry : notificationReport.getNotificationTree().entrySet()) {
            NotificationReportRow pReportRow = entry.getKey();
            List<NotificationReportRow> childList = entry.getValue();
            if (pReportRow.getRecipientType().equals(strings[0])) {
                for (NotificationReportRow row : childList) {
                    NotificationDetailsReportRow detailsRow = convert(row);
                    detailsRow.setPersonName(pReportRow.getRecipientDescription());
                    detailsRow.setParentId(pReportRow.getNotificationId().toString());
                    detailsReportRows.add(detailsRow);
                }
            }
        }
        return detailsReportRows;
    }

    public Collection<NotificationDetailsReportRow> getAllPersonNotificationsDetails() {
        List<NotificationDetailsReportRow> detailsReportRows = new ArrayList<NotificationDetailsReportRow>();
        // Only the tree keys are used here, so person rows never get a parent id set.
        Set<NotificationReportRow> nReportRows = notificationReport.getNotificationTree().keySet();

        for (NotificationReportRow row : nReportRows) {
            if (row.getRecipientType().equals(strings[0])) {
                NotificationDetailsReportRow personDetailsRow = convert(row);
                personDetailsRow.setPersonName(row.getRecipientDescription());
                detailsReportRows.add(personDetailsRow);
            }
        }
        return detailsReportRows;
    }

    /**
     * Copies the fields shared by person and device rows. The status is the enum constant's name,
     * which is the form the status-list filters compare against.
     */
    private NotificationDetailsReportRow convert(NotificationReportRow reportRow) {
        NotificationDetailsReportRowImpl personDetailsRow = new NotificationDetailsReportRowImpl();

        //Sets common params for person and device rows
        personDetailsRow.setId(reportRow.getNotificationId().toString());
        personDetailsRow.setResponse(reportRow.getResponse());
        personDetailsRow.setCompletedTime(reportRow.getLastTransitionDateAsString());
        personDetailsRow.setStatus(reportRow.getStatus().name());
        personDetailsRow.setRecipient(reportRow.getRecipientDescription());

        //Sets different params for person and device rows
        if (RecipientCategory.PERSON.toString().equalsIgnoreCase(reportRow.getRecipientType())) {
            NotificationReportRow parentRow = notificationReport.findParentGroupDTNotification(reportRow);
            if (parentRow != null) {
                if (RecipientCategory.GROUP.toString().equalsIgnoreCase(parentRow.getRecipientType())) {
                	personDetailsRow.setGroupName(parentRow.getRecipientDescription());
                } else {
                	personDetailsRow.setDynamicTeamName(parentRow.getRecipientDescription());
                }
            }

        }

        return personDetailsRow;
    }

    private Collection<NotificationDetailsReportRow> filteredNotificationsDetails(List<String> statusList, NotificationLevel nTarget) {
        // An unknown category finds no list in statusFilterMap and so gets an empty, unmodifiable
        // result rather than all rows.
        if (statusList == null) {
            return Collections.emptyList();
        }
        Collection<NotificationDetailsReportRow> nReportList;
        Collection<NotificationDetailsReportRow> fList = new ArrayList<NotificationDetailsReportRow>();
        // The full row list is rebuilt from the report on every call, and a row is kept only if
        // its status name is contained exactly, with case, in the category's list.
        nReportList = nTarget.equals(NotificationLevel.DEVICE) ? getAllDeviceNotificationsDetails() : getAllPersonNotificationsDetails();
        for (NotificationDetailsReportRow nRow : nReportList) {
            if (statusList.contains(nRow.getStatus())) {
                fList.add(nRow);
            }
        }

        return fList;
    }

    private Collection<NotificationDetailsReportRow> getFilteredDeviceNotificationsDetails(String category) {
        // A category equal to table entry 14, ignoring case, skips filtering and returns every
        // row. Any other category goes through statusFilterMap with an exact key lookup.
        if (category.equalsIgnoreCase(strings[14])) {
            return getAllDeviceNotificationsDetails(); 
        }
        return filteredNotificationsDetails(statusFilterMap.get(category), NotificationLevel.DEVICE);
    }

    public Collection<NotificationDetailsReportRow> getFilteredPersonNotificationsDetails(String category) {
        if (category.equalsIgnoreCase(strings[14])) {
            return getAllPersonNotificationsDetails(); 
        }
        return filteredNotificationsDetails(statusFilterMap.get(category), NotificationLevel.PERSON);
    }

    public Collection<NotificationDetailsReportRow> getDeviceNotificationsDetailsByResponse(String response) {
        // A null response gives null rather than an empty collection.
        if (response == null) {
            return null;
        } else {
            return filterResponse(response, NotificationLevel.DEVICE);
        }
    }

    public Collection<NotificationDetailsReportRow> getPersonNotificationsDetailsByResponse(String response) {
        if (response == null) {
            return null;
        } else {
            return filterResponse(response, NotificationLevel.PERSON);
        }
    }

    private Collection<NotificationDetailsReportRow> filterResponse(String responseText, NotificationLevel nTarget) {
        Collection<NotificationDetailsReportRow> nReportList = nTarget.equals(NotificationLevel.DEVICE) ? getAllDeviceNotificationsDetails() : getAllPersonNotificationsDetails();
        Collection<NotificationDetailsReportRow> fList = new ArrayList<NotificationDetailsReportRow>();
        for (NotificationDetailsReportRow nRow : nReportList) {
            // Matching ignores case, and rows that have no response are never included.
            if (nRow.getResponse() != null && nRow.getResponse().equalsIgnoreCase(responseText)) {
                fList.add(nRow);
            }
        }
        return fList;
    }

    private Collection<NotificationDetailsReportRow> filterNDByPerson(Collection<NotificationDetailsReportRow> nRows, String personIdentifier) {
        Collection<NotificationDetailsReportRow> personNrList = new ArrayList<NotificationDetailsReportRow>();
        for (NotificationDetailsReportRow row : nRows) {
            // Device rows are matched to a person by exact equality of their parent id with the
            // person row's notification id string.
            if (row.getParentId().equals(personIdentifier)) {
                personNrList.add(row);
            }
        }

        return personNrList;
    }

    public Map<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> getFilteredNotificationsDetailsMap(String category) {
        // The TreeMap orders person rows by NDRWComparator. Rows that compare equal on time, sort
        // name and id share one key, so a later put replaces the earlier device list.
        SortedMap<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> personDeviceMap = new TreeMap<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>>(new NDRWComparator());
        Collection<NotificationDetailsReportRow> personNrList = getFilteredPersonNotificationsDetails(category);
        for (NotificationDetailsReportRow row : personNrList) {
            // The device list for the category is rebuilt for each person row before being
            // narrowed to that person.
            personDeviceMap.put(row, filterNDByPerson(getFilteredDeviceNotificationsDetails(category), row.getId()));
        }
        return personDeviceMap;
    }

    public Map<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> getNotificationsDetailsMapByResponse(String response) {
        Map<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> personDeviceMap = new TreeMap<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>>(new NDRWComparator());
        // A person appears only if their own response matches, and their device rows appear only
        // if each device's response matches too.
        Collection<NotificationDetailsReportRow> personNrList = getPersonNotificationsDetailsByResponse(response);
        for (NotificationDetailsReportRow row : personNrList) {
            personDeviceMap.put(row, filterNDByPerson(getDeviceNotificationsDetailsByResponse(response), row.getId()));
        }
        return personDeviceMap;
    }

    public EventSummaryPage getEventSummaryPage() {
        return eventSummaryPage;
    }

    public NotificationReport getNotificationReport() {
        return notificationReport;
    }

    public String getStatus() {
        EnhancedMessageCompletionStatus completionStatus = enhancedMessage.getCompletionStatus();
        // A set completion status takes priority; when the message has none, the event page's
        // status is used instead.
        return completionStatus == null ? eventSummaryPage.getStatus() : completionStatus.name();
    }

    public Map<String, List<Recipient>> getResponseTallyMap() {
        return responseTallyMap;
    }

    private void buildStatusFilterMap() {
        // Each category gets a fresh list, so the combined entry below holds its own copies of the
        // values rather than sharing lists with other keys.
        List<String> statusList = new ArrayList<String>();
        statusList.add(strings[12]);
        statusFilterMap.put(strings[7], statusList);

        statusList = new ArrayList<String>();
        statusList.add(strings[11]);
        statusFilterMap.put(strings[5], statusList);

        statusList = new ArrayList<String>();
        // These two reads depend on the two puts above having run first; reordering them would
        // make get return null and addAll throw.
        statusList.addAll(statusFilterMap.get(strings[7]));
        statusList.addAll(statusFilterMap.get(strings[5]));
        statusFilterMap.put(strings[1], statusList);

        statusList = new ArrayList<String>();
        statusList.add(strings[6]);
        statusFilterMap.put(strings[8], statusList);

        statusList = new ArrayList<String>();
        statusList.add(strings[3]);
        statusFilterMap.put(strings[2], statusList);

        statusList = new ArrayList<String>();
        statusList.add(strings[9]);
        statusList.add(strings[4]);
        statusList.add(strings[10]);
        // This category covers three status values, unlike the single-status categories above it.
        statusFilterMap.put(strings[13], statusList);

    }

    public Collection<String> getPossibleResponses() {
        // The possible responses are the key set of the message's response map, so each distinct
        // response appears once.
        return enhancedMessage.getResponses().keySet();
    }

    /*
     * Comparator to sort Notification Detail rows by completed time, then sort name, then id.
     */
    private class NDRWComparator implements Comparator<NotificationDetailsReportRow> {
        /**
         * Rows are compared by completed time, then by sort name ignoring case, then by id, so
         * only rows equal on all three compare as 0.
         */
        public int compare(NotificationDetailsReportRow d1, NotificationDetailsReportRow d2) {
            int result;
            result = d1.getCompletedTime().compareTo(d2.getCompletedTime());            
            if (result == 0) {
                result = d1.getScenarioStatusSummarySortName().compareToIgnoreCase(d2.getScenarioStatusSummarySortName());
            }
            if (result == 0) {
                result = d1.getId().compareTo(d2.getId());   
            } 
            return result;
        }
    }

    public static class NameComparator implements Comparator<NotificationDetailsReportRow> {
        /**
         * Compares by sort name alone, ignoring case, so rows with the same name compare equal
         * whatever their time or id.
         */
        public int compare(NotificationDetailsReportRow d1, NotificationDetailsReportRow d2) {
           return d1.getScenarioStatusSummarySortName().compareToIgnoreCase(d2.getScenarioStatusSummarySortName());
        }
    }
    
    /**
     * Chooses whether the shared filters start from the device detail list or the person detail
     * list.
     */
    private enum NotificationLevel {
        PERSON,
        DEVICE
    }

    /**
     * The fifteen entries are read by fixed index throughout the class, from entry 0 for recipient
     * type to entry 14 for the unfiltered category.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        strings = new String[encoded.length];
        // Decoding keeps each index in place, so strings[i] always comes from encoded[i].
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // XORs each character with a value cycling over five positions
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            // The mask depends on position modulo 5, so position 7 uses case 2 and mask 50, and
            // position 10 wraps back to mask 1.
            switch (position % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        // The result is interned, so equal decoded values share one instance; the lookups
        // elsewhere still compare with equals.
        return new String(chars).intern();
    }
}
