/*
 * Runs the time-based round-robin rotation of teams as a Quartz stateful job and records audit
 * events around it, all under the default organization id. execute saves a start event, asks the
 * team service for the rotation, then saves an end event that carries the returned list's
 * toString, or, on any Exception, logs the stack trace and saves an error event carrying the
 * exception message. Both services must be injected through the setters before execute runs, and
 * the three message prefixes are fixed once by the static initializer when the class loads.
 */
package com.mitebex.apex.component.scheduling;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.apex.services.view.TeamService;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.StatefulJob;

public class CalendarBasedRotationJob extends AlarmPointObject implements StatefulJob {

	private AuditService auditService;
	private TeamService teamService;
	
	/**
	 * method to process the team rotation job
	 */
	public void execute(JobExecutionContext context) {
		// save audit event for job start
		AlarmPointAuditEvent auditEvent = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.TEAM_CALENDAR_BASED_ROTATION_JOB,  jobStarted, Organization.DEFAULT_ORG_ID);
		// This save sits outside the try block, so if it fails the exception leaves execute and
		// the rotation never runs.
		getAuditService().saveOrUpdateAuditEvent(auditEvent);

		try {
			// A null result would make list.toString() throw a NullPointerException, which the
			// catch below records as an error event.
			List list = teamService.rotateTimeBasedRoundRobinTeams();

			// save audit event for job end
			AlarmPointAuditEvent auditEventEnd = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.TEAM_CALENDAR_BASED_ROTATION_JOB,  jobEnded + list.toString(), Organization.DEFAULT_ORG_ID);
			getAuditService().saveOrUpdateAuditEvent(auditEventEnd);
			
		}
		catch (Exception e) {
			logStackTrace(e);
			// save audit event for job error
			AlarmPointAuditEvent auditEventError = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.TEAM_CALENDAR_BASED_ROTATION_JOB,  jobError + e.getMessage(), Organization.DEFAULT_ORG_ID);
			// This save is inside the catch, so an exception from it escapes execute; a null
			// message appends the text "null" to the prefix.
			getAuditService().saveOrUpdateAuditEvent(auditEventError);
		}
	}

	public AuditService getAuditService() {
		return auditService;
	}

	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}

	public TeamService getTeamService() {
		return teamService;
	}

	public void setTeamService(TeamService teamService) {
		this.teamService = teamService;
	}


	/**
	 * The three prefixes must each be assigned exactly once, which the static block below does.
	 */
	private static final String jobStarted;
	private static final String jobEnded;
	private static final String jobError;
	// decode the audit messages: every character is xored with a key picked by its position modulo 5
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		char[] tmpArray;
		int i;
		for (int n = 0; n < encoded.length; n++) {
			tmpArray = encoded[n].toCharArray();
			for (i = 0; i < tmpArray.length; i++) {
				int key;
				// The key repeats every five positions, so position 7 takes 7 % 5 = 2 and uses key
				// 42.
				switch (i % 5) {
					case 0:
						key = 62;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 42;
						break;
					case 3:
						key = 16;
						break;
					default:
						key = 14;
						break;
				}
				// Each character maps to exactly one character, so every output string keeps the
				// length of its input.
				tmpArray[i] = (char) (tmpArray[i] ^ key);
			}
			decoded[n] = new String(tmpArray).intern();
		}
		jobStarted = decoded[0];
		jobEnded = decoded[1];
		jobError = decoded[2];
	}
}
