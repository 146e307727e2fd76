/*
 * Holds one row of a performance report: ten response and escalation metrics plus either a person
 * or a group describing whom the row is about. Each metric-carrying constructor copies the same
 * ten metrics and then builds a PersonDTO or a GroupDTO from the remaining columns; the third
 * constructor picks between them at run time by whether a last name is present. Which of the two
 * objects is set then drives getRecipientCategory, getDisplayName, toString and the sort order in
 * compareTo. The static string table used by toString and getDisplayName is filled once at class
 * initialisation through decode.
 */
package com.quabelor.reb.client.reporting;

import com.mitebex.apex.model.RecipientCategory;
import com.quabelor.reb.client.common.Id;
import com.quabelor.reb.client.group.GroupDTO;
import com.quabelor.reb.client.user.PersonDTO;

import java.io.Serializable;

/**
 * Encapsulates fields from the query results for the Performance Report
 * 
 */
public class PerformanceReportDTO implements Serializable, Comparable<PerformanceReportDTO> {

    private static final long serialVersionUID = 7243082365855626198L;

    /**
     * Metrics are boxed types, so any of them can be null; nothing here derives one from another,
     * so percentageResponses is stored as given rather than computed from responseCount and
     * eventCount.
     */
    private Long eventCount;
    private Long responseCount;
    private Double percentageResponses;
    private Long positiveResponseCount;
    private Long negativeResponseCount;
    private Long neutralResponseCount;
    private Double averageTimeToRespondMinutes;
    private Double maxTimeToRespondMinutes;
    private Long peerEscalationCount;
    private Long managerEscalationCount;
    /**
     * No constructor fills this; it is only set through setEncryptedDetailsUrl and stays null
     * otherwise.
     */
    private String encryptedDetailsUrl;

    // utility dtos used to help pull together person and group fields
    private PersonDTO personDTO;
    /**
     * Each metric-carrying constructor sets at most one of personDTO and groupDTO, but the setters
     * can set both or neither, and the methods below resolve those cases differently.
     */
    private GroupDTO groupDTO;

    /**
     * Leaves both personDTO and groupDTO null, so the row reports as PERSON from
     * getRecipientCategory and has an empty display name until a setter supplies one.
     */
    public PerformanceReportDTO() {
    }

    /**
     * Constructor to pull all fields together for person rows
     * 
     * @param personId
     * @param lastName
     * @param userId
     * @param firstName
     * @param email
     * @param eventCount
     * @param responseCount
     * @param percentageResponses
     * @param positiveResponseCount
     * @param negativeResponseCount
     * @param neutralResponseCount
     * @param averageTimeToRespondMinutes
     * @param maxTimeToRespondMinutes
     * @param peerEscalationCount
     * @param managerEscalationCount
     */
    public PerformanceReportDTO( Long personId, String lastName, String userId, String firstName, String email,
            Long eventCount, Long responseCount, Double percentageResponses, Long positiveResponseCount,
            Long negativeResponseCount, Long neutralResponseCount, Double averageTimeToRespondMinutes,
            Double maxTimeToRespondMinutes, Long peerEscalationCount, Long managerEscalationCount ) {
        // The same ten metric assignments appear in all three constructors; a new metric has to be
        // added to each of them or some rows will silently leave it null.
        this.eventCount = eventCount;
        this.responseCount = responseCount;
        this.percentageResponses = percentageResponses;
        this.positiveResponseCount = positiveResponseCount;
        this.negativeResponseCount = negativeResponseCount;
        this.neutralResponseCount = neutralResponseCount;
        this.averageTimeToRespondMinutes = averageTimeToRespondMinutes;
        this.maxTimeToRespondMinutes = maxTimeToRespondMinutes;
        this.peerEscalationCount = peerEscalationCount;
        this.managerEscalationCount = managerEscalationCount;

        // fill in the associated person object
        personDTO = new PersonDTO( personId, firstName, lastName, userId, email, null, null );
    }

    /**
     * Constructor to pull all fields together for group rows
     * 
     * @param targetApexId
     * @param name
     * @param description
     * @param eventCount
     * @param responseCount
     * @param percentageResponses
     * @param positiveResponseCount
     * @param negativeResponseCount
     * @param neutralResponseCount
     * @param averageTimeToRespondMinutes
     * @param maxTimeToRespondMinutes
     * @param peerEscalationCount
     * @param managerEscalationCount
     */
    public PerformanceReportDTO( Id targetApexId, String name, String description, Long eventCount, Long responseCount,
            Double percentageResponses, Long positiveResponseCount, Long negativeResponseCount,
            Long neutralResponseCount, Double averageTimeToRespondMinutes, Double maxTimeToRespondMinutes,
            Long peerEscalationCount, Long managerEscalationCount ) {
        // Group rows carry no person fields at all, so personDTO stays null and getDisplayName
        // falls through to the group name.
        this.eventCount = eventCount;
        this.responseCount = responseCount;
        this.percentageResponses = percentageResponses;
        this.positiveResponseCount = positiveResponseCount;
        this.negativeResponseCount = negativeResponseCount;
        this.neutralResponseCount = neutralResponseCount;
        this.averageTimeToRespondMinutes = averageTimeToRespondMinutes;
        this.maxTimeToRespondMinutes = maxTimeToRespondMinutes;
        this.peerEscalationCount = peerEscalationCount;
        this.managerEscalationCount = managerEscalationCount;

        // fill in the associated group object
        groupDTO = new GroupDTO( targetApexId, name, description, null, true, null, null, true );
    }

    /**
     * Constructor to pull all fields together for row that may be person or
     * group rows (we dont know until runtime)
     * 
     * @param targetApexId
     * @param name
     * @param description
     * @param eventCount
     * @param responseCount
     * @param percentageResponses
     * @param positiveResponseCount
     * @param negativeResponseCount
     * @param neutralResponseCount
     * @param averageTimeToRespondMinutes
     * @param maxTimeToRespondMinutes
     * @param peerEscalationCount
     * @param managerEscalationCount
     */
    public PerformanceReportDTO( Id targetApexId, String name, String description, String lastName, String userId,
            String firstName, Long eventCount, Long responseCount, Double percentageResponses,
            Long positiveResponseCount, Long negativeResponseCount, Long neutralResponseCount,
            Double averageTimeToRespondMinutes, Double maxTimeToRespondMinutes, Long peerEscalationCount,
            Long managerEscalationCount ) {
        // Unlike the person-row constructor, this one takes no email, so a person built here has a
        // null email.
        this.eventCount = eventCount;
        this.responseCount = responseCount;
        this.percentageResponses = percentageResponses;
        this.positiveResponseCount = positiveResponseCount;
        this.negativeResponseCount = negativeResponseCount;
        this.neutralResponseCount = neutralResponseCount;
        this.averageTimeToRespondMinutes = averageTimeToRespondMinutes;
        this.maxTimeToRespondMinutes = maxTimeToRespondMinutes;
        this.peerEscalationCount = peerEscalationCount;
        this.managerEscalationCount = managerEscalationCount;

        // A non-null lastName alone selects the person branch: a row with lastName "Smith" becomes
        // a person and its name and description are ignored, while a row with lastName null
        // becomes a group and its firstName and userId are ignored.
        if ( lastName != null ) {
            // this is a person
            personDTO = new PersonDTO( Long.valueOf( targetApexId.longValue() ), firstName, lastName, userId, null, null,
                    null );
        } else {
            // this is a group
            groupDTO = new GroupDTO( targetApexId, name, description, null, true, null, null, true );
        }
    }

    public Long getEventCount() {
        return eventCount;
    }

    public void setEventCount( Long eventCount ) {
        this.eventCount = eventCount;
    }

    public Long getResponseCount() {
        return responseCount;
    }

    public void setResponseCount( Long responseCount ) {
        this.responseCount = responseCount;
    }

    public Double getPercentageResponses() {
        return percentageResponses;
    }

    public void setPercentageResponses( Double percentageResponses ) {
        this.percentageResponses = percentageResponses;
    }

    public Long getPositiveResponseCount() {
        return positiveResponseCount;
    }

    public void setPositiveResponseCount( Long positiveResponseCount ) {
        this.positiveResponseCount = positiveResponseCount;
    }

    public Long getNegativeResponseCount() {
        return negativeResponseCount;
    }

    public void setNegativeResponseCount( Long negativeResponseCount ) {
        this.negativeResponseCount = negativeResponseCount;
    }

    public Long getNeutralResponseCount() {
        return neutralResponseCount;
    }

    public void setNeutralResponseCount( Long neutralResponseCount ) {
        this.neutralResponseCount = neutralResponseCount;
    }

    public Double getAverageTimeToRespondMinutes() {
        return averageTimeToRespondMinutes;
    }

    public void setAverageTimeToRespondMinutes( Double averageTimeToRespondMinutes ) {
        this.averageTimeToRespondMinutes = averageTimeToRespondMinutes;
    }

    public Double getMaxTimeToRespondMinutes() {
        return maxTimeToRespondMinutes;
    }

    public void setMaxTimeToRespondMinutes( Double maxTimeToRespondMinutes ) {
        this.maxTimeToRespondMinutes = maxTimeToRespondMinutes;
    }

    public Long getPeerEscalationCount() {
        return peerEscalationCount;
    }

    public void setPeerEscalationCount( Long peerEscalationCount ) {
        this.peerEscalationCount = peerEscalationCount;
    }

    public Long getManagerEscalationCount() {
        return managerEscalationCount;
    }

    public void setManagerEscalationCount( Long managerEscalationCount ) {
        this.managerEscalationCount = managerEscalationCount;
    }

    public String getEncryptedDetailsUrl() {
        return encryptedDetailsUrl;
    }

    public void setEncryptedDetailsUrl( String encryptedDetailsUrl ) {
        this.encryptedDetailsUrl = encryptedDetailsUrl;
    }

    /**
     * Get the recipient category based on whether we have a group or person
     * only
     * 
     * @return
     */
    public RecipientCategory getRecipientCategory() {
        // Only the presence of groupDTO is checked, so a row with neither object is reported as
        // PERSON, and a row with both is reported as GROUP even though getDisplayName shows the
        // person.
        return ( groupDTO != null ) ? RecipientCategory.GROUP : RecipientCategory.PERSON;
    }

    /**
     * Get the display name based on whether we have a group or person only
     * 
     * @return
     */
    public String getDisplayName() {
        // Starts as the empty string so a row with neither object returns "" rather than null.
        String ret = "";
        if ( personDTO != null ) {
            // The person is checked first, so it wins when both objects are set; parts are joined
            // with entries from the string table, and any null name part appears as the text
            // "null" through string concatenation.
            ret = personDTO.getLastName() + strings[1] + personDTO.getFirstName() + strings[0]
                    + personDTO.getUserId() + "";
        } else if ( groupDTO != null ) {
            ret = groupDTO.getName();
        }

        return ret;
    }

    public PersonDTO getPersonDTO() {
        // Never returns null: when no person is set a new empty PersonDTO is created on every
        // call, so changes made to that returned object are not kept on this row.
        return ( personDTO != null ) ? personDTO : new PersonDTO();
    }

    public void setPersonDTO( PersonDTO personDTO ) {
        this.personDTO = personDTO;
    }

    public GroupDTO getGroupDTO() {
        // Same rule as getPersonDTO: an unset group yields a fresh empty GroupDTO per call, never
        // null.
        return ( groupDTO != null ) ? groupDTO : new GroupDTO();
    }

    public void setGroupDTO( GroupDTO groupDTO ) {
        this.groupDTO = groupDTO;
    }

    @Override
    public String toString() {
        // Each metric is written on its own line after a label taken from the string table, with
        // the builder seeded by a leading header entry.
        final StringBuilder results = new StringBuilder( strings[8] );
        results.append( strings[14] ).append( eventCount ).append( "\n" );
        results.append( strings[2] ).append( responseCount ).append( "\n" );
        results.append( strings[13] ).append( percentageResponses ).append( "\n" );
        results.append( strings[15] ).append( positiveResponseCount ).append( "\n" );
        results.append( strings[5] ).append( negativeResponseCount ).append( "\n" );
        results.append( strings[10] ).append( neutralResponseCount ).append( "\n" );
        results.append( strings[4] ).append( averageTimeToRespondMinutes ).append( "\n" );
        results.append( strings[4] ).append( getAverageTimeToRespondMinutes() ).append( "\n" );
        results.append( strings[3] ).append( maxTimeToRespondMinutes ).append( "\n" );
        results.append( strings[9] ).append( peerEscalationCount ).append( "\n" );
        results.append( strings[11] ).append( managerEscalationCount ).append( "\n" );
        results.append( strings[6] ).append( encryptedDetailsUrl ).append( "\n" );

        // Guarded by the field rather than the getter, so the empty placeholder objects from
        // getPersonDTO and getGroupDTO never appear in the output.
        if ( personDTO != null ) {
            results.append( strings[7] ).append( getPersonDTO().toString() ).append( "\n" );
        }

        if ( groupDTO != null ) {
            results.append( strings[12] ).append( getGroupDTO().toString() ).append( "\n" );
        }

        return results.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo( PerformanceReportDTO rhs ) {

        // sort by person and then group comparison fields
        final int personCompare = nullSafeComparator( this.getPersonDTO(), rhs.getPersonDTO() );
        // Because getPersonDTO never returns null, both sides always reach PersonDTO's own
        // compareTo, so person ordering decides first and rows with no person compare as empty
        // PersonDTO instances.
        if ( personCompare != 0 )
            return personCompare;

        // Reached only when the persons compare equal, for example two group rows that both fall
        // back to empty persons; the group comparison then gives the final result.
        final int groupCompare = nullSafeComparator( this.getGroupDTO(), rhs.getGroupDTO() );
        return groupCompare;
    }

    /**
     * nullSafeComparator - field level comparison method
     */
    private int nullSafeComparator( final Comparable o1, final Comparable o2 ) {
        // Exactly one side null: the null side sorts first, so comparing null with a value gives
        // -1 and a value with null gives 1.
        if ( ( o1 == null ) ^ ( o2 == null ) ) {
            return ( o1 == null ) ? -1 : 1; // Either of one is null.
        } else if ( ( o1 == null ) && ( o2 == null ) ) {
            return 0; // Both are null
        } else {
            // Raw Comparable call, so the argument's type is not checked at compile time and a
            // mismatched type would fail only at run time.
            return o1.compareTo( o2 ); // Both are not null
        }
    }

    /**
     * Although declared last, this static array is filled during class initialisation, before any
     * instance method such as toString or getDisplayName can run.
     */
    private static final String[] strings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

    /**
     * Reverses the XOR obfuscation applied to the string table.
     */
    private static String decode( String encoded ) {
        // Works on a copy of the characters, so the input string itself is left unchanged.
        final char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            // The key repeats every five characters by position: index 7, for example, uses i % 5
            // == 2 and so the third key.
            switch ( i % 5 ) {
            case 0:
                key = 7;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 54;
                break;
            default:
                key = 63;
                break;
            }
            // Exclusive-or is its own inverse, so applying the same key sequence twice restores
            // the input; an empty input skips the loop and returns an empty string.
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning returns the shared canonical instance, so equal table entries are the same
        // object.
        return new String( chars ).intern();
    }
}
