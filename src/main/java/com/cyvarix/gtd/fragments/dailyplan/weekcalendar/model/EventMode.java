package com.cyvarix.gtd.fragments.dailyplan.weekcalendar.model;

/**
 * Reordering constants changes ordinal() values and any code relying on them.
 */
public enum EventMode {
    OFF,
    OUTDATED,
    TODAY,
    UPCOMING,
}
