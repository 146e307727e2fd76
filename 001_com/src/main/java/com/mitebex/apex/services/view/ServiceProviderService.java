package com.mitebex.apex.services.view;

import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;

import java.util.List;

/**
 * Reads service providers.
 */
public interface ServiceProviderService {

    /** Tells whether a device service provider of that name exists in the organization. */
    boolean checkIfDeviceServiceProviderExists(String name, long organizationId);

    /** Returns the organization user service provider of that id. */
    OrgUserServiceProvider getOrgUserServiceProvider(long id);

    /** Returns the organization user service providers of the named organization for the device type. */
    List<OrgUserServiceProvider> getOrgUserServiceProviderByOrgNameDeviceType(String organizationName,
            DeviceType deviceType);
}
