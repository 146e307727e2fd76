package com.mitebex.apex.model.config;

import java.io.Serializable;
import java.util.List;

/** A phone line of a phone engine: its number, class and the call-in script it answers with. */
public class PhoneLine extends XStreamable implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean calloutLine;
    private int lineNumber;
    private int answerOnRing;
    private String callinContactScript;
    private String callinScriptPackage;
    private String initialCountry;
    private String initialLanguage;
    private String phoneLineClass;

    /** Creates a phone line with no values. */
    public PhoneLine()
    {
    }

    /** Creates a phone line from its XML. */
    public PhoneLine(String xml)
    {
        super(xml);
    }

    public boolean isCalloutLine()
    {
        return calloutLine;
    }

    public void setCalloutLine(boolean calloutLine)
    {
        this.calloutLine = calloutLine;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }

    public int getAnswerOnRing()
    {
        return answerOnRing;
    }

    public void setAnswerOnRing(int answerOnRing)
    {
        this.answerOnRing = answerOnRing;
    }

    public String getCallinContactScript()
    {
        return callinContactScript;
    }

    public void setCallinContactScript(String callinContactScript)
    {
        this.callinContactScript = callinContactScript;
    }

    public String getCallinScriptPackage()
    {
        return callinScriptPackage;
    }

    public void setCallinScriptPackage(String callinScriptPackage)
    {
        this.callinScriptPackage = callinScriptPackage;
    }

    public String getInitialCountry()
    {
        return initialCountry;
    }

    public void setInitialCountry(String initialCountry)
    {
        this.initialCountry = initialCountry;
    }

    public String getInitialLanguage()
    {
        return initialLanguage;
    }

    public void setInitialLanguage(String initialLanguage)
    {
        this.initialLanguage = initialLanguage;
    }

    public String getPhoneLineClass()
    {
        return phoneLineClass;
    }

    public void setPhoneLineClass(String phoneLineClass)
    {
        this.phoneLineClass = phoneLineClass;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(Integer.valueOf(getLineNumber()));
    }
}
