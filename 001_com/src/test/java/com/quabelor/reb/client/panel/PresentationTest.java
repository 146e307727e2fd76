package com.quabelor.reb.client.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PresentationTest {

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'p');
        return new String(chars);
    }

    @Test
    public void smsAndSubjectAreCutAt2000CharactersAndNullBecomesEmpty() {
        Presentation presentation = new Presentation();
        presentation.setSms(text(2500));
        presentation.setEmailSubject(text(2001));
        assertEquals(2000, presentation.getSms().length());
        assertEquals(2000, presentation.getEmailSubject().length());
        presentation.setEmail(null);
        assertEquals("", presentation.getEmail());
    }

    @Test
    public void emailContentNeedsSubjectAndMessage() {
        Presentation presentation = new Presentation();
        presentation.setEmailSubject("subject");
        assertFalse(presentation.hasEmailContent());
        presentation.setEmail("  ");
        assertFalse(presentation.hasEmailContent());
        presentation.setEmail("body");
        assertTrue(presentation.hasEmailContent());
        assertFalse(presentation.hasSmsContent());
        assertFalse(presentation.hasVoiceScriptSteps());
    }

    @Test
    public void responseChoicesAreInsertedAtAClampedIndexAndLinked() {
        Presentation presentation = new Presentation();
        ResponseChoice first = new ResponseChoice();
        ResponseChoice second = new ResponseChoice();
        ResponseChoice third = new ResponseChoice();
        presentation.addResponseChoice(-5, first);
        presentation.addResponseChoice(99, second);
        presentation.addResponseChoice(0, third);
        List<ResponseChoice> choices = presentation.getResponseChoices();
        assertEquals(Arrays.asList(third, first, second), choices);
        assertSame(presentation, first.getPresentation());
        presentation.removeResponseChoice(first);
        assertNull(first.getPresentation());
        assertEquals(2, presentation.getResponseChoices().size());
    }

    @Test
    public void voiceScriptStepsAreCopied() {
        Presentation presentation = new Presentation();
        List<VoiceScriptStep> steps = new java.util.ArrayList<VoiceScriptStep>();
        steps.add(new PlayPhraseStep("hello"));
        presentation.setVoiceScriptSteps(steps);
        steps.clear();
        assertTrue(presentation.hasVoiceScriptSteps());
        presentation.getVoiceScriptSteps().clear();
        assertEquals(1, presentation.getVoiceScriptSteps().size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void voiceScriptStepsMustNotBeNull() {
        new Presentation().setVoiceScriptSteps(null);
    }
}
