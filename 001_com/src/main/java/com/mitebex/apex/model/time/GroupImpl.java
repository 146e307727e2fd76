package com.mitebex.apex.model.time;

import com.mitebex.apex.model.CoverageStatus;
import com.mitebex.apex.model.GroupableRecipientImpl;
import com.mitebex.apex.model.Team;
import com.mitebex.foundation.utility.JDOMUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/** A coverage group: a recipient whose teams are on duty by schedule. */
public class GroupImpl extends GroupableRecipientImpl implements Group
{
    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_ROOT = "timeframes";

    private String description;
    private CoverageStatus status = CoverageStatus.ACTIVE;
    private Set<CoverageTimeframe> timeframes;
    private Collection<Team> ownedTeams;
    private boolean complete;
    private boolean externallyOwned;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public CoverageStatus getStatus()
    {
        return status;
    }

    public void setStatus(CoverageStatus status)
    {
        this.status = status;
    }

    public Set<CoverageTimeframe> getTimeframes()
    {
        if (timeframes == null)
        {
            timeframes = new HashSet<CoverageTimeframe>();
        }
        return timeframes;
    }

    public void setTimeframes(Set<CoverageTimeframe> timeframes)
    {
        this.timeframes = timeframes;
    }

    public CoverageTimeframe getFirstSchedule()
    {
        CoverageTimeframe first = null;
        for (CoverageTimeframe timeframe : getTimeframes())
        {
            if (first == null || timeframe.getId() < first.getId())
            {
                first = timeframe;
            }
        }
        return first;
    }

    public Collection<Team> getOwnedTeams()
    {
        if (ownedTeams == null)
        {
            ownedTeams = new ArrayList<Team>();
        }
        return ownedTeams;
    }

    public void setOwnedTeams(Collection<Team> ownedTeams)
    {
        this.ownedTeams = ownedTeams;
    }

    public boolean hasTeamMembers()
    {
        return !getOwnedTeams().isEmpty();
    }

    public boolean isSimpleGroup()
    {
        return getTimeframes().size() == 1;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public void checkCompleteness()
    {
        boolean scheduled = false;
        for (CoverageTimeframe timeframe : getTimeframes())
        {
            if (!timeframe.getIncludedRules().isEmpty())
            {
                scheduled = true;
                break;
            }
        }
        complete = scheduled && hasTeamMembers();
    }

    public boolean isExternallyOwned()
    {
        return externallyOwned;
    }

    public void setExternallyOwned(boolean externallyOwned)
    {
        this.externallyOwned = externallyOwned;
    }

    public String getTimeframesXML(boolean visibleRulesOnly, String rootName)
    {
        Element root = new Element(rootName == null || rootName.length() == 0 ? DEFAULT_ROOT : rootName);
        for (CoverageTimeframe timeframe : getTimeframes())
        {
            Element timeframeElement = new Element("timeframe");
            timeframeElement.setAttribute("name", timeframe.getName() == null ? "" : timeframe.getName());
            for (DateRule rule : timeframe.getIncludedRules())
            {
                if (!visibleRulesOnly || rule.isVisible())
                {
                    timeframeElement.addContent((Element) rule.toDocument().getRootElement().detach());
                }
            }
            root.addContent(timeframeElement);
        }
        return JDOMUtility.getXMLOutputter(true).outputString(new Document(root));
    }

    /** @return a comparator by description */
    public static Comparator<Group> getDescriptionComparator()
    {
        return new DescriptionComparator();
    }

    /** @return a comparator that puts active groups first */
    public static Comparator<Group> getActiveComparator()
    {
        return new ActiveComparator();
    }

    /** @return a comparator that puts complete groups first */
    public static Comparator<Group> getCompleteComparator()
    {
        return new CompleteComparator();
    }

    /** Orders groups by target name. */
    public static class DefaultCoverageComparator implements Comparator<Group>, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int compare(Group o1, Group o2)
        {
            return text(o1.getTargetName()).compareToIgnoreCase(text(o2.getTargetName()));
        }
    }

    /** Orders groups by description. */
    public static class DescriptionComparator implements Comparator<Group>, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int compare(Group o1, Group o2)
        {
            return text(o1.getDescription()).compareToIgnoreCase(text(o2.getDescription()));
        }
    }

    /** Puts active groups before inactive ones. */
    public static class ActiveComparator implements Comparator<Group>, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int compare(Group o1, Group o2)
        {
            return Boolean.valueOf(o2.getStatus() == CoverageStatus.ACTIVE)
                .compareTo(Boolean.valueOf(o1.getStatus() == CoverageStatus.ACTIVE));
        }
    }

    /** Puts complete groups before incomplete ones. */
    public static class CompleteComparator implements Comparator<Group>, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int compare(Group o1, Group o2)
        {
            return Boolean.valueOf(o2.isComplete()).compareTo(Boolean.valueOf(o1.isComplete()));
        }
    }

    private static String text(String value)
    {
        return value == null ? "" : value;
    }
}
