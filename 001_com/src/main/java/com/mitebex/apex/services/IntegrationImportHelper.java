/*
 * Reads an XML integration file and turns it into domain objects for one organization: an event
 * domain with its constants, predicates and response configurations, plus a business script
 * package with one version and its scripts. There are two public entry points: validateIntegration
 * parses the stream, checks the declared file version and only then checks the document against an
 * XSD loaded from the classpath, while importIntegration parses the stream and runs the import
 * steps in a fixed order. Both go through initDocumentReading, which sets the document and XPath
 * fields that every later step reads. The import steps also share createdEventDomain, so
 * createEventDomain must run before the others. Because this state lives in instance fields, two
 * parses running at once on the same instance would overwrite each other's document.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.model.Contribution;
import com.mitebex.apex.model.CustomType;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;
import com.mitebex.apex.model.PredicateImpl;
import com.mitebex.apex.model.ResponseConfiguration;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.model.scripts.invoqscript.ScriptImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageVersionImpl;
import com.mitebex.apex.services.view.BusinessScriptService;
import com.mitebex.apex.services.view.EventDomainConstantService;
import com.mitebex.apex.services.view.SubscriptionService;
import com.mitebex.foundation.utility.ExceptionUtility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IntegrationImportHelper {

    /**
     * Parsed input; null until initDocumentReading runs, and replaced on every later parse.
     */
    private Document xmlInputDocument = null;
    /**
     * Evaluator created in the same call as the document, with ImportExportNamespaceContext
     * attached so prefixed names in the compiled expressions can resolve.
     */
    private XPath xpath;

    private final SubscriptionService subscriptionService;
    private final BusinessScriptService businessScriptService;

    private static final Logger logger = Logger.getLogger(IntegrationImportHelper.class);

    /**
     * Resolves prefixes and namespace URIs for the XPath evaluator; getNamespaceURI and getPrefix
     * reject a null argument with IllegalArgumentException.
     */
    private static class ImportExportNamespaceContext implements NamespaceContext {

        @Override
        public String getNamespaceURI(final String prefix) {
            if (prefix == null) {
                throw new IllegalArgumentException();
            } else if (prefix.equals("") || prefix.equals("")) {
                return "";
            } else {
                // Any other prefix maps to XMLConstants.NULL_NS_URI, which is the empty string,
                // rather than to null.
                return XMLConstants.NULL_NS_URI;
            }
        }

        @Override
        public String getPrefix(final String namespaceURI) {
            if (namespaceURI == null) {
                throw new IllegalArgumentException();
            } else {
                String prefix = null;
                if (namespaceURI.equals("")) {
                    prefix = XMLConstants.DEFAULT_NS_PREFIX;
                } else if (namespaceURI.equals("")) {
                    prefix = XMLConstants.XML_NS_PREFIX;
                } else if (namespaceURI.equals("")) {
                    prefix = "";
                }
                // Stays null when the URI matches none of the branches.
                return prefix;
            }
        }

        @Override
        public Iterator<String> getPrefixes(final String namespaceURI) {
            // The list holds at most one prefix, so the returned iterator is empty when the URI
            // matches no branch.
            final List<String> prefixStringList = new ArrayList<String>();
            if (namespaceURI.equals("")) {
                prefixStringList.add(XMLConstants.DEFAULT_NS_PREFIX);
            } else if (namespaceURI.equals("")) {
                prefixStringList.add(XMLConstants.XML_NS_PREFIX);
            } else if (namespaceURI.equals("")) {
                prefixStringList.add("");
            }
            return prefixStringList.iterator();
        }
    }

    private static final String IMPORT_EXPORT_NS_PREFIX = decode("");
    /**
     * XPath expression that validateIntegrationFileVersion evaluates to read the file's declared
     * version.
     */
    private static final String IMPORT_EXPORT_FILE_VERSION_FORMAT = decode("");
    private final Organization organization;
    private final EventDomainConstantService eventDomainConstantService;

    /**
     * Set by createEventDomain; the predicate, constant, response configuration and script package
     * steps all attach their objects to it.
     */
    private EventDomain createdEventDomain;

    /**
     * Message key used when parsing, reading or schema validation fails.
     */
    private static final String EXCEPTION_USER_MESSAGE_KEY_GENERAL = decode("");

    // Encoded XPath expressions and message keys, decoded when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // XOR with a repeating five-character key
    private static String decode(final String encoded) {
        // Each character is XORed with the key value chosen by its index mod 5, so the key repeats
        // every five characters; for example, the character at index 7 uses case 2, key 94. Since
        // XOR undoes itself, running the same loop again restores the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Stores the collaborators; organization becomes the owner of the created event domain and
     * script package and scopes the script package name check.
     */
    public IntegrationImportHelper(final SubscriptionService subscriptionService,
            final BusinessScriptService businessScriptService,
            final Organization organization,
            final EventDomainConstantService eventDomainConstantService) {
        this.subscriptionService = subscriptionService;
        this.businessScriptService = businessScriptService;
        this.organization = organization;
        this.eventDomainConstantService = eventDomainConstantService;
    }

    /**
     * Each parse failure is wrapped in ImportValidationException under the general message key,
     * keeping the original exception as the cause.
     */
    public void validateIntegration(final FileInputStream integrationFileInputStream) {
        try {
            initDocumentReading(integrationFileInputStream);

        } catch (final ParserConfigurationException e) {
            throw new ImportValidationException(EXCEPTION_USER_MESSAGE_KEY_GENERAL, e.getMessage(), e);
        } catch (final SAXException e) {
            throw new ImportValidationException(EXCEPTION_USER_MESSAGE_KEY_GENERAL, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ImportValidationException(EXCEPTION_USER_MESSAGE_KEY_GENERAL, e.getMessage(), e);
        }

        // If the version is not supported, do NOT try and validate against the schema (could be
        // a completely different schema!)
        validateIntegrationFileVersion();

        validateIntegrationAgainstSchema();
    }

    /**
     * Evaluates the version expression as a string, so a missing element yields an empty string,
     * which sanitize keeps empty; the trimmed value is logged and then compared, case-sensitively,
     * with the single supported version in STRINGS[34].
     */
    private void validateIntegrationFileVersion() {
        String importedVersion;
        try {
            importedVersion = sanitize((String) xpath.compile(IMPORT_EXPORT_FILE_VERSION_FORMAT).evaluate(
                    xmlInputDocument, XPathConstants.STRING));

            logger.info(MessageFormat.format(LogMessages.INTEGRATION_IMPORT_VERSION.getLogMessage(),
                    importedVersion));

        } catch (final XPathExpressionException e) {
            // A bad version expression gets its own message key rather than the general one.
            throw new ImportValidationException(STRINGS[33], e.getMessage(), e);
        }

        // Any mismatch, including an empty version, stops validation before the schema check runs.
        if (!STRINGS[34].equals(importedVersion)) {

            final String message = MessageFormat.format(
                    LogMessages.INTEGRATION_IMPORT_VERSION_NOT_SUPPORTED.getLogMessage(), importedVersion);

            throw new ImportValidationException(STRINGS[35], message);
        }
    }

    /**
     * Builds a schema factory for the schema language in STRINGS[27], loads the XSD from the
     * classpath resource named by STRINGS[28] and validates the DOM that was already parsed, so
     * initDocumentReading must have run first.
     */
    private void validateIntegrationAgainstSchema() {
        try {
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(STRINGS[27]);
            final String xsdEclipseClassPath = STRINGS[28];

            final InputStream xsdEclipseInputStream = getClass().getClassLoader().getResourceAsStream(
                    xsdEclipseClassPath);

            final Schema schema = schemaFactory.newSchema(new StreamSource(xsdEclipseInputStream));
            final Validator validator = schema.newValidator();
            // Schema violations arrive as SAXException and are reported under the general message
            // key below.
            validator.validate(new DOMSource(xmlInputDocument));

        } catch (final SAXException e) {
            throw new ImportValidationException(EXCEPTION_USER_MESSAGE_KEY_GENERAL, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ImportValidationException(EXCEPTION_USER_MESSAGE_KEY_GENERAL, e.getMessage(), e);
        }
    }

    /**
     * Namespace awareness is needed because importEventProperties tells predicate kinds apart by
     * getLocalName, which a non-namespace-aware DOM leaves null; a parser that lacks one of the
     * features below makes setFeature throw ParserConfigurationException.
     */
    private void initDocumentReading(final InputStream integrationFileInputStream)
            throws ParserConfigurationException, IOException, SAXException {

        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // Do not resolve external entities or DTDs from the imported file
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        final DocumentBuilder db = dbf.newDocumentBuilder();

        // Replaces any earlier document, and a new XPath evaluator is built every time so each
        // parse gets its own evaluator.
        xmlInputDocument = db.parse(integrationFileInputStream);
        final XPathFactory xpFactory = XPathFactory.newInstance();
        xpath = xpFactory.newXPath();
        xpath.setNamespaceContext(new ImportExportNamespaceContext());
    }

    /**
     * Runs no version or schema check of its own. The steps run in order, each depending on the
     * event domain from createEventDomain. Checked exceptions are rethrown as runtime exceptions
     * carrying the import failure message, while runtime errors such as a failed enum lookup pass
     * through unchanged. This method does not undo constants already saved by earlier steps.
     */
    public void importIntegration(final InputStream integrationFileDataStream) {

        try {
            initDocumentReading(integrationFileDataStream);

            createEventDomain();

            importEventDomainProperties();

            importEventProperties();

            importResultContribution();

            importScriptPackage();

        } catch (final ParserConfigurationException e) {
            ExceptionUtility.rethrowAsRuntimeWithMessage(LogMessages.FAILURE_IMPORTING_INTEGRATION.getLogMessage(), e);
        } catch (final IOException e) {
            ExceptionUtility.rethrowAsRuntimeWithMessage(LogMessages.FAILURE_IMPORTING_INTEGRATION.getLogMessage(), e);
        } catch (final SAXException e) {
            ExceptionUtility.rethrowAsRuntimeWithMessage(LogMessages.FAILURE_IMPORTING_INTEGRATION.getLogMessage(), e);
        } catch (final XPathExpressionException e) {
            ExceptionUtility.rethrowAsRuntimeWithMessage(LogMessages.FAILURE_IMPORTING_INTEGRATION.getLogMessage(), e);
        }
    }

    /**
     * The three values are read at document level; the domain is created through the subscription
     * service for this organization, and the description and integration version are set on the
     * returned object afterwards.
     */
    private void createEventDomain() throws XPathExpressionException {
        final String name = sanitize((String) xpath.evaluate(STRINGS[1], xmlInputDocument,
                XPathConstants.STRING));

        final String description = sanitize((String) xpath.evaluate(
                STRINGS[2], xmlInputDocument, XPathConstants.STRING));

        final String integrationVersion = sanitize((String) xpath.evaluate(
                STRINGS[0], xmlInputDocument, XPathConstants.STRING));

        createdEventDomain = subscriptionService.createEventDomain(name, organization, true);

        createdEventDomain.setDescription(description);
        createdEventDomain.setIntegrationVersion(integrationVersion);
    }

    /**
     * Expressions are compiled once and evaluated per property element, so each name, description
     * and value is read from inside its own element. Each node in the set is cast to Element, so a
     * non-element match fails with ClassCastException. Every property is saved at once through
     * createEventDomainProperty, and STRINGS[9] also serves as the name expression for predicates.
     */
    private void importEventDomainProperties() throws XPathExpressionException {
        final XPathExpression findProperties = xpath.compile(STRINGS[30]);
        final NodeList propertyNodes = (NodeList) findProperties.evaluate(xmlInputDocument,
                XPathConstants.NODESET);
        final XPathExpression findName = xpath.compile(STRINGS[9]);
        final XPathExpression findDescription = xpath
                .compile(STRINGS[29]);
        final XPathExpression findValue = xpath.compile(STRINGS[31]);

        for (int i = 0, n = propertyNodes.getLength(); i < n; i++) {
            final Element propertyEl = (Element) propertyNodes.item(i);

            final String name = getStringFromDocument(propertyEl, findName);
            final String description = getStringFromDocument(propertyEl, findDescription);
            final String value = getStringFromDocument(propertyEl, findValue);

            createEventDomainProperty(name, description, value);
        }
    }

    /**
     * Evaluating against parentEl rather than the document lets relative expressions see only that
     * element's subtree.
     */
    private static String getStringFromDocument(final Element parentEl, final XPathExpression expressionToEvaluate)
            throws XPathExpressionException {
        final String elContents = (String) expressionToEvaluate.evaluate(parentEl, XPathConstants.STRING);
        return sanitize(elContents);
    }

    /**
     * Turns null into an empty string and trims everything else, so callers never receive null or
     * surrounding whitespace.
     */
    private static String sanitize(final String elContents) {
        if (elContents == null) {
            return "";
        }
        return elContents.trim();
    }

    /**
     * Turns each predicate element into a PredicateImpl with name, ranking and three flags.
     * Boolean.parseBoolean gives true only for "true" in any case, so a missing or misspelled flag
     * becomes false.
     */
    private void importEventProperties() throws XPathExpressionException {

        final XPathExpression findPredicates = xpath.compile(STRINGS[6]);

        final XPathExpression nameExpression = xpath.compile(STRINGS[9]);
        final XPathExpression rankingExpression = xpath.compile(STRINGS[10]);
        final XPathExpression importantExpression = xpath.compile(STRINGS[5]);
        final XPathExpression requiredExpression = xpath.compile(STRINGS[8]);
        final XPathExpression validateValuesExpression = xpath
                .compile(STRINGS[12]);

        final XPathExpression regExExpression = xpath.compile(STRINGS[3]);
        final XPathExpression findValues = xpath.compile(STRINGS[11]);

        final NodeList predicateElNodes = (NodeList) findPredicates.evaluate(xmlInputDocument,
                XPathConstants.NODESET);

        for (int i = 0, n = predicateElNodes.getLength(); i < n; i++) {

            final Element predicateEl = (Element) predicateElNodes.item(i);

            // Create the Predicate
            final PredicateImpl predicate = new PredicateImpl();

            predicate.setName(getStringFromDocument(predicateEl, nameExpression));
            // NUMBER evaluation yields a Double; intValue truncates, so 3.7 becomes 3, and a
            // missing or non-numeric ranking (NaN) becomes 0.
            predicate.setRankingNumber(((Double) rankingExpression
                    .evaluate(predicateEl, XPathConstants.NUMBER)).intValue());

            predicate.setImportant(Boolean.parseBoolean(getStringFromDocument(predicateEl, importantExpression)));

            predicate.setRequired(Boolean.parseBoolean(getStringFromDocument(predicateEl, requiredExpression)));

            predicate.setValidateValues(Boolean.parseBoolean(getStringFromDocument(predicateEl,
                    validateValuesExpression)));

            // The element's local name picks the kind: a match with STRINGS[4] becomes a STRING
            // predicate with a regular expression, anything else a LIST predicate.
            if (STRINGS[4].equalsIgnoreCase(predicateEl.getLocalName())) {
                predicate.setType(CustomType.STRING);

                // This property is validated against a regular expression
                final String regularExpression = getStringFromDocument(predicateEl, regExExpression);
                predicate.setValidateRegularExpression(regularExpression);
            } else {
                // This check runs only when assertions are enabled; otherwise any other element
                // name is treated as a list.
                assert STRINGS[7].equalsIgnoreCase(predicateEl.getLocalName());

                predicate.setType(CustomType.LIST);

                // This property has a predefined list of values
                final NodeList valueNodes = (NodeList) findValues.evaluate(predicateEl, XPathConstants.NODESET);

                final ArrayList<String> values = new ArrayList<String>();
                for (int j = 0, m = valueNodes.getLength(); j < m; j++) {
                    // List values come from getTextContent and, unlike the other fields, are not
                    // trimmed.
                    values.add(valueNodes.item(j).getTextContent());
                }

                predicate.setValues(values);
            }

            // Add the predicate to the event domain
            createdEventDomain.addPredicate(predicate, false);
        }
    }

    /**
     * Builds one ResponseConfiguration per matching element and gives the whole set to the event
     * domain at the end.
     */
    private void importResultContribution() throws XPathExpressionException {

        final XPathExpression findResultContribution = xpath
                .compile(STRINGS[19]);
        final XPathExpression shortTextExpression = xpath.compile(STRINGS[17]);
        final XPathExpression fullTextExpression = xpath.compile(STRINGS[20]);
        final XPathExpression digitExpression = xpath.compile(STRINGS[21]);
        final XPathExpression contributionExpression = xpath
                .compile(STRINGS[18]);

        final NodeList ztrNodes = (NodeList) findResultContribution.evaluate(xmlInputDocument,
                XPathConstants.NODESET);

        // TreeSet orders entries by ResponseConfiguration's natural ordering, so the class must be
        // Comparable, and two entries that compare as equal are kept only once.
        final Set<ResponseConfiguration> responseConfiguration = new TreeSet<ResponseConfiguration>();

        for (int i = 0; i < ztrNodes.getLength(); i++) {
            final Element ztrEl = (Element) ztrNodes.item(i);

            final ResponseConfiguration responseConfig = new ResponseConfiguration();
            responseConfig.setShortText(getStringFromDocument(ztrEl, shortTextExpression).trim());
            responseConfig.setFullText(sanitize(getStringFromDocument(ztrEl, fullTextExpression)));
            // As with ranking, the digit is truncated and a missing value becomes 0.
            responseConfig.setDigit(((Double) digitExpression.evaluate(ztrEl, XPathConstants.NUMBER)).intValue());
            // valueOf needs the exact constant name; an empty or unknown value throws
            // IllegalArgumentException and ends the import.
            responseConfig.setContribution(Contribution.valueOf(getStringFromDocument(ztrEl,
                    contributionExpression)));
            responseConfig.setDomain(createdEventDomain);

            responseConfiguration.add(responseConfig);
        }

        // Replaces the domain's response configurations with this set instead of merging into
        // them.
        createdEventDomain.setResponseConfigurations(responseConfiguration);
    }

    /**
     * Name and version are trimmed directly, while description and notes keep their whitespace.
     */
    private void importScriptPackage() throws XPathExpressionException {
        final String scriptPackageName = ((String) xpath.evaluate(STRINGS[22],
                xmlInputDocument, XPathConstants.STRING)).trim();

        final String scriptPackageVersion = ((String) xpath.evaluate(STRINGS[23],
                xmlInputDocument, XPathConstants.STRING)).trim();

        // Math.round gives the nearest long, so 2.5 becomes 3 and a missing revision (NaN) becomes
        // 0.
        final long scriptPackageRevision = Math.round(((Double) xpath.evaluate(
                STRINGS[25], xmlInputDocument, XPathConstants.NUMBER)).doubleValue());

        final String packageDescription = (String) xpath.evaluate(STRINGS[26],
                xmlInputDocument, XPathConstants.STRING);

        final String versionNotes = (String) xpath.evaluate(STRINGS[24],
                xmlInputDocument, XPathConstants.STRING);

        // Ensure script package name is unique
        final String scriptPackageNameToUse = generateUniqueScriptPackageName(scriptPackageName);

        // Create script package
        final ScriptPackageImpl scriptPackage = new ScriptPackageImpl();
        scriptPackage.setType(ScriptPackageType.BUSINESS);
        scriptPackage.setName(scriptPackageNameToUse);
        scriptPackage.setOrganization(organization);
        scriptPackage.setDescription(packageDescription);

        // Create script package version
        final ScriptPackageVersion scriptPackageVersionEntity = new ScriptPackageVersionImpl();
        scriptPackageVersionEntity.setVersion(scriptPackageVersion);
        scriptPackageVersionEntity.setRevision(scriptPackageRevision);
        scriptPackageVersionEntity.setNotes(versionNotes);

        scriptPackageVersionEntity.setScriptPackage(scriptPackage);

        // The imported version is marked PRODUCTION straight away.
        scriptPackageVersionEntity.setStatus(ScriptPackageVersionStatus.PRODUCTION);

        // Associate script package version with script package
        final Set<ScriptPackageVersion> scriptPackageVersions = new HashSet<ScriptPackageVersion>();
        scriptPackageVersions.add(scriptPackageVersionEntity);
        scriptPackage.setVersions(scriptPackageVersions);

        // Scripts are attached to the version before the package is saved, so the single
        // saveOrUpdate call below receives the package with its version and scripts.
        importScripts(scriptPackageVersionEntity);

        // Associate script package with event domain imported
        createdEventDomain.setScriptPackage(scriptPackage);

        businessScriptService.saveOrUpdate(scriptPackage);
    }

    /**
     * Scripts are found across the whole document, not inside a package element; valueOf needs an
     * exact ScriptType name and throws IllegalArgumentException otherwise.
     */
    private void importScripts(final ScriptPackageVersion scriptPackageVersionEntity)
            throws XPathExpressionException {

        final XPathExpression findScripts = xpath.compile(STRINGS[15]);
        final XPathExpression nameExpression = xpath.compile(STRINGS[14]);
        final XPathExpression typeExpression = xpath.compile(STRINGS[16]);
        final XPathExpression codeExpression = xpath.compile(STRINGS[13]);

        final NodeList scriptElNodes = (NodeList) findScripts.evaluate(xmlInputDocument, XPathConstants.NODESET);

        for (int i = 0, n = scriptElNodes.getLength(); i < n; i++) {
            final Element scriptEl = (Element) scriptElNodes.item(i);

            final String name = getStringFromDocument(scriptEl, nameExpression);
            final ScriptType type = ScriptType.valueOf(getStringFromDocument(scriptEl, typeExpression));
            final String code = getStringFromDocument(scriptEl, codeExpression);

            createScript(scriptPackageVersionEntity, name, type, code);
        }
    }

    /**
     * Only builds the entity and adds it to the version; saving happens later with the package.
     */
    private void createScript(final ScriptPackageVersion version, final String name, final ScriptType type, final String code) {

        final ScriptImpl scriptEntity = new ScriptImpl();
        scriptEntity.setName(name);
        scriptEntity.setType(type);
        scriptEntity.setCode(code);

        version.addScript(scriptEntity);
    }

    /**
     * Asks the service once per candidate whether the name is taken within the organization's
     * name. If "Billing" is taken, the next candidate is the STRINGS[32] format applied to
     * "Billing" and 1, then to "Billing" and 2, and so on. Each candidate is built from the
     * original name, so suffixes never pile up.
     */
    private String generateUniqueScriptPackageName(final String desiredScriptPackageName) {

        String scriptPackageNameToUse = desiredScriptPackageName;
        int suffixInt = 1;
        while (businessScriptService.isScriptPackageNameInUse(organization.getName(), scriptPackageNameToUse)) {
            scriptPackageNameToUse = String.format(STRINGS[32], desiredScriptPackageName,
                    Integer.valueOf(suffixInt));
            suffixInt++;
        }

        return scriptPackageNameToUse;
    }

    /**
     * Links the new constant to createdEventDomain and saves it at once, so createEventDomain must
     * have run first; duplicate names are not checked here.
     */
    private void createEventDomainProperty(final String name, final String description, final String value) {
        final EventDomainConstant domainProp = eventDomainConstantService.createEventDomainConstant();

        domainProp.setEventDomain(createdEventDomain);
        domainProp.setName(name);
        domainProp.setDescription(description);
        domainProp.setValue(value);
        eventDomainConstantService.saveOrUpdateEventDomainConstant(domainProp);
    }

}
