/*
 * Pairs an EventMode with a visibility flag, compared by value.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model

data class DayEvent(
    val mode: EventMode,
    val eventVisible: Boolean
)
