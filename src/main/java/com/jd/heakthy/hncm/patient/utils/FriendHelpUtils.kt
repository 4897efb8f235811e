/*
 * Saves the given friend-help string, null included, under "key_friend_help" in the patient
 * preference store.
 */
package com.jd.heakthy.hncm.patient.utils

import com.jd.healthy.smartmedical.base.utils.PreferenceStore

object FriendHelpUtils {
    @JvmStatic
    fun saveFriendHelp(friendHelp: String?) {
        PreferenceStore.forHnPatient().putString("key_friend_help", friendHelp)
    }
}
