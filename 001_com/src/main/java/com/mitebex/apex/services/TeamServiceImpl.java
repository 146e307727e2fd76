package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.TeamDAO;
import com.mitebex.apex.services.view.TeamService;

import java.util.List;

/**
 * Team service: team rotations through the team DAO.
 */
public class TeamServiceImpl extends AlarmPointObject implements TeamService {

    private TeamDAO teamDAO;

    /** Sets the team DAO. */
    public void setTeamDAO(TeamDAO teamDAO) {
        this.teamDAO = teamDAO;
    }

    /** {@inheritDoc} */
    public List<Long> rotateTimeBasedRoundRobinTeams() {
        return teamDAO.rotateTimeBasedRoundRobinTeams();
    }
}
