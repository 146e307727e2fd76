package com.mitebex.apex.services.view;

import java.util.List;

/**
 * Manages teams and their rotations.
 */
public interface TeamService {

    /** Rotates the time based round robin teams; returns the ids of the teams rotated. */
    List<Long> rotateTimeBasedRoundRobinTeams();
}
