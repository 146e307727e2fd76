package com.mitebex.apex.model.alert;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.HashSet;
import java.util.Set;

/** A rule that names the alert generator bean and the conditions under which it runs. */
public class AlertGeneratorRule extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String generatorBeanName;
    private Set<GeneratorRuleCondition> condition;
    private Long roleId;
    private String licenseHash;
    private DuplicationBehaviour duplicationBehaviour = DuplicationBehaviour.GENERATE;

    public String getGeneratorBeanName()
    {
        return generatorBeanName;
    }

    public void setGeneratorBeanName(String generatorBeanName)
    {
        this.generatorBeanName = generatorBeanName;
    }

    public Set<GeneratorRuleCondition> getCondition()
    {
        if (condition == null)
        {
            condition = new HashSet<GeneratorRuleCondition>();
        }
        return condition;
    }

    public void setCondition(Set<GeneratorRuleCondition> condition)
    {
        this.condition = condition;
    }

    /** @return the administrative group a person must belong to */
    public Long getRoleId()
    {
        return roleId;
    }

    public void setRoleId(Long roleId)
    {
        this.roleId = roleId;
    }

    public String getLicenseHash()
    {
        return licenseHash;
    }

    public void setLicenseHash(String licenseHash)
    {
        this.licenseHash = licenseHash;
    }

    /** @return what to do when the person already has an alert of this rule */
    public DuplicationBehaviour getDuplicationBehaviour()
    {
        return duplicationBehaviour;
    }

    public void setDuplicationBehaviour(DuplicationBehaviour duplicationBehaviour)
    {
        this.duplicationBehaviour = duplicationBehaviour;
    }
}
