package com.mitebex.apex.dao;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DynamicTeam;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.time.Group;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Data access operations, implemented by RecipientDAOImpl. */
public interface RecipientDAO
{
    /** Find recipient. */
    Recipient findRecipient(String targetName);

    /** Find recipient in org. */
    Recipient findRecipientInOrg(Organization org, String targetName);

    /** Find recipient. */
    Recipient findRecipient(Organization org, String targetName);

    /** Find recipient device. */
    Recipient findRecipientDevice(Organization org, String targetName);

    /** Find recipient names. */
    List<String> findRecipientNames(Organization org, Set<String> targetNames);

    /** Get recipients by ids. */
    List<Recipient> getRecipientsByIds(Collection<Long> ids);

    /** Find group recipient. */
    Recipient findGroupRecipient(Organization org, String groupTargetName);

    /** Is group target name in use. */
    boolean isGroupTargetNameInUse(Organization org, String targetName, String objectIdString);

    /** Find group team recipient. */
    Recipient findGroupTeamRecipient(Organization org, String targetName);

    /** Find recipient type. */
    RecipientCategory findRecipientType(String recipientTargetName);

    /** Get recipient. */
    Recipient getRecipient(long recipientKey);

    /** Merge recipient. */
    Recipient mergeRecipient(Recipient recipient);

    /** Save or update recipient. */
    void saveOrUpdateRecipient(Recipient recipient);

    /** Get groupable recipient. */
    GroupableRecipient getGroupableRecipient(long recipientKey);

    /** Get groupable recipient. */
    GroupableRecipient getGroupableRecipient(String key);

    /** Merge groupable recipient. */
    GroupableRecipient mergeGroupableRecipient(Recipient recipient);

    /** Get groupable recipients. */
    Collection<GroupableRecipient> getGroupableRecipients(Collection<String> keys);

    /** Get device dao. */
    DeviceDAO getDeviceDAO();

    /** Cast to person. */
    Person castToPerson(Recipient recipient);

    /** Cast to device. */
    Device castToDevice(Recipient recipient);

    /** Cast to group. */
    Group castToGroup(Recipient recipient);

    /** Cast to dynamic team. */
    DynamicTeam castToDynamicTeam(Recipient recipient);
}
