package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ServiceProviderDAO;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.services.view.ServiceProviderService;

import java.util.List;

/**
 * Service provider service: service providers through the service provider DAO.
 */
public class ServiceProviderServiceImpl extends AlarmPointObject implements ServiceProviderService {

    private ServiceProviderDAO serviceProviderDAO;

    /** Sets the service provider DAO. */
    public void setServiceProviderDAO(ServiceProviderDAO serviceProviderDAO) {
        this.serviceProviderDAO = serviceProviderDAO;
    }

    /** {@inheritDoc} */
    public boolean checkIfDeviceServiceProviderExists(String name, long organizationId) {
        return serviceProviderDAO.checkIfDeviceServiceProviderExists(name, Long.valueOf(organizationId));
    }

    /** {@inheritDoc} */
    public OrgUserServiceProvider getOrgUserServiceProvider(long id) {
        return serviceProviderDAO.getOrgUserServiceProvider(id);
    }

    /** {@inheritDoc} */
    public List<OrgUserServiceProvider> getOrgUserServiceProviderByOrgNameDeviceType(String organizationName,
            DeviceType deviceType) {
        return serviceProviderDAO.getOrgUserServiceProviderByOrgNameDeviceType(organizationName, deviceType);
    }
}
