/*
 * Collects timing log records from callers and processes them on two background threads started by
 * the constructor. inject puts each record on a bounded queue. A saving thread drains that queue
 * and writes records in batches through the timing DAO; when a TEXT[6] record arrives, it flushes
 * the pending batch and passes the record to a second queue. A statistics thread takes those
 * records, reloads every log for the record's event and groups the logs per notification, adding
 * shared records and the records of parent notifications. It turns each group into a timeline of
 * timed spans and stores per-phase totals through the notification timing DAO. Both DAOs must be
 * set before the first record arrives, because the threads run from construction onward.
 */
package com.mitebex.apex.services.timing;

import com.mitebex.apex.dao.hibernate.TimingLogDAO;
import com.mitebex.apex.dao.jdbc.NotificationTimingDAO;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class TimingLogServiceImpl implements TimingLogService {
	// encoded string table, decoded once when the class is loaded
	private static final String[] TEXT = decode(new String[] {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", ""
	});

	private static final Logger LOGGER = Logger.getLogger(TimingLogServiceImpl.class);
	/**
	 * Both queues get the constructor's capacity: logQueue feeds LogSavingThread and
	 * statisticsQueue feeds StatisticCalculatingThread.
	 */
	private final BlockingQueue<TimingLog> logQueue;
	private final BlockingQueue<TimingLog> statisticsQueue;
	/**
	 * Number of pending records that triggers a write in processLog.
	 */
	private final int batchSize;
	private final boolean enableTimingLog;

	private TimingLogDAO timingLogDAO;
	private NotificationTimingDAO notificationTimingDAO;

	/**
	 * XORs each character with keyAt of its position, so the key repeats every five characters,
	 * and interns each result.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ keyAt(pos));
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int pos) {
		switch (pos % 5) {
			case 0:
				return 44;
			case 1:
				return 112;
			case 2:
				return 78;
			case 3:
				return 19;
			default:
				return 83;
		}
	}

	/**
	 * Both worker threads start here, before the setters run, so the DAOs are null until the
	 * setters are called.
	 */
	public TimingLogServiceImpl(int queueCapacity, int batchLimit, boolean enable) {
		batchSize = batchLimit;
		enableTimingLog = enable;
		logQueue = new ArrayBlockingQueue<TimingLog>(queueCapacity);
		statisticsQueue = new ArrayBlockingQueue<TimingLog>(queueCapacity);
		Thread t = new LogSavingThread();
		t.start();
		t = new StatisticCalculatingThread();
		t.start();
	}

	public void setTimingLogDAO(TimingLogDAO timingLogDAO) {
		this.timingLogDAO = timingLogDAO;
	}

	public void setNotificationTimingDAO(NotificationTimingDAO notificationTimingDAO) {
		this.notificationTimingDAO = notificationTimingDAO;
	}

	@Override
	public void inject(TimingLog log) {
		// When disabled, records are dropped and no queue is touched.
		if (!enableTimingLog) {
			return;
		}
		try {
			// A short 10 ms offer comes first. If the queue is still full, the caller blocks in
			// put until space frees, and the wait is logged in debug mode.
			if (!logQueue.offer(log, 10, TimeUnit.MILLISECONDS)) {
				long start = System.currentTimeMillis();
				logQueue.put(log);
				if (LOGGER.isDebugEnabled()) {
					// start is reused to hold the elapsed milliseconds.
					start = System.currentTimeMillis() - start;
					LOGGER.debug(TEXT[3] + start + TEXT[1]);
				}
			}
		}
		catch (InterruptedException e) {
			LOGGER.error(TEXT[2]);
			// Interruption is rethrown unchecked and the record is not queued.
			throw new RuntimeException (e);
		}
	}

	private class LogSavingThread extends Thread {
		private LogSavingThread() {
			super("");
		}

		@Override
		public void run() {
			List<TimingLog> batch = new ArrayList<TimingLog>(batchSize);

			// Runs until interrupted. A RuntimeException, for example from a DAO write, is logged
			// and the loop continues.
			while (true) {
				try {
					processLog(batch);
				}
				catch (InterruptedException e) {
					LOGGER.warn("");
					// Writes whatever is still pending before the thread ends.
					flush(batch);
					return;
				}
				catch (RuntimeException e) {
					LOGGER.error("", e);
				}
			}
		}
	}

	/**
	 * The batch is cleared even when saveAll throws, so a failed write drops those records rather
	 * than retrying them.
	 */
	private void flush(List<TimingLog> batch) {
		try {
			timingLogDAO.saveAll(batch);
		}
		finally {
			batch.clear();
		}
	}

	private void processLog(List<TimingLog> batch) throws InterruptedException {
		// The 2 second timeout lets a partial batch be written during quiet periods instead of
		// waiting for batchSize records.
		TimingLog log = logQueue.poll(2, TimeUnit.SECONDS);
		if (log == null) {
			if (batch.size() > 0) {
				flush(batch);
			}
			return;
		}

		// A TEXT[6] record is not batched. The pending batch is written first so calculateStats,
		// which reads through the DAO, finds the earlier records. add throws if statisticsQueue is
		// full; the run loop logs that and moves on.
		if (log.getType().equals(TEXT[6])) {
			flush(batch);
			statisticsQueue.add(log);
			return;
		}

		batch.add(log);
		// With batchSize 50, the 50th added record triggers the write.
		if (batch.size() >= batchSize) {
			flush(batch);
		}
	}

	private class StatisticCalculatingThread extends Thread {
		private StatisticCalculatingThread() {
			super("");
		}

		@Override
		public void run() {
			TimingLog log;
			for (;;) {
				log = null;
				try {
					// take blocks until a record is available. log is reset on each pass so the
					// error message names only the record that failed.
					log = statisticsQueue.take();
					calculateStats(log.getEvent());
				}
				catch (InterruptedException e) {
					LOGGER.warn("");
					return;
				}
				catch (RuntimeException e) {
					LOGGER.error("" + log, e);
				}
			}
		}
	}

	/**
	 * Notifications whose timeline was dropped or came out empty produce no statistics.
	 */
	private void calculateStats(Event event) {
		List<TimingLog> allitems = timingLogDAO.findAllForEvent(event);
		Map<Long, List<TimingLog>> groupedByNotification = assembleHistories(allitems);
		Map<Long, List<TimelineItem>> src = convertToTimeline(groupedByNotification);
		for (Map.Entry<Long, List<TimelineItem>> entry : src.entrySet()) {
			if (entry.getValue() != null && entry.getValue().size() > 0) {
				saveAggregate(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Items are expected in time order. total runs from the first item's start to the last item's
	 * end, so a start of 1000 ms and an end of 6500 ms give 5500.
	 */
	private void saveAggregate(Long notificationId, List<TimelineItem> items) {
		TimelineItem first = items.get(0);
		TimelineItem last = items.get(items.size() - 1);
		long started = first.start.getTime();
		long ended = last.end.getTime();
		long total = ended - started;

		// times for processes
		long initiate = 0, ready = 0, doing = 0, user = 0, approval = 0, continued = 0, wait = 0, restart = 0;

		long startBlockedTime = 0, endBlockedTime = 0, blocked = 0;
		Date blockedTimeStart = null, blockedTimeEnd = null, restartCompleteBlockedTimeStart = null;
		boolean hasBlockedTime = false;

		// these are for timings that may overlap
		// gap is positive
		// overlap is negative
		long gaps = 0, overlap = 0;

		Long startingNode = null, endingNode = null;

		TimelineItem prev = null;

		// Each item's description selects the phase its duration counts toward. An unknown
		// description aborts this notification with IllegalArgumentException.
		for (TimelineItem item : items) {
			long itemTime = item.end.getTime() - item.start.getTime();

			if (TEXT[17].equals(item.description)) {
				// initiate and continued are assigned rather than summed, so only the last such
				// item counts.
				initiate = itemTime;
			}
			else if (TEXT[18].equals(item.description)) {
				ready += itemTime;
				startingNode = item.nodeId;
			}
			else if (TEXT[13].equals(item.description)) {
				ready += itemTime;
			}
			else if (TEXT[9].equals(item.description)) {
				user += itemTime;
			}
			else if (TEXT[10].equals(item.description)) {
				wait += itemTime;
			}
			else if (TEXT[7].equals(item.description)) {
				approval += itemTime;
			}
			else if (TEXT[19].equals(item.description)) {
				doing += itemTime;
				// Remembers the span of the latest TEXT[19] item so a later TEXT[4] item can
				// subtract its overlap.
				blockedTimeStart = item.start;
				blockedTimeEnd = item.end;
			}
			else if (TEXT[16].equals(item.description)) {
				restartCompleteBlockedTimeStart = item.start;
			}
			else if (TEXT[12].equals(item.description)) {
				continued = itemTime;
				// restart spans from the start of the latest TEXT[16] item to the end of this
				// item.
				restart = item.end.getTime() - restartCompleteBlockedTimeStart.getTime();
				endingNode = item.nodeId;
			}
			else if (TEXT[4].equals(item.description)) {
				blocked += itemTime;
				hasBlockedTime = true;
				if (blockedTimeStart != null) {
					// The overlap runs from the later start to the earlier end. A doing span of
					// 1000–5000 and a blocked span of 3000–7000 overlap from 3000 to 5000, so 2000
					// ms comes off doing.
					startBlockedTime = last(blockedTimeStart, item.start).getTime();
					endBlockedTime = first(blockedTimeEnd, item.end).getTime();
					// take the part covered by the blocked time out again
					if (startBlockedTime < endBlockedTime) {
						doing -= endBlockedTime - startBlockedTime;
					}
				}
			}
			else {
				throw new IllegalArgumentException(TEXT[11] + item.description);
			}

			if (prev != null) {
				// Positive gaps between consecutive items add to gaps. Negative gaps add their
				// magnitude to overlap, but only until the first TEXT[4] item has been seen. For
				// example, prev ending at 4000 and this item starting at 3500 add 500.
				long gap = item.start.getTime() - prev.end.getTime();
				if (gap > 0) {
					gaps += gap;
				}
				if (gap < 0 && !hasBlockedTime) {
					overlap -= gap;
				}
			}
			prev = item;
		}

		// Unless the notification id and both the start and end nodes are known, the result is
		// only logged, not saved.
		if (notificationId == null || startingNode == null || endingNode == null) {
			LOGGER.warn(TEXT[14] + notificationId
			        + TEXT[8] + startingNode + TEXT[15] + endingNode);
			return;
		}
		notificationTimingDAO.saveStatistics(notificationId, startingNode, endingNode, total,
		        blocked, initiate, ready, wait, approval, user, doing, restart,
		        continued, gaps, overlap);
	}

	/**
	 * Earlier of two dates, treating null as absent; on a tie it returns b.
	 */
	private Date first(Date a, Date b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return a.before(b) ? a : b;
	}

	/**
	 * Later of two dates, treating null as absent; on a tie it returns b.
	 */
	private Date last(Date a, Date b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return a.after(b) ? a : b;
	}

	/**
	 * Notifications whose conversion returns null are left out of the result.
	 */
	private Map<Long, List<TimelineItem>> convertToTimeline(Map<Long, List<TimingLog>> src) {
		Map<Long, List<TimelineItem>> result = new HashMap<Long, List<TimelineItem>>();
		for (Map.Entry<Long, List<TimingLog>> entry : src.entrySet()) {
			List<TimelineItem> timeline = convertToTimeline(entry.getValue());
			if (timeline != null) {
				result.put(entry.getKey(), timeline);
			}
		}
		return result;
	}

	/**
	 * One timed span; id is null for filler spans created in convertToTimeline.
	 */
	private static class TimelineItem {
		public final Long id, nodeId;
		public final String description;
		public final Date start, end;

		private TimelineItem(Long id, String description, Date start, Date end, Long nodeId) {
			this.id = id;
			this.description = description;
			this.start = start;
			this.end = end;
			this.nodeId = nodeId;
		}
	}

	/**
	 * Walks the sorted records and stops at the first TEXT[0] record. A record with a duration
	 * yields a span of that length from its create date. Any other record's span ends at the
	 * create date of its matching later record.
	 */
	private List<TimelineItem> convertToTimeline(List<TimingLog> src) {
		List<TimelineItem> result = new ArrayList<TimelineItem>(src.size());
		TimelineItem prev = null;
		for (int pos = 0, count = src.size(); pos < count; pos++) {
			TimingLog log = src.get(pos);
			Long nodeId = (log.getNode() == null) ? null : log.getNode().getId();
			if (log.getType().equals(TEXT[0])) {
				break;
			}
			
			if (log.getDuration() != null) {
				Date generatedEndDate = new Date(log.getCreateDate().getTime() + log.getDuration());
				TimelineItem item = new TimelineItem(log.getId(), log.getType(), log.getCreateDate(), generatedEndDate, nodeId);
				result.add(item);
				TimingLog endedLog = findMatch(src, pos, log.getType());
				// A filler span covers the time between the computed end and the matching record.
				// It takes the previous item's description, or the matching record's type when no
				// item came before. For example, create 1000 and duration 300 give an end of 1300;
				// a match at 2000 adds filler from 1300 to 2000.
				if (endedLog != null && endedLog.getCreateDate().after(generatedEndDate)) {
					String description;
					if (prev == null) {
						description = endedLog.getType();
					}
					else {
						description = prev.description;
					}
					item = new TimelineItem(null, description, generatedEndDate, endedLog.getCreateDate(), nodeId);
					result.add(item);
				}
				// prev becomes the filler span when one was added.
				prev = item;
			}
			else {
				// A record without a duration in the last position is skipped, since no later
				// record can end it.
				if (pos + 1 < count) {
					TimingLog endingLog = findMatch(src, pos, log.getType());
					// without a matching record the whole timeline is dropped
					if (endingLog == null) {
						return null;
					}
					Date end = endingLog.getCreateDate();
					TimelineItem item = new TimelineItem(log.getId(), log.getType(), log.getCreateDate(), end, nodeId);
					result.add(item);
					prev = item;
				}
			}
		}
		return result;
	}

	/**
	 * A TEXT[4] record matches only the next TEXT[5] record. Other types match the next record
	 * that is neither TEXT[4] nor TEXT[5], and a TEXT[5] record never matches.
	 */
	private TimingLog findMatch(List<TimingLog> src, int startAt, String matchTo) {
		for (int pos = startAt + 1; pos < src.size(); pos++) {
			TimingLog item = src.get(pos);
			String type = item.getType();
			if (matchTo.equals(TEXT[4]) && type.equals(TEXT[5])) {
				return item;
			}
			if (!matchTo.equals(TEXT[4]) && !matchTo.equals(TEXT[5])
			        && !type.equals(TEXT[4]) && !type.equals(TEXT[5])) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Records of type TEXT[17], TEXT[18], TEXT[4] or TEXT[5] are shared and copied into every
	 * list; the rest are bucketed by notification id. An entry is built only for notifications
	 * with a TEXT[0] record, then sorted by TimingLog's natural order.
	 */
	private Map<Long, List<TimingLog>> assembleHistories(List<TimingLog> src) {
		List<TimingLog> data = new ArrayList<TimingLog>(4);
		Map<Long, List<TimingLog>> notificationHistory = new HashMap<Long, List<TimingLog>>();
        for (TimingLog l : src) {
        	if (l.getType().equals(TEXT[17]) || l.getType().equals(TEXT[18])
        	        || l.getType().equals(TEXT[4]) || l.getType().equals(TEXT[5])) {
        		data.add(l);
        	}
        	else {
        		long id = l.getNotification().getId();
        		List<TimingLog> list = notificationHistory.get(id);
        		if (list == null) {
        			list = new ArrayList<TimingLog>();
        			notificationHistory.put(id, list);
        		}
        		list.add(l);
        	}
        }
        Map<Long, List<TimingLog>> result = new HashMap<Long, List<TimingLog>>();
        for (TimingLog l : src) {
        	if (l.getType().equals(TEXT[0])) {
        		List<TimingLog> fullList = new ArrayList<TimingLog>(15);
        		fullList.addAll(data);
        		long id = l.getNotification().getId();
        		addFiltered(id, notificationHistory, fullList);
        		Collections.sort(fullList);
        		result.put(id, fullList);
        	}
        }
		return result;
	}

	/**
	 * Breadth-first walk up the parent chain. Each round adds the current set, then gathers the
	 * records of every parent notification that has its own bucket. The two sets are swapped and
	 * reused, so nextLevel is cleared after the swap.
	 */
	private void addFiltered(long id, Map<Long, List<TimingLog>> all, List<TimingLog> filtered) {
		Set<TimingLog> inserts = new HashSet<TimingLog>();
		inserts.addAll(all.get(id));
		Set<TimingLog> nextLevel = new HashSet<TimingLog>();
		while (!inserts.isEmpty()) {
			filtered.addAll(inserts);
			for (TimingLog l : inserts) {
				Notification parent = l.getParent();
				if (parent != null && all.containsKey(parent.getId())) {
					nextLevel.addAll(all.get(parent.getId()));
				}
			}
			Set<TimingLog> t = inserts;
			inserts = nextLevel;
			nextLevel = t;
			nextLevel.clear();
		}
	}
}
