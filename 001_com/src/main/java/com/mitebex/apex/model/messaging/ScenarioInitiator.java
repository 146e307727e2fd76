package com.mitebex.apex.model.messaging;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;

/**
 * The rights of a person or role to use a scenario: test, launch and the parts it may edit.
 */
public class ScenarioInitiator extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private AdministrativeGroup role;
    private Person person;
    private boolean testAllowed;
    private boolean launchAllowed;
    private boolean editConferenceBridgeAllowed;
    private boolean editMessageAllowed;
    private boolean editAttachmentsAllowed;
    private boolean editPredicatesAllowed;
    private boolean editRecipientsAllowed;
    private boolean editResponsesAllowed;
    private boolean editHandlingAllowed;
    private boolean editDevicesAllowed;
    private boolean editStatusMessagesAllowed;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the role. */
    public AdministrativeGroup getRole() {
        return role;
    }

    /** Sets the role. */
    public void setRole(AdministrativeGroup role) {
        this.role = role;
    }

    /** Returns the person. */
    public Person getPerson() {
        return person;
    }

    /** Sets the person. */
    public void setPerson(Person person) {
        this.person = person;
    }

    /** Returns the test allowed. */
    public boolean isTestAllowed() {
        return testAllowed;
    }

    /** Sets the test allowed. */
    public void setTestAllowed(boolean testAllowed) {
        this.testAllowed = testAllowed;
    }

    /** Returns the launch allowed. */
    public boolean isLaunchAllowed() {
        return launchAllowed;
    }

    /** Sets the launch allowed. */
    public void setLaunchAllowed(boolean launchAllowed) {
        this.launchAllowed = launchAllowed;
    }

    /** Returns the edit conference bridge allowed. */
    public boolean isEditConferenceBridgeAllowed() {
        return editConferenceBridgeAllowed;
    }

    /** Sets the edit conference bridge allowed. */
    public void setEditConferenceBridgeAllowed(boolean editConferenceBridgeAllowed) {
        this.editConferenceBridgeAllowed = editConferenceBridgeAllowed;
    }

    /** Returns the edit message allowed. */
    public boolean isEditMessageAllowed() {
        return editMessageAllowed;
    }

    /** Sets the edit message allowed. */
    public void setEditMessageAllowed(boolean editMessageAllowed) {
        this.editMessageAllowed = editMessageAllowed;
    }

    /** Returns the edit attachments allowed. */
    public boolean isEditAttachmentsAllowed() {
        return editAttachmentsAllowed;
    }

    /** Sets the edit attachments allowed. */
    public void setEditAttachmentsAllowed(boolean editAttachmentsAllowed) {
        this.editAttachmentsAllowed = editAttachmentsAllowed;
    }

    /** Returns the edit predicates allowed. */
    public boolean isEditPredicatesAllowed() {
        return editPredicatesAllowed;
    }

    /** Sets the edit predicates allowed. */
    public void setEditPredicatesAllowed(boolean editPredicatesAllowed) {
        this.editPredicatesAllowed = editPredicatesAllowed;
    }

    /** Returns the edit recipients allowed. */
    public boolean isEditRecipientsAllowed() {
        return editRecipientsAllowed;
    }

    /** Sets the edit recipients allowed. */
    public void setEditRecipientsAllowed(boolean editRecipientsAllowed) {
        this.editRecipientsAllowed = editRecipientsAllowed;
    }

    /** Returns the edit responses allowed. */
    public boolean isEditResponsesAllowed() {
        return editResponsesAllowed;
    }

    /** Sets the edit responses allowed. */
    public void setEditResponsesAllowed(boolean editResponsesAllowed) {
        this.editResponsesAllowed = editResponsesAllowed;
    }

    /** Returns the edit handling allowed. */
    public boolean isEditHandlingAllowed() {
        return editHandlingAllowed;
    }

    /** Sets the edit handling allowed. */
    public void setEditHandlingAllowed(boolean editHandlingAllowed) {
        this.editHandlingAllowed = editHandlingAllowed;
    }

    /** Returns the edit devices allowed. */
    public boolean isEditDevicesAllowed() {
        return editDevicesAllowed;
    }

    /** Sets the edit devices allowed. */
    public void setEditDevicesAllowed(boolean editDevicesAllowed) {
        this.editDevicesAllowed = editDevicesAllowed;
    }

    /** Returns the edit status messages allowed. */
    public boolean isEditStatusMessagesAllowed() {
        return editStatusMessagesAllowed;
    }

    /** Sets the edit status messages allowed. */
    public void setEditStatusMessagesAllowed(boolean editStatusMessagesAllowed) {
        this.editStatusMessagesAllowed = editStatusMessagesAllowed;
    }
}
