package com.quabelor.reb.client.panel.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.panel.InternationalizedResponseChoice;
import com.quabelor.reb.client.panel.ResponseChoice;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class ResponseChoiceValidatorTest {

    private final ResponseChoiceValidator validator = new ResponseChoiceValidator();

    private static ResponseChoice choice(String text, int digit) {
        ResponseChoice choice = new ResponseChoice();
        choice.setTextResponse(text);
        choice.setVoicePrompt(text);
        choice.setDescription(text);
        choice.setDigit(digit);
        return choice;
    }

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'r');
        return new String(chars);
    }

    @Test
    public void digitMustBeFrom0To8() {
        assertFalse(validator.validateDigit(choice("a", 0)).isError());
        assertFalse(validator.validateDigit(choice("a", 8)).isError());
        assertTrue(validator.validateDigit(choice("a", -1)).isError());
        assertTrue(validator.validateDigit(choice("a", 9)).isError());
    }

    @Test
    public void fieldsAreRequiredAndAtMost255Characters() {
        assertFalse(validator.validateField(choice(text(255), 1), ResponseChoice.Field.TEXT_RESPONSE).isError());
        assertTrue(validator.validateField(choice(text(256), 1), ResponseChoice.Field.TEXT_RESPONSE).isError());
        assertTrue(validator.validateField(choice(" ", 1), ResponseChoice.Field.VOICE_PROMPT).isError());
        assertTrue(validator.validateResponseChoice(choice(text(256), 1)).hasErrors());
    }

    @Test
    public void digitsMustBeUnique() {
        ResponseChoice first = choice("yes", 1);
        ResponseChoice second = choice("no", 2);
        assertFalse(validator.validateDigitUniqueness(Arrays.asList(first, second)).hasErrors());
        second.setDigit(1);
        assertTrue(validator.validateDigitUniqueness(Arrays.asList(first, second)).hasErrors());
        assertEquals(0, validator.validateDigitUniqueness(null).size());
    }

    private static ResponseChoice translated(String... codesAndTexts) {
        ResponseChoice choice = choice("", 1);
        choice.setInternationalizedChoices(new HashSet<InternationalizedResponseChoice>());
        for (int i = 0; i < codesAndTexts.length; i += 2) {
            InternationalizedResponseChoice translation = new InternationalizedResponseChoice();
            translation.setLanguageCode(codesAndTexts[i]);
            translation.setTextResponse(codesAndTexts[i + 1]);
            choice.getInternationalizedChoices().add(translation);
        }
        return choice;
    }

    @Test
    public void choicesWithoutTranslationsAreValidated() {
        ResponseChoice edited = choice("yes", 1);
        ResponseChoice other = choice("no", 2);
        other.setInternationalizedChoices(null);
        List<ResponseChoice> choices = Arrays.asList(edited, other);
        assertFalse(ResponseChoiceValidator.validateI18nUniqueness("yes", choices, edited, "en",
                ResponseChoice.Field.TEXT_RESPONSE).hasErrors());
        assertFalse(validator.validateResponseChoices(choices, "").hasErrors());
    }

    @Test
    public void textIsComparedWithEveryLanguageOfTheOtherChoices() {
        ResponseChoice edited = translated("en", "maybe");
        List<ResponseChoice> choices = Arrays.asList(edited, translated("en", "yes", "fr", "oui", "de", "ja"),
                translated("en", "ok", "fr", "ok"));
        for (String text : new String[] { "yes", "oui", "ja" }) {
            assertTrue(text, ResponseChoiceValidator.validateI18nUniqueness(text, choices, edited, "en",
                    ResponseChoice.Field.TEXT_RESPONSE).hasErrors());
        }
        // one choice may give the same text in several languages
        assertFalse(ResponseChoiceValidator.validateI18nUniqueness("maybe", choices, edited, "en",
                ResponseChoice.Field.TEXT_RESPONSE).hasErrors());
    }
}
