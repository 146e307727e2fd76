package com.mitebex.apex.dao;

import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptType;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by ScriptPackageVersionDAOImpl. */
public interface ScriptPackageVersionDAO
{
    /** Get script package version. */
    ScriptPackageVersion getScriptPackageVersion(long versionId);

    /** Get script package by domain. */
    ScriptPackageVersion getScriptPackageByDomain(String domain);

    /** Get default script package. */
    ScriptPackageVersion getDefaultScriptPackage();

    /** Get script package by name. */
    ScriptPackageVersion getScriptPackageByName(String packageName);

    /** Get script package in org by name. */
    ScriptPackageVersion getScriptPackageInOrgByName(String packageName, String organizationName);

    /** Is script package name in use. */
    boolean isScriptPackageNameInUse(String packageName, String currentOrgName);

    /** Get script package versions by name. */
    List<ScriptPackageVersion> getScriptPackageVersionsByName(String packageName);

    /** Get all script package names. */
    List<String> getAllScriptPackageNames();

    /** Get script names by type. */
    List<String> getScriptNamesByType(String packageName, ScriptType type);

    /** Get production script package version. */
    ScriptPackageVersion getProductionScriptPackageVersion(long scriptPackageId);

    /** Get script package version by notification. */
    ScriptPackageVersion getScriptPackageVersionByNotification(long notificationId);

    /** Save or update. */
    void saveOrUpdate(ScriptPackageVersion scriptPackageVersion);

    /** Get call in script names by orgnazition. */
    Map<String, List<String>> getCallInScriptNamesByOrgnazition(long orgId);

    /** Get script package version in template org by name. */
    ScriptPackageVersion getScriptPackageVersionInTemplateOrgByName(String templateScriptPackageName);
}
