/*
 * Vetoes a Quartz job execution when the trigger that fired it misfired by too long, for triggers
 * whose job data map sets filter.strategy to STALE_TRIGGER. triggerMisfired measures how late the
 * trigger is against its next fire time and stores a veto decision under the trigger's
 * name-and-group key. vetoJobExecution later reads that decision and removes it, so each recorded
 * misfire decides one execution check. The decision map is static, so every instance shares it.
 * Triggers without the key, or with another strategy, are never vetoed.
 */
package com.mitebex.apex.component.scheduling.quartz;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.scheduling.LogMessages;
import com.mitebex.apex.dao.hibernate.EventTemplateDAO;
import com.mitebex.apex.model.location.Node;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

/**
 * Implements strategies to avoid the scheduler enqueue a Job outside of its time of life.
 * Trigger may have DataMap defined parameters to use as configuration to this API.
 */
public class TriggerFilter extends AlarmPointObject implements TriggerListener {

	public static final String FILTER_STRATEGY_KEY = "filter.strategy";
	/**
	 * Thirty minutes in milliseconds (30 × 60 × 1000); a misfire at least this late is vetoed.
	 */
	public static final long TIME_THRESHOLD = 1800000L;
	private Node nodeModel;
	private SchedulerManager persistentSchedulerManager;
	private EventTemplateDAO eventTemplateDAO;
	/**
	 * Keyed by getTriggerName; true means the next vetoJobExecution for that trigger vetoes.
	 */
	private static Map<String, Boolean> MISFIRED_TRIGGERS;
	private static final String NAME;

	static {
		NAME = decode("");
		MISFIRED_TRIGGERS = new ConcurrentHashMap<String, Boolean>();
	}

	public TriggerFilter() {
		super();
	}

	/**
	 * Reverses the XOR obfuscation applied to the class' string literals.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with the character position modulo five, and XOR with the same mask
			// twice restores a character.
			switch (i % 5) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void triggerFired(Trigger trigger, JobExecutionContext jobExecutionContext) {
	}

	@Override
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext jobExecutionContext) {
		boolean ret = false;

		Object strategy = trigger.getJobDataMap().get(FILTER_STRATEGY_KEY);
		if (strategy != null) {
			try {
				// valueOf throws for a name not in TriggerFilterStrategy; the catch below logs it
				// and the method returns false.
				TriggerFilterStrategy filterStrategy = TriggerFilterStrategy.valueOf(strategy.toString());
				switch (filterStrategy) {
					// Other filter strategies may be configured here.
					case STALE_TRIGGER:
						String triggerName = getTriggerName(trigger);
						// With no recorded misfire the execution proceeds. Removing the entry
						// after reading it makes a decision apply to one check only, so a later
						// on-time fire is not vetoed.
						if (MISFIRED_TRIGGERS.containsKey(triggerName)) {
							ret = MISFIRED_TRIGGERS.get(triggerName).booleanValue();
							MISFIRED_TRIGGERS.remove(triggerName);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				getLogger().error(e.toString(), e);
			}
		}
		return ret;
	}

	@Override
	public void triggerMisfired(Trigger trigger) {
		Object strategy = trigger.getJobDataMap().get(FILTER_STRATEGY_KEY);
		if (strategy != null) {
			try {
				TriggerFilterStrategy filterStrategy = TriggerFilterStrategy.valueOf(strategy.toString());
				switch (filterStrategy) {
					// Other filter strategies may be configured here.
					case STALE_TRIGGER:
						Date nextFireTime = trigger.getNextFireTime();
						Date missedTime = new Date();
						// A trigger with no next fire time records nothing, so its next execution
						// check returns false.
						if (nextFireTime != null) {
							// Example: 2,700,000 ms late is at least 1,800,000, so the trigger is
							// vetoed; 1,200,000 ms late stores false and lets it run.
							boolean hasToBeVetoed = (missedTime.getTime() - nextFireTime.getTime()) >= TIME_THRESHOLD;
							logInfo(LogMessages.TRIGGER_MISFIRED, hasToBeVetoed);
							MISFIRED_TRIGGERS.put(getTriggerName(trigger), hasToBeVetoed);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				getLogger().error(e.toString(), e);
			}
		}
	}

	@Override
	public void triggerComplete(Trigger trigger, JobExecutionContext jobExecutionContext, int i) {
	}

	private String getTriggerName(Trigger trigger) {
		// Name and group are joined by an underscore, e.g. name a and group b give a_b.
		return trigger.getName() + "_" + trigger.getGroup();
	}

	public Node getNodeModel() {
		return nodeModel;
	}

	public void setNodeModel(Node nodeModel) {
		this.nodeModel = nodeModel;
	}

	public SchedulerManager getPersistentSchedulerManager() {
		return persistentSchedulerManager;
	}

	public void setPersistentSchedulerManager(SchedulerManager persistentSchedulerManager) {
		this.persistentSchedulerManager = persistentSchedulerManager;
	}

	public EventTemplateDAO getEventTemplateDAO() {
		return eventTemplateDAO;
	}

	public void setEventTemplateDAO(EventTemplateDAO eventTemplateDAO) {
		this.eventTemplateDAO = eventTemplateDAO;
	}

}
