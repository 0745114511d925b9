/*
 * Maps numeric navigational status codes from the vessel properties to enum entries, each carrying
 * a display string resource.
 */
package com.welrovel.loisto.presentation.model

import androidx.annotation.StringRes
import com.welrovel.loisto.R

/**
 * Each id is distinct among the entries, so of finds at most one match.
 */
enum class VesselStatus(val id: Int, @StringRes val stringId: Int) {
    UNDER_WAY_USING_ENGINE(
        0,
        R.string.ais_status_under_way_using_engine
    ),
    AT_ANCHOR(1, R.string.ais_status_at_anchor),
    NOT_UNDER_COMMAND(2, R.string.ais_status_not_under_command),
    RESTRICTED_MANEUVERABILITY(3, R.string.ais_status_restricted_maneuverability),
    CONSTRAINED_BY_HER_DRAUGHT(
        4,
        R.string.ais_status_constrained_by_her_draught
    ),
    MOORED(5, R.string.ais_status_moored),
    AGROUND(6, R.string.ais_status_aground),
    ENGAGED_IN_FISHING(7, R.string.ais_status_engaged_in_fishing),
    UNDER_WAY_SAILING(8, R.string.ais_status_under_way_sailing),
    TOWING_ASTERN(11, R.string.ais_status_towing_astern),
    PUSHING_AHEAD_TOWING_ALONGSIDE(
        12,
        R.string.ais_status_pushing_ahead_towing_alongside
    ),
    AIS_SART(14, R.string.ais_status_ais_sart),
    UNDEFINED(15, R.string.ais_status_undefined);

    companion object {
        /**
         * Does a linear search over values() comparing id. Any code without an entry falls back to
         * UNDEFINED, such as 9 or the -1 that Vessel.of passes for a missing nav_stat, so the
         * result is never null.
         */
        fun of(id: Int): VesselStatus {
            for (status in values()) {
                if (status.id == id) {
                    return status
                }
            }

            return UNDEFINED
        }
    }
}
