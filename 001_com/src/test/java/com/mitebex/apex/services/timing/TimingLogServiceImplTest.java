package com.mitebex.apex.services.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.hibernate.TimingLogDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Timing logs are saved in batches by the service's worker threads, which stop when interrupted. */
public class TimingLogServiceImplTest {

    /** Keeps a copy of each batch that it is given; refuses the first one when asked to. */
    private static class RecordingTimingLogDAO extends TimingLogDAO {
        private final List<List<TimingLog>> batches = new CopyOnWriteArrayList<List<TimingLog>>();
        private final boolean refuseFirst;

        RecordingTimingLogDAO(boolean refuseFirst) {
            this.refuseFirst = refuseFirst;
        }

        @Override
        public void saveAll(List<TimingLog> logs) {
            batches.add(new ArrayList<TimingLog>(logs));
            if (refuseFirst && batches.size() == 1) {
                throw new IllegalStateException("database unavailable");
            }
        }
    }

    private static TimingLog log() {
        TimingLog log = new TimingLog();
        log.setType("sent");
        return log;
    }

    /** Starts a service that saves through the DAO, and adds its two worker threads to the set given. */
    private static TimingLogServiceImpl start(int batchLimit, TimingLogDAO dao, Set<Thread> workers) {
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        TimingLogServiceImpl service = new TimingLogServiceImpl(10, batchLimit, true);
        service.setTimingLogDAO(dao);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getEnclosingClass() == TimingLogServiceImpl.class) {
                workers.add(thread);
            }
        }
        assertEquals(2, workers.size());
        return service;
    }

    private static void awaitBatches(RecordingTimingLogDAO dao, int count) throws InterruptedException {
        for (int i = 0; i < 100 && dao.batches.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void batchThatFailsToSaveIsNotSavedAgain() throws Exception {
        RecordingTimingLogDAO dao = new RecordingTimingLogDAO(true);
        Set<Thread> workers = new HashSet<Thread>();
        TimingLogServiceImpl service = start(1, dao, workers);
        TimingLog first = log();
        TimingLog second = log();

        service.inject(first);
        awaitBatches(dao, 1);
        service.inject(second);
        awaitBatches(dao, 2);

        assertEquals(Arrays.asList(second), dao.batches.get(1));
        for (Thread worker : workers) {
            worker.interrupt();
        }
    }

    @Test
    public void interruptedWorkersSaveTheirBatchAndEnd() throws Exception {
        RecordingTimingLogDAO dao = new RecordingTimingLogDAO(false);
        Set<Thread> workers = new HashSet<Thread>();
        TimingLogServiceImpl service = start(10, dao, workers);
        TimingLog pending = log();
        service.inject(pending);
        Thread.sleep(300);

        for (Thread worker : workers) {
            worker.interrupt();
        }
        for (Thread worker : workers) {
            worker.join(5000);
            assertFalse(worker.getName(), worker.isAlive());
        }
        assertTrue(dao.batches.contains(Arrays.asList(pending)));
    }
}
