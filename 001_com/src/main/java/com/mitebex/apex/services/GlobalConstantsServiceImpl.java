package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.GlobalConstantsDAO;
import com.mitebex.apex.model.location.GlobalConstants;
import com.mitebex.apex.services.view.GlobalConstantsService;

import java.util.Properties;

/**
 * Global constants service: the global constants of the global constants DAO as properties.
 */
public class GlobalConstantsServiceImpl extends AlarmPointObject implements GlobalConstantsService {

    private GlobalConstantsDAO globalConstantsDAO;

    /** Sets the global constants DAO. */
    public void setGlobalConstantsDAO(GlobalConstantsDAO globalConstantsDAO) {
        this.globalConstantsDAO = globalConstantsDAO;
    }

    /** {@inheritDoc} */
    public Properties getGlobalConstantsAsProperties() {
        Properties properties = new Properties();
        for (GlobalConstants constant : globalConstantsDAO.getGlobalConstants()) {
            if (constant.getName() != null && constant.getValue() != null) {
                properties.setProperty(constant.getName(), constant.getValue());
            }
        }
        return properties;
    }
}
