package com.mitebex.apex.services.view;

import com.mitebex.apex.model.CompanyConstant;
import com.mitebex.apex.model.location.Organization;

/**
 * Reads company constants.
 */
public interface CompanyConstantService {

    /** Returns the value of the constant of that name of the organization, or null. */
    String getConstantValue(Organization organization, String name);

    /** Returns the constant of that name of the organization of that id, or null. */
    CompanyConstant getCompanyConstant(String name, long organizationId);
}
