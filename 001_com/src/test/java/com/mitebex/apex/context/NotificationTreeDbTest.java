package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.DatabaseManagementDAO;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.RecipientNotificationDAO;
import com.mitebex.apex.dao.SourceNotificationDAO;
import com.mitebex.apex.dao.TeamNotificationDAO;
import com.mitebex.apex.dao.hibernate.ConfigurationCipherImpl;
import com.mitebex.apex.dao.jdbc.CustomConnectionJdbcTemplate;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.RecipientImpl;
import com.mitebex.apex.model.TeamImpl;
import com.mitebex.apex.model.config.Configuration;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.model.notifications.source.SourceNotificationImpl;
import com.mitebex.apex.model.notifications.team.TeamNotification;
import com.mitebex.apex.model.notifications.team.TeamNotificationImpl;
import com.mitebex.apex.services.NotificationServiceImpl;
import com.mitebex.foundation.security.SymmetricCipher;
import com.mitebex.foundation.security.UniversalTripleDES;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.Test;

/**
 * Stores a notification tree (source, team, person notifications) and finds it through the notification DAOs;
 * reads the database system through the data source, and runs a report query on a connection marked with its command;
 * stores a configuration parameter encrypted with the key of the bootstrap configuration.
 */
public class NotificationTreeDbTest extends ContextTestSupport {

    @Test
    public void sourceNotificationTreeIsStoredAndFoundThroughTheSourceDao() {
        Tree tree = storeTree();
        SourceNotificationDAO dao = context.getBean("sourceNotificationDAO", SourceNotificationDAO.class);
        assertEquals(Collections.singletonList(tree.source.getId()), dao.getSourceNotificationIdsByEventId(tree.source.getEventId()));

        SourceNotification loaded = dao.getNotification(tree.source.getId());
        assertEquals(tree.source.getEventId(), loaded.getEvent().getId());
        assertEquals(Arrays.asList(tree.team.getTargetName()), loaded.getTargetedRecipients());
        assertEquals(1, loaded.getChildren().size());
        assertEquals(3, loaded.getChildrenRecursive().size());
        assertEquals(Collections.singletonList(tree.firstNotification.getId()),
                dao.getRecipientNotificationIds(tree.source.getId(), tree.first));
    }

    @Test
    public void teamNotificationIsFoundByTeamAndEscalatesToTheNextLevelNotYetAttempted() {
        Tree tree = storeTree();
        TeamNotificationDAO dao = context.getBean("teamNotificationDAO", TeamNotificationDAO.class);
        List<TeamNotification> related = dao.retrieveRelatedNotifications(tree.team);
        assertEquals(1, related.size());
        TeamNotification loaded = dao.getNotification(related.get(0).getId());
        assertEquals(tree.source.getId(), loaded.getSourceNotification().getId());

        List<RecipientNotification> escalations = loaded.getEscalationNotifications();
        assertEquals(tree.secondNotification.getId(), escalations.get(0).getId());
        // the notificationService bean cannot be made (its deviceDAO fails in its class init): the service alone
        assertEquals(Long.valueOf(tree.firstNotification.getId()),
                new NotificationServiceImpl().getNextAllowedEscalationId(loaded, tree.secondNotification.getId()));
    }

    @Test
    public void recipientNotificationsAreFoundByRecipientAndTree() {
        Tree tree = storeTree();
        RecipientNotificationDAO dao = context.getBean("recipientNotificationDAO", RecipientNotificationDAO.class);
        assertEquals(Collections.singletonList(tree.firstNotification.getId()), dao.getNotificationIdsByRecipient(tree.first));
        assertEquals(tree.secondNotification.getId(), dao.retrieveRelatedNotifications(tree.second).get(0).getId());

        SourceNotification source = context.getBean("sourceNotificationDAO", SourceNotificationDAO.class)
                .getNotification(tree.source.getId());
        assertEquals(new HashSet<String>(Arrays.asList(tree.team.getTargetName(), tree.first.getTargetName(),
                tree.second.getTargetName())), new HashSet<String>(dao.getRelatedRecipients(source)));
        assertEquals(Collections.singletonList(tree.second.getTargetName()), dao.getDeliveredRecipients(source));
    }

    @Test
    public void currentDatabaseSystemIsReadThroughTheDataSource() {
        DatabaseManagementDAO dao = context.getBean("databaseManagementDAO", DatabaseManagementDAO.class);
        assertEquals(AlarmPointSupportedDBMS.POSTGRES, dao.getCurrentDBMS());
    }

    @Test
    public void reportQueryRunsOnAConnectionMarkedWithItsCommand() {
        String command = ContextTestSupport.unique("report");
        assertEquals(command, new CustomConnectionJdbcTemplate(context.getBean("dataSource", DataSource.class), command)
                .queryForObject("select current_setting('application_name')", String.class));
    }

    @Test
    public void parameterIsStoredEncryptedWithTheKeyOfTheBootstrapConfiguration() throws Exception {
        String key = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes("UTF-8"));
        Properties settings = new Properties();
        settings.setProperty(ConfigurationCipherImpl.KEY_SETTING, key);
        settings.setProperty("node.name", "node one");
        File file = File.createTempFile("bootstrap", ".properties");
        file.deleteOnExit();
        UniversalTripleDES tripleDES = new UniversalTripleDES();
        tripleDES.initialize();
        tripleDES.storeProperties(settings, file.getPath());

        ConfigurationDAO dao = context.getBean("configurationDAO", ConfigurationDAO.class);
        Configuration configuration = dao.loadBootstrapConfiguration(file.getPath());
        assertEquals("node one", configuration.getValue("node.name", null));

        String plain = ContextTestSupport.unique("smtp.example.com");
        QualifiedConfigurationParameter parameter = new QualifiedConfigurationParameter();
        parameter.setValue(plain);
        dao.setEncryptionUsed(true);
        try {
            dao.saveOrUpdate(parameter);
        } finally {
            dao.setEncryptionUsed(false);
        }
        String stored = ((QualifiedConfigurationParameter) ContextTestSupport.template(context)
                .get(QualifiedConfigurationParameter.class, parameter.getId())).getValue();
        assertFalse(stored.contains(plain));
        SymmetricCipher cipher = new SymmetricCipher();
        cipher.setKey(key);
        assertEquals(plain, cipher.decrypt(stored));
    }

    /** A source notification of a stored event for a team, whose two members are notified at escalation levels 2 and 1. */
    private static final class Tree {
        private final TeamImpl team = new TeamImpl();
        private final PersonImpl first = new PersonImpl();
        private final PersonImpl second = new PersonImpl();
        private final SourceNotificationImpl source = new SourceNotificationImpl();
        private final TeamNotificationImpl teamNotification = new TeamNotificationImpl();
        private final PersonNotificationImpl firstNotification = new PersonNotificationImpl();
        private final PersonNotificationImpl secondNotification = new PersonNotificationImpl();
    }

    private static Tree storeTree() {
        Tree tree = new Tree();
        store(tree.team, "night shift");
        store(tree.first, "first");
        store(tree.second, "second");
        EventImpl event = new EventImpl();
        event.setIncidentId(ContextTestSupport.unique("incident"));
        context.getBean("eventDAO", EventDAO.class).saveOrUpdateEvent(event);
        tree.source.setEvent(event);
        tree.source.link(Arrays.asList(tree.team.getTargetName(), tree.team.getTargetName()));
        tree.teamNotification.setRecipient(tree.team);
        tree.firstNotification.setRecipient(tree.first);
        tree.firstNotification.setEscalationLevel(2);
        tree.firstNotification.setNumberOfAttemptsMade(0);
        tree.secondNotification.setRecipient(tree.second);
        tree.secondNotification.setEscalationLevel(1);
        tree.secondNotification.setNumberOfAttemptsMade(1);
        tree.source.addChild(tree.teamNotification);
        tree.teamNotification.addChild(tree.firstNotification);
        tree.teamNotification.addChild(tree.secondNotification);
        context.getBean("sourceNotificationDAO", SourceNotificationDAO.class).saveOrUpdateNotification(tree.source);
        return tree;
    }

    private static void store(RecipientImpl recipient, String name) {
        recipient.setTargetName(ContextTestSupport.unique(name));
        ContextTestSupport.template(context).save(recipient);
    }
}
