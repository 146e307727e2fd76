/*
 * Finds triggers of the jobs listed in SchedulableAPEJobs that stay in a blocked state in the JDBC
 * job store without firing, and reschedules them to fire once immediately. start must run first.
 * It reaches through the scheduler by reflection to the JobStoreSupport and its DriverDelegate,
 * and only when both are found does it schedule a timer task that runs checkTriggers repeatedly. A
 * trigger is reset when two checks in a row see it blocked with the same previous fire time; the
 * acquired map carries that fire time between checks. stop cancels the timer.
 */
package com.mitebex.apex.component.scheduling.quartz;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.scheduling.LogMessages;
import com.mitebex.apex.component.scheduling.SchedulableAPEJobs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.core.QuartzScheduler;
import org.quartz.core.QuartzSchedulerResources;
import org.quartz.impl.StdScheduler;
import org.quartz.impl.jdbcjobstore.DriverDelegate;
import org.quartz.impl.jdbcjobstore.JobStoreSupport;
import org.quartz.utils.DBConnectionManager;

@SuppressWarnings({"UseOfObsoleteCollectionType", "CloneThrowsCloneNotSupportedException"})
public class TriggerRecoverAgent extends AlarmPointObject {
	public static final String BEAN_NAME = "";
	// A single Timer thread runs every check, so checks never overlap.
	final Timer checkTimer = new Timer(decode(""));
	// Maps a trigger key to the previous fire time seen when the trigger was first found blocked;
	// the value is null if it had never fired.
	final Map<TriggerKey, Date> acquired = new HashMap<TriggerKey, Date>();
	private JobStoreSupport storeSupport = null;
	private DriverDelegate delegate = null;
	protected final StdScheduler scheduler;
	// Both values are in seconds; start multiplies them by 1000 for the Timer.
	private final int timerDelaySecs;
	private final int timerIntervalSecs;

	public TriggerRecoverAgent(StdScheduler scheduler, int timerDelaySecs, int timerIntervalSecs) {
		this.scheduler = scheduler;
		this.timerDelaySecs = timerDelaySecs;
		this.timerIntervalSecs = timerIntervalSecs;
	}

	/**
	 * Reverses the XOR obfuscation applied to the class' string literals.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 25;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public void stop() {
		checkTimer.cancel();
	}

	@SuppressWarnings("TypeMayBeWeakened")
	public void start() {
		// getFieldValue returns null on any reflection failure, and start then leaves the timer
		// unscheduled.
		QuartzScheduler quartzScheduler = getFieldValue(scheduler, decode(""));
		if (quartzScheduler == null) {
			return;
		}

		QuartzSchedulerResources quartzSchedulerResources = getFieldValue(quartzScheduler, decode(""));
		if (quartzSchedulerResources == null) {
			return;
		}

		// Only a JobStoreSupport store exposes the data source and delegate used to read raw
		// trigger state, so other stores end with a warning.
		if (quartzSchedulerResources.getJobStore() instanceof JobStoreSupport) {
			storeSupport = (JobStoreSupport) quartzSchedulerResources.getJobStore();
		}
		if (storeSupport == null) {
			logWarn(LogMessages.CHECK_TRIGGERS_NON_PERSISTENT_STORE);
			return;
		}

		// Calls a no-argument method declared on JobStoreSupport, found by walking the store's
		// class hierarchy, to obtain the delegate.
		delegate = getMethodValue(storeSupport, JobStoreSupport.class, decode(""), new Class<?>[0], new Object[0]);
		if (delegate == null) {
			return;
		}

		checkTimer.schedule(
				new TimerTask() {
					@Override
					public void run() {
						// Catching Throwable keeps checks running, since an exception escaping a
						// TimerTask would end the Timer thread and every later check.
						try {
							checkTriggers();
						} catch (Throwable e) {
							logWarn(LogMessages.CHECK_TRIGGERS_UNEXPECTED_EXCEPTION, e);
						}
					}
				}, timerDelaySecs * 1000L, timerIntervalSecs * 1000L
		);
	}

	@SuppressWarnings("BreakStatement")
	void checkTriggers() throws SchedulerException {
		int flag = Key.z;
		SchedulableAPEJobs[] schedulableAPEJobses = SchedulableAPEJobs.values();
		for (SchedulableAPEJobs schedulableAPEJobse : schedulableAPEJobses) {
			if (getScheduler().getJobDetail(schedulableAPEJobse.getName(), schedulableAPEJobse.getGroup()) == null && flag == 0) {
				continue;
			}
			Trigger[] triggers = getScheduler().getTriggersOfJob(schedulableAPEJobse.getName(), schedulableAPEJobse.getGroup());
			for (Trigger trigger : triggers) {
				checkTrigger(trigger);
				if (flag != 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
		}
	}

	@SuppressWarnings("BreakStatement")
	void checkTrigger(Trigger trigger) throws SchedulerException {
		TriggerKey triggerKey = TriggerKey.triggerKey(trigger.getName(), trigger.getGroup());

		// if the trigger isn't in a blocked state, it's safe
		if (!isTriggerBlocked(triggerKey)) {
			// remove trigger if exists
			acquired.remove(triggerKey);
			return;
		}

		// if the trigger is in a blocked state, and we haven't seen it before, remember it for next time.
		if (!acquired.containsKey(triggerKey)) {
			// On the first blocked sighting, the baseline is stored and judgement waits one
			// interval.
			acquired.put(triggerKey, trigger.getPreviousFireTime());
			return;
		}

		// If we get here, then we've seen the trigger in a blocked state before, and the
		// trigger doesn't appear to have fired since then.
		// If the trigger is in a blocked state, but the previous fire time didn't change,
		// this is what we're looking for.
		Date previousFireTime = acquired.get(triggerKey);
		// Either side being non-null and unequal means the trigger fired since the last look, e.g.
		// a baseline t1 against a newer previous fire time t2. The baseline moves to t2 and
		// watching continues. Two nulls count as unchanged.
		if (previousFireTime != null && !previousFireTime.equals(trigger.getPreviousFireTime())
				|| trigger.getPreviousFireTime() != null && !trigger.getPreviousFireTime().equals(previousFireTime)) {
			acquired.put(triggerKey, trigger.getPreviousFireTime());
			return;
		}

		// Blocked on consecutive checks with an unchanged previous fire time, the trigger is
		// treated as stuck.
		resetTrigger(trigger);
	}

	void resetTrigger(Trigger trigger) throws SchedulerException {
		int flag = Key.z;
		logWarn(LogMessages.CHECK_TRIGGERS_RESET_TRIGGER, getScheduler().getSchedulerName(), trigger.getJobName(), trigger.getGroup());

		// misfire instruction 1: fire (once) now
		trigger.setMisfireInstruction(1);

		TriggerKey triggerKey = TriggerKey.triggerKey(trigger.getName(), trigger.getGroup());
		try {
			// The finally clears tracking even when rescheduling throws, so the next check starts
			// a fresh observation.
			getScheduler().rescheduleJob(trigger.getName(), trigger.getGroup(), trigger);
		} finally {
			acquired.remove(triggerKey);
		}
		if (AlarmPointObject.z) {
			flag++;
			Key.z = flag;
		}
	}

	boolean isTriggerBlocked(TriggerKey triggerKey) {
		Connection connection = null;
		String result;
		try {
			// The connection comes from Quartz's DBConnectionManager for the store's data source
			// name and is closed in the finally.
			connection = DBConnectionManager.getInstance().getConnection(storeSupport.getDataSource());
			result = delegate.selectTriggerState(connection, triggerKey.getName(), triggerKey.getGroup());
			// The state string read straight from the job store is compared against a fixed list
			// of states.
			return Arrays.asList(decode("")).contains(result);
		} catch (Exception e) {
			logWarn(LogMessages.CHECK_TRIGGERS_UNEXPECTED_EXCEPTION, e);
			// Any failure counts as not blocked, which makes checkTrigger drop the trigger's
			// tracking.
			return false;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				logWarn(LogMessages.CHECK_TRIGGERS_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T getFieldValue(Object object, String fieldName) {
		try {
			// getDeclaredField sees only fields declared on the runtime class itself, not
			// inherited ones.
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (Exception e) {
			logWarn(LogMessages.METHOD_NOT_EXISTS, object.getClass(), decode(""), fieldName);
		}
		return null;
	}

	@SuppressWarnings({"OverlyBroadCatchBlock", "unchecked"})
	private <T> T getMethodValue(Object object, Class<?> parent, String methodName, Class<?>[] argsClass, Object[] args) {
		try {
			// getDeclaredMethod does not search superclasses, so the class equal to parent is
			// located first.
			Class<?> clazz = getClassFromHierarchy(object, parent);
			if (clazz == null) {
				logWarn(LogMessages.METHOD_NOT_EXISTS, object.getClass(), decode(""), methodName);
				return null;
			}
			Method method = clazz.getDeclaredMethod(methodName, argsClass);
			method.setAccessible(true);
			return (T) method.invoke(object, args);
		} catch (Exception e) {
			logWarn(LogMessages.METHOD_NOT_EXISTS, object.getClass(), decode(""), methodName);
		}
		return null;
	}

	@SuppressWarnings("BreakStatement")
	private Class getClassFromHierarchy(Object object, Class<?> parent) {
		int flag = Key.z;
		Class<?> clazz = object.getClass();
		// Climbs the superclass chain comparing each class against parent; getSuperclass returns
		// null past Object, which ends the loop.
		while (clazz != null) {
			if (clazz.equals(parent)) {
				break;
			}
			clazz = clazz.getSuperclass();
			if (flag != 0) {
				break;
			}
		}
		return clazz;
	}

	private StdScheduler getScheduler() {
		return scheduler;
	}

}
