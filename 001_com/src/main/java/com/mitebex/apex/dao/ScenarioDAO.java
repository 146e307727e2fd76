package com.mitebex.apex.dao;

import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.FastAccessScenario;
import com.mitebex.apex.model.messaging.FileAttachment;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.messaging.Scenario;
import com.mitebex.apex.model.messaging.ScenarioPredicate;
import com.mitebex.apex.model.messaging.ScenarioRecipient;
import com.mitebex.apex.model.messaging.ScenarioResponse;
import com.mitebex.apex.model.messaging.ScheduledScenario;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.view.ScenarioListItem;
import java.util.List;

/** Data access operations, implemented by ScenarioDAOImpl. */
public interface ScenarioDAO
{
    /** Attach scenario. */
    Scenario attachScenario(Scenario scenario);

    /** Delete scenario. */
    void deleteScenario(Scenario scenario);

    /** Delete scheduled scenario. */
    void deleteScheduledScenario(ScheduledScenario scheduledScenario);

    /** Get ignore visibility scenarios by organization. */
    List<Scenario> getIgnoreVisibilityScenariosByOrganization(Organization organization);

    /** Get scenarios by message domain. */
    List<Scenario> getScenariosByMessageDomain(MessageDomain msgDomain);

    /** Get scenario by id. */
    Scenario getScenarioById(long id);

    /** Get scenario by name. */
    Scenario getScenarioByName(Organization organization, String name);

    /** Get favourite scenarios. */
    List<ScenarioListItem> getFavouriteScenarios(Person person);

    /** Get scenarios viewable by. */
    List<ScenarioListItem> getScenariosViewableBy(Person person);

    /** Get scenarios by recipient. */
    List<Scenario> getScenariosByRecipient(GroupableRecipient recipient);

    /** Find scenarios. */
    List<ScenarioListItem> findScenarios(Person createdBy, SearchCriteria criteria);

    /** Persist scenario. */
    void persistScenario(Scenario scenario);

    /** Attach fast access scenario. */
    FastAccessScenario attachFastAccessScenario(FastAccessScenario scenario);

    /** Attach scenario response. */
    ScenarioResponse attachScenarioResponse(ScenarioResponse scenario);

    /** Attach scenario predicate. */
    ScenarioPredicate attachScenarioPredicate(ScenarioPredicate predicate);

    /** Get fast access scenarios. */
    List<FastAccessScenario> getFastAccessScenarios(Person person);

    /** Persist fast access scenario. */
    void persistFastAccessScenario(FastAccessScenario scenario);

    /** Attach scheduled scenario. */
    ScheduledScenario attachScheduledScenario(ScheduledScenario scheduledScenario);

    /** Persist scheduled scenario. */
    void persistScheduledScenario(ScheduledScenario scheduledScenario);

    /** Remove recipient from scenario. */
    void removeRecipientFromScenario(GroupableRecipient recipient);

    /** Attach file. */
    FileAttachment attachFile(FileAttachment attachment);

    /** Get attachments. */
    List<FileAttachment> getAttachments(long scenarioId);

    /** Remove attachment. */
    void removeAttachment(long attachmentId);

    /** Get attachment. */
    FileAttachment getAttachment(long attachmentId);

    /** Get recipients. */
    List<ScenarioRecipient> getRecipients(long scenarioId);

    /** Get additional fill count. */
    Integer getAdditionalFillCount(long personId);
}
