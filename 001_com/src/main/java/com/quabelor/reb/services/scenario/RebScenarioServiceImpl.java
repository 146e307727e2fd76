package com.quabelor.reb.services.scenario;

import com.quabelor.reb.client.scenario.RebScenario;

/** Manages scenarios through the scenario DAO. */
public class RebScenarioServiceImpl implements RebScenarioService {

    private RebScenarioDAO rebScenarioDAO;

    /** Sets the DAO that stores and reads scenarios. */
    public void setRebScenarioDAO(RebScenarioDAO rebScenarioDAO) {
        this.rebScenarioDAO = rebScenarioDAO;
    }

    @Override
    public boolean isScenarioNameUnique(RebScenario scenario) {
        return rebScenarioDAO.isScenarioNameUnique(scenario);
    }
}
