/*
 * Loads, saves and deletes process entities through Spring's HibernateTemplate, with one direct
 * Hibernate Query for a lookup by a list of values. Each finder runs an HQL constant bound to a
 * named parameter from PARAM_NAMES, then either returns the whole list or enforces a row-count
 * rule on it. The single-result finders share one pattern: more than one row raises an
 * invalid-argument exception whose message is formatted by the instance LogProxy. The HQL text and
 * parameter names are built once at class load by decode.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ProcessDAO;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.process.AlarmPointProcess;
import com.mitebex.apex.model.process.AlarmPointProcessImpl;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDAOImpl extends HibernateDaoSupport implements ProcessDAO {
    private LogProxy logProxy = new LogProxy(getClass());

    /**
     * Hibernate's get returns null when no row has this id, rather than throwing.
     */
    public AlarmPointProcess getProcess(long id) {
        return (AlarmPointProcess) getHibernateTemplate().get(AlarmPointProcessImpl.class, id);
    }

    /**
     * The interpreter must be non-null because it is trimmed before binding, so surrounding
     * whitespace never takes part in the match. Zero rows give null, and two or more raise the
     * exception naming the untrimmed value.
     */
    public AlarmPointProcess getProcess(String interpreter) {
        List results = getHibernateTemplate().findByNamedParam(SELECT_PROCESS_BY_INTERPRETER, PARAM_NAMES[2],
                interpreter.trim());
        if (results == null || results.size() == 0) {
            return null;
        } else if (results.size() > 1) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.TOO_MANY_NOTI_INT,
                    new Object[] { interpreter }));
        }
        return (AlarmPointProcess) results.get(0);
    }

    /**
     * Binds the whole interpreters collection to PARAM_NAMES[0] and the node id to PARAM_NAMES[1],
     * using the session from HibernateDaoSupport rather than the template.
     */
    public List<String> getNodeOwnedInterpreters(List<String> interpreters, long nodeId) {
        Query query = getSession().createQuery(SELECT_NODE_OWNED_INTERPRETER);
        query.setParameterList(PARAM_NAMES[0], interpreters);
        query.setParameter(PARAM_NAMES[1], nodeId);
        List nodeOwnedInterpreters = query.list();
        // A null list is replaced by an empty one so callers can always iterate the result.
        if (nodeOwnedInterpreters == null) {
            nodeOwnedInterpreters = new ArrayList();
        }
        return nodeOwnedInterpreters;
    }

    public void saveOrUpdateProcess(AlarmPointProcess process) {
        getHibernateTemplate().saveOrUpdate(process);
    }

    /**
     * Runs the same query as getMainProcessesForEvent but allows at most one row: zero rows give
     * null, two or more raise the exception carrying the event id.
     */
    public AlarmPointProcess getCurrentMainProcessForEvent(long eventId) {
        List results = getHibernateTemplate().findByNamedParam(SELECT_MAIN_PROCESS_FOR_EVENT, PARAM_NAMES[4], eventId);

        if (results == null || results.size() == 0) {
            return null;
        } else if (results.size() > 1) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.TOO_MANY_NOTI_EVE, new Object[] { eventId }));
        }
        return (AlarmPointProcess) results.get(0);
    }
    
    /**
     * Returns every matching row without the single-row check, so callers that can handle several
     * main processes use this one.
     */
    public List<AlarmPointProcess> getMainProcessesForEvent(long eventId) {
        return getHibernateTemplate().findByNamedParam(SELECT_MAIN_PROCESS_FOR_EVENT, PARAM_NAMES[4], eventId);
    }    

    public List<AlarmPointProcess> getProcessesForEvent(Event event) {
        return getHibernateTemplate().findByNamedParam(SELECT_PROCESSES_BY_EVENT, PARAM_NAMES[4], event.getId());
    }
    
    /**
     * Unlike the other single-row finders, an empty result is also an error here, so any value
     * returned is the only matching row.
     */
    public AlarmPointProcess getMainProcessForNotification(long notificationId) {
        List results = getHibernateTemplate().findByNamedParam(SELECT_MAIN_PROCESS_FOR_NOTIFICATION,
                PARAM_NAMES[3], notificationId);

        if (results == null || results.size() == 0) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.TOO_FEW_PROC_NOTI, new Object[] { notificationId }));
        } else if (results.size() > 1) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.TOO_MANY_PROC_NOTI, new Object[] { notificationId }));
        }
        return (AlarmPointProcess) results.get(0);
    }

    public void deleteProcess(AlarmPointProcess process) {
        getHibernateTemplate().delete(process);
    }

    private LogProxy getLogProxy() {
        return this.logProxy;
    }

    // Decodes an encoded string constant by XOR-ing each character with a rotating mask.
    private static String decode(String encoded) {
        // Each character is XOR-ed with a mask picked by i % 5 from 40, 41, 97, 1 and 4; index 7,
        // for example, uses 97 because 7 % 5 = 2. XOR with the same mask twice restores a
        // character, so one function both encodes and decodes. The result is interned so equal
        // constants share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Static fields are initialised in textual order at class load, and decode is a static method,
     * so it can be called from these initialisers.
     */
    private static final String SELECT_PROCESS_BY_INTERPRETER = decode("");

    private static final String SELECT_PROCESSES_BY_EVENT = decode("");
            
    private static final String SELECT_MAIN_PROCESS_FOR_EVENT = decode("");
            
    private static final String SELECT_MAIN_PROCESS_FOR_NOTIFICATION = decode("");
            
    private static final String SELECT_NODE_OWNED_INTERPRETER = decode("");

    /**
     * Index roles as used above: 0 the interpreter list, 1 the node id, 2 the interpreter, 3 the
     * notification id, 4 the event id.
     */
    private static final String[] PARAM_NAMES = { decode(""), decode(""), decode(""),
            decode(""), decode("") };
}
