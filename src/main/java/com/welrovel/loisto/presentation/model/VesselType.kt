/*
 * Maps a vessel feature's string icon property to a category that bundles its display name, map
 * icon, badge icon and text colour resources. Lookup by string goes through of, which falls back
 * to OTHER.
 */
package com.welrovel.loisto.presentation.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welrovel.loisto.R

/**
 * id must equal the raw icon value exactly because of uses case-sensitive string equality, so
 * "Cargo" would not match CARGO.
 */
enum class VesselType(
    val id: String,
    @StringRes val nameId: Int,
    @DrawableRes val vesselIconId: Int,
    @DrawableRes val badgeIconId: Int,
    @ColorRes val textColorId: Int
) {
    AUTHORITY(
        "authority",
        R.string.ais_vessel_authority,
        R.drawable.ic_ais_vessel_authority,
        R.drawable.ic_ais_badge_authority,
        R.color.ais_vessel_text_authority
    ),
    CARGO(
        "cargo",
        R.string.ais_vessel_cargo,
        R.drawable.ic_ais_vessel_cargo,
        R.drawable.ic_ais_badge_cargo,
        R.color.ais_vessel_text_cargo
    ),
    MILITARY(
        "military",
        R.string.ais_vessel_military,
        R.drawable.ic_ais_vessel_military,
        R.drawable.ic_ais_badge_military,
        R.color.ais_vessel_text_military
    ),
    /**
     * OTHER is also what of returns for any unknown id, including when Vessel.of finds no icon
     * property.
     */
    OTHER(
        "other",
        R.string.ais_vessel_other,
        R.drawable.ic_ais_vessel_other,
        R.drawable.ic_ais_badge_other,
        R.color.ais_vessel_text_other
    ),
    PASSENGER(
        "passenger",
        R.string.ais_vessel_passenger,
        R.drawable.ic_ais_vessel_passenger,
        R.drawable.ic_ais_badge_passenger,
        R.color.ais_vessel_text_passenger
    ),
    SAILING(
        "sailing",
        R.string.ais_vessel_sailing,
        R.drawable.ic_ais_vessel_sailing,
        R.drawable.ic_ais_badge_sailing,
        R.color.ais_vessel_text_sailing
    ),
    SPECIAL(
        "special",
        R.string.ais_vessel_special,
        R.drawable.ic_ais_vessel_special,
        R.drawable.ic_ais_badge_special,
        R.color.ais_vessel_text_special
    ),
    TANKER(
        "tanker",
        R.string.ais_vessel_tanker,
        R.drawable.ic_ais_vessel_tanker,
        R.drawable.ic_ais_badge_tanker,
        R.color.ais_vessel_text_tanker
    ),
    TUG(
        "tug",
        R.string.ais_vessel_tug,
        R.drawable.ic_ais_vessel_tug,
        R.drawable.ic_ais_badge_tug,
        R.color.ais_vessel_text_tug
    );

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose id matches.
         * Because the ids are distinct, the order does not change the result, and no match returns
         * OTHER rather than null.
         */
        fun of(id: String): VesselType {
            for (type in values()) {
                if (type.id == id) {
                    return type
                }
            }

            return OTHER
        }
    }
}
