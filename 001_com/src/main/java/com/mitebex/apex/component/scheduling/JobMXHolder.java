/*
 * Holds the one shared JMX bean that reports nine purge flags and one running flag, each as 1 or
 * 0. The static initializer first builds the object name string z and then creates the only
 * instance, since the constructor is private. register() adds that instance to the platform MBean
 * server under z and rethrows checked JMX exceptions as RuntimeException. Other code sets the
 * flags as booleans through the setters, and JMX clients read them through the int getters.
 */
package com.mitebex.apex.component.scheduling;

import java.lang.management.ManagementFactory;

import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.OperationsException;

/**
 * {@link JobMXBean} Holder class
 */
public class JobMXHolder implements JobMXBean {
	public static final JobMXHolder instance;
	
	private boolean purgingExpired;
	private boolean purgingCoverages;
	private boolean purgingRevision;
	private boolean purgingLowUse;
	private boolean purgingPerformance;
	private boolean purgingStats;
	private boolean purgingSecurityAudit;
	private boolean purgingDeleted;
	private boolean purgingDeletedCompany;
	private boolean runningEpic;
	
	/**
	 * Calling this a second time fails with InstanceAlreadyExistsException, an
	 * OperationsException, which then reaches the caller wrapped in RuntimeException.
	 */
	public static void register() {
	    MBeanServer platformMBeanServer = ManagementFactory.getPlatformMBeanServer();
	    try { 
	        // If z is not a valid object name, this throws MalformedObjectNameException, which is
	        // also caught as an OperationsException.
	        ObjectName objectName = new ObjectName(z);
	        platformMBeanServer.registerMBean(instance, objectName);
        } catch (OperationsException e) {
        	throw new RuntimeException(e);
		} catch (MBeanRegistrationException e) {
        	throw new RuntimeException(e);
		}
	}
	
	//decode the MBean object name (each character xored with a key picked by its position modulo 5) and init the instance
	static {
		char[] tmpArray;
		int xorstrlen;
		int i;
		tmpArray = "".toCharArray();
		xorstrlen = tmpArray.length;
		for(i = 0; i < xorstrlen; i++) {
			int xorkey;
			// The key cycle has period five, so position 3 takes 3 % 5 = 3 and uses key 103.
			switch (i % 5) {
				case 0:
					xorkey = 118;
					break;
				case 1:
					xorkey = 2;
					break;
				case 2:
					xorkey = 102;
					break;
				case 3:
					xorkey = 103;
					break;
				default:
					xorkey = 107;
					break;
			}
			tmpArray[i] = (char) (tmpArray[i] ^ xorkey);
		}
		// z is declared further down, but Java still allows this simple-name assignment because
		// the field is the target of an assignment, not a read.
		z = new String(tmpArray).intern();
		// The instance is created after z is set, so once class initialization finishes,
		// register() finds both fields ready.
		instance = new JobMXHolder();
	}
	private static final String z;
	
	/**
	 * With the constructor private, the static instance is the only object of this class.
	 */
	private JobMXHolder(){
	}
	
	@Override
	public int getPurgingExpired() {
		// Each getter turns its boolean into 1 or 0 so that JMX clients see a numeric attribute.
		return purgingExpired ? 1 : 0;
	}
	
	public void setPurgingExpired(boolean purgingExpired) {
		this.purgingExpired = purgingExpired;
	}
	
	@Override
	public int getPurgingCoverages() {
		return purgingCoverages ? 1 : 0;
	}
	
	public void setPurgingCoverages(boolean purgingCoverages) {
		this.purgingCoverages = purgingCoverages;
	}
	
	@Override
	public int getPurgingRevision() {
		return purgingRevision ? 1 : 0;
	}

	public void setPurgingRevision(boolean purgingRevision) {
		this.purgingRevision = purgingRevision;
	}

	@Override
	public int getPurgingLowUse() {
		return purgingLowUse ? 1 : 0;
	}

	public void setPurgingLowUse(boolean purgingLowUse) {
		this.purgingLowUse = purgingLowUse;
	}
	
	@Override
	public int getPurgingPerformance() {
		return purgingPerformance ? 1 : 0;
	}

	public void setPurgingPerformance(boolean purgingPerformance) {
		this.purgingPerformance = purgingPerformance;
	}
	
	@Override
	public int getPurgingStats() {
		return purgingStats ? 1 : 0;
	}

	public void setPurgingStats(boolean purgingStats) {
		this.purgingStats = purgingStats;
	}
	
	@Override
	public int getPurgingSecurityAudit() {
		return purgingSecurityAudit ? 1 : 0;
	}
	
	public void setPurgingSecurityAudit(boolean purgingSecurityAudit) {
		this.purgingSecurityAudit = purgingSecurityAudit;
	}
	
	@Override
	public int getPurgingDeleted() {
		return purgingDeleted ? 1 : 0;
	}
	
	public void setPurgingDeleted(boolean purgingDeleted) {
		this.purgingDeleted = purgingDeleted;
	}

	@Override
	public int getRunningEpic(){
		return runningEpic ? 1 : 0;
	}
	
	/**
	 * Each setter writes a plain field with no locking, and the matching getter reads that field
	 * directly.
	 */
	public void setRunningEpic(boolean runningEpic){
		this.runningEpic = runningEpic;
	}
	
	@Override
	public int getPurgingDeletedCompany() {
		return purgingDeletedCompany ? 1 : 0;
	}
	
	public void setPurgingDeletedCompany(boolean purgingDeletedCompany) {
		this.purgingDeletedCompany = purgingDeletedCompany;
	}
	
}
