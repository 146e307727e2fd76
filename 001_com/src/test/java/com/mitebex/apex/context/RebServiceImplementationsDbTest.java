package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.properties.NumberProperty;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimplePropertyValue;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.services.PresentationDAO;
import com.quabelor.reb.services.PresentationService;
import com.quabelor.reb.services.properties.PropertyService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The reb services that the context now makes (presentation and property services). */
public class RebServiceImplementationsDbTest extends ContextTestSupport {

    @Test
    public void presentationServiceReadsAStoredPresentation() {
        Presentation presentation = new Presentation();
        presentation.setEmail("Report to the assembly point");
        Presentation stored = context.getBean("presentationDAO", PresentationDAO.class).savePresentation(presentation);

        PresentationService service = context.getBean("presentationService", PresentationService.class);
        assertEquals("Report to the assembly point", service.getPresentationByID(stored.getId()).getEmail());
    }

    @Test
    public void requiredPropertyValueMustBeGiven() throws Exception {
        PropertyService service = context.getBean("propertyService", PropertyService.class);
        NumberProperty property = new NumberProperty("floor");

        SimplePropertyValue missing = new SimplePropertyValue(property, "");
        missing.setRequired(true);
        ValidationResults results = service.validateProperties(Collections.<PropertyValue>singletonList(missing));
        assertTrue(results.hasErrors());
        assertEquals("floor", results.getErrors().get(0).getId());

        SimplePropertyValue given = new SimplePropertyValue(property, "3");
        given.setRequired(true);
        SimplePropertyValue optional = new SimplePropertyValue(property, null);
        List<PropertyValue> values = Arrays.<PropertyValue>asList(given, optional);
        assertFalse(service.validateProperties(values).hasErrors());
    }

    @Test
    public void regularExpressionsAreCheckedAndMatched() {
        PropertyService service = context.getBean("propertyService", PropertyService.class);
        assertTrue(service.isValidRegularExpression("[0-9]{3}"));
        assertFalse(service.isValidRegularExpression("[0-9"));

        assertTrue(service.isMatchRegularExpression(Arrays.asList("123", "456"), "[0-9]{3}"));
        assertFalse(service.isMatchRegularExpression(Arrays.asList("123", "45a"), "[0-9]{3}"));
        assertFalse(service.isMatchRegularExpression(Arrays.asList("123"), "[0-9"));
    }
}
