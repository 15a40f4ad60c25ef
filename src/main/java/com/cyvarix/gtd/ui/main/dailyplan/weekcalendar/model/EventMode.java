/*
 * Four named event states; this enum has no behaviour of its own.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model;

public enum EventMode {
    OFF,
    OUTDATED,
    TODAY,
    UPCOMING,
}
