package com.jd.heakthy.hncm.patient

import com.jd.healthy.smartmedical.base.utils.PreferenceStore

object PrivacyPrefs {

     /**
      * Defaults to true, so the privacy prompt shows until setPrivacyShown(false) is stored.
      */
     fun isPrivacyShown(): Boolean {
         return PreferenceStore.forHnPatient().getBoolean("will_show_privacy", true)
    }

     /**
      * Uses the same key as isPrivacyShown; renaming one without the other resets every user's
      * choice.
      */
     fun setPrivacyShown(shown: Boolean) {
        PreferenceStore.forHnPatient().putBoolean("will_show_privacy", shown)
    }
}
