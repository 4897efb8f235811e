/*
 * Stores the friend-help switch as a string preference and reads it back as a flag. Only a stored
 * "helpClose" turns it off, so "helpOpen", any other string or no saved value all read as open.
 */
package com.jd.heakthy.hncm.patient.utils

import com.jd.healthy.smartmedical.base.utils.PreferenceStore
import kotlin.jvm.JvmStatic

object HelpGameUtil {

    private const val KEY_FRIEND_HELP = "key_friend_help"

    @JvmStatic
    fun isHelpGameOpen(): Boolean = when (PreferenceStore.forHnPatient().getStringWithDefault(KEY_FRIEND_HELP, "helpOpen")) {

        "helpClose" ->
            false

        "helpOpen" ->
            true

        else ->
            true
    }

    @JvmStatic
    fun saveHelpGameState(state: String?) {
        PreferenceStore.forHnPatient().putString(KEY_FRIEND_HELP, state)
    }

}
