package com.quabelor.reb.services.scenario;

import com.quabelor.reb.client.scenario.RebScenario;

/** Manages scenarios (saved message presets). */
public interface RebScenarioService {

    /** True when no other scenario has the name of the given scenario. */
    boolean isScenarioNameUnique(RebScenario scenario);
}
