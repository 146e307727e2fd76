package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.VoiceMessageDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.messaging.Scenario;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.foundation.log.LogProxy;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class VoiceMessageDAOImpl extends
        HibernateDaoSupport implements VoiceMessageDAO {
    private LogProxy logProxy = new LogProxy(getClass());

    private static final String QUERY_VOICE_MESSAGE;
    private static final String QUERY_VOICE_MESSAGE_BY_ID;
    private static final String COUNT_QUERY_VOICE_MESSAGE_BY_PHRASE_ORGID;
    private static final String VOICE_RECORDING_EVENTS_BY_PHRASE;
    private static final String QUERY_REB_VOICE_MESSAGE_BY_PHRASE;
    private static final String UPDATE_EVENT_ID_FOR_REB_VOICE_MESSAGE;
    private static final String QUERY_EXPIRED_REB_RESPONSE_CHOICE_VOICE_MESSAGE;

    /** Encoded query texts and parameter names, decoded at class load. */
    private static final String[] STRINGS;

    static {
        QUERY_REB_VOICE_MESSAGE_BY_PHRASE = decode("");
        COUNT_QUERY_VOICE_MESSAGE_BY_PHRASE_ORGID = decode("");
        QUERY_VOICE_MESSAGE_BY_ID = decode("");
        QUERY_VOICE_MESSAGE = decode("");
        VOICE_RECORDING_EVENTS_BY_PHRASE = decode("");
        QUERY_EXPIRED_REB_RESPONSE_CHOICE_VOICE_MESSAGE = decode("");
        UPDATE_EVENT_ID_FOR_REB_VOICE_MESSAGE = decode("");

        String[] strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        STRINGS = strings;
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     *
     * @param encoded The encoded string
     * @return The decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Attach a {@link VoiceMessage} to the session. If saving fails, the
     * message is merged into the session instead.
     *
     * @param voiceMessage
     *            a VoiceMessage to persist
     * @return The attached VoiceMessage
     */
    public VoiceMessage attachVoiceMessage(VoiceMessage voiceMessage) {
        if (voiceMessage == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_VMSG_PERSIST));
        }
        try {
        	getHibernateTemplate().saveOrUpdate(voiceMessage);
            return voiceMessage;
        }catch (DataAccessException ex) {
        	return (VoiceMessage)getHibernateTemplate().merge(voiceMessage);
        }
    }

    /**
     * Flushes pending changes to the database and clears the session.
     *
     * @param voiceMessage The VoiceMessage being persisted
     *
     */
    public void persistVoiceMessage(final VoiceMessage voiceMessage) {
        if (voiceMessage == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_VMSG_PERSIST));
        }
        getHibernateTemplate().flush();
		getHibernateTemplate().clear();
    }

    public void deleteVoiceMessage(VoiceMessage msg) {
        getHibernateTemplate().delete(msg);
    }

    /**
     * Retrieves a voice message from the database based on the given id.
     *
     * @param id The ID
     * @return The voice message matching the given ID.
     */
    public VoiceMessage getVoiceMessage(Long id) {
        Query qry = getSession().createQuery(QUERY_VOICE_MESSAGE_BY_ID);
        qry.setParameter(STRINGS[0], id);
        VoiceMessage voiceMessage = (VoiceMessage)qry.uniqueResult();
        return voiceMessage;
    }

    /**
     * Retrieves a list of deletable voice messages from the database.
     *
     * @return The deletable voice messages
     */
    public List<VoiceMessage> getDeletableVoiceMessages() {
        List<VoiceMessage> delVoiceMessages = getHibernateTemplate()
            .find(STRINGS[5]);

        return delVoiceMessages;
    }

    /**
     * Return the log proxy object
     *
     * @return The log proxy object
     */
    private LogProxy getLogProxy() {
        return logProxy;
    }

    /**
     * @see com.mitebex.apex.dao.VoiceMessageDAO#countVoiceMessagesForPhrase(java.lang.String, long)
     */
    public long countVoiceMessagesForPhrase(String phrase, long orgId) {
        Query qry = getSession().createQuery(COUNT_QUERY_VOICE_MESSAGE_BY_PHRASE_ORGID);
        qry.setParameter(STRINGS[1], phrase);
        qry.setParameter(STRINGS[2], orgId);

        Long count = (Long)qry.uniqueResult();

        return (count == null ? 0 : count);
    }

    /**
     * Return true of false if there are existing voice recording
     * events with the specified pharase.
     *
     * @param phrase The phrase to check against
     * @return true if a voice recording event exists
     */
    public boolean existsVoiceRecordingEvent(String phrase) {
        Query qry = getSession().createQuery(VOICE_RECORDING_EVENTS_BY_PHRASE);
        qry.setParameter(STRINGS[1], phrase);
        qry.setParameter(STRINGS[3], EventStatus.ACTIVE);

        Iterator<?> result = qry.iterate();

        return result.hasNext();
    }

    /**
     * Delete voice messages attached to a scenario
     * @param scenario The scenario whose voice messages are going to be deleted
     */
    public void deleteVoiceMessages(Scenario scenario) {
        Query qry = getSession().createQuery(STRINGS[4]);
        qry.setParameter(STRINGS[0], scenario.getId());
        qry.executeUpdate();
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.dao.VoiceMessageDAO#findRebScenarioOrRuntimeVoiceMessageByPhrase(java.lang.String)
     */
	public VoiceMessage findRebScenarioOrRuntimeVoiceMessageByPhrase(
			String phrase) {
		Query query = getSession().createQuery(QUERY_REB_VOICE_MESSAGE_BY_PHRASE);
		query.setParameter(STRINGS[1], phrase);
		List<VoiceMessage> results = query.list();
		if (results.size() == 0) {
			return null;
		}
		return results.get(0);
	}

	/* (non-Javadoc)
	 * @see com.mitebex.apex.dao.VoiceMessageDAO#updateEventIdForRuntimeVoiceMessages(long, java.util.List)
	 */
	public void updateEventIdForRuntimeVoiceMessages(long eventId, List<String> voiceMessagePhrases) {
        Query query = getSession().createQuery(UPDATE_EVENT_ID_FOR_REB_VOICE_MESSAGE);
        query.setParameter(STRINGS[6], eventId);
        query.setParameterList(STRINGS[7], voiceMessagePhrases);
        query.executeUpdate();
	}
}
