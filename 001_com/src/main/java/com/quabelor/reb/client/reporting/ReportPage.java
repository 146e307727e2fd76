/*
 * Holds the paging state for a detailed report query: where the page starts, how large it is,
 * which page it is and how many records exist in total. It implements Page by returning the stored
 * fields directly, and it can be filled either through the four-argument constructor or through
 * the setters after the no-argument one. toString lists the four values on separate lines with
 * labels taken from a static string table that decode builds once at class initialisation.
 */
package com.quabelor.reb.client.reporting;

import com.quabelor.reb.client.common.Page;

import java.io.Serializable;

/**
 * DTO to define paged result set for detailed report queries.
 * 
 */
public class ReportPage implements Serializable, Page {

    private static final long serialVersionUID = -434153358336388898L;

    /**
     * The index and size are int while the page number and total are long, so a total count can
     * exceed what startIndex or pageSize can hold.
     */
    private int startIndex;
    private int pageSize;
    private long currentPage;
    private long totalRecords;

    public ReportPage() {
    }

    /**
     * Values are stored as given with no checks, so the four values are never checked against each
     * other, for instance startIndex against currentPage times pageSize.
     */
    public ReportPage( int startIndex, int pageSize, long currentPage, long totalRecords ) {
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.totalRecords = totalRecords;
    }

    @Override
    public String toString() {
        // Each field is written on its own line after a label from the string table, with the
        // builder seeded by a leading header entry.
        final StringBuilder results = new StringBuilder( strings[1] );

        results.append( strings[3] ).append( startIndex ).append( "\n" );
        results.append( strings[0] ).append( pageSize ).append( "\n" );
        results.append( strings[4] ).append( currentPage ).append( "\n" );
        results.append( strings[2] ).append( totalRecords ).append( "\n" );

        return results.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quabelor.reb.client.common.Page#getStartIndex()
     */
    @Override
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * @param startIndex the startIndex to set
     */
    public void setStartIndex( int startIndex ) {
        this.startIndex = startIndex;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quabelor.reb.client.common.Page#getPageSize()
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize( int pageSize ) {
        this.pageSize = pageSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quabelor.reb.client.common.Page#getCurrentPage()
     */
    @Override
    public long getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage the currentPage to set
     */
    public void setCurrentPage( long currentPage ) {
        this.currentPage = currentPage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quabelor.reb.client.common.Page#getTotalRecords()
     */
    @Override
    public long getTotalRecords() {
        return totalRecords;
    }

    /**
     * @param totalRecords the totalRecords to set
     */
    public void setTotalRecords( long totalRecords ) {
        this.totalRecords = totalRecords;
    }

    /**
     * Filled during class initialisation, so the table is ready before any instance's toString
     * runs despite being declared last.
     */
    private static final String[] strings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ) };

    /**
     * Reverses the XOR obfuscation applied to the string table.
     */
    private static String decode( String encoded ) {
        // Same routine as in PerformanceReportDTO, but with its own five-key sequence repeating by
        // character position.
        final char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
            case 0:
                key = 40;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 31;
                break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
