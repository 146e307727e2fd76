package com.quabelor.reb.client.reporting.livenotifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The <code>LiveNotificationsReportDTO</code> implementation.
 * 
 */
public class LiveNotificationsReportDTOImpl implements LiveNotificationsReportDTO {

	private static final long serialVersionUID = 8472945776412624759L;
	
	private int totalRowCount;
	private List<Row> rows = new ArrayList<Row>();
	
	/**
	 * Creates a <code>LiveNotificationsReportDTOImpl</code>.
	 */
	public LiveNotificationsReportDTOImpl() {
		
	}
	
	/**
	 * Creates a <code>LiveNotificationsReportDTOImpl</code>.
	 * 
	 * @param totalRowCount the total row count
	 */
	public LiveNotificationsReportDTOImpl( int totalRowCount ) {
		this.totalRowCount = totalRowCount;
	}

	/**
	 * Adds the specified list of rows.
	 * 
	 * @param rows the list of rows
	 */
	public void addRows( List<Row> rows ) {
		this.rows.addAll( rows ); 
	}
	
	/**
	 * Sets the specified total row count.
	 * 
	 * @param totalRowCount the total row count
	 */
	public void setTotalRowCount( int totalRowCount ) {
		this.totalRowCount = totalRowCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTotalRowCount() {
		return this.totalRowCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Row> getRows() {
		return Collections.unmodifiableList( this.rows );
	}
		
}
