package com.jd.heakthy.hncm.patient

import com.jd.healthy.smartmedical.base.utils.PreferenceStore

object PrivacyPrefs {

     /**
      * Defaults to true, so the privacy prompt shows until setWillShowPrivacy(false) is stored.
      */
     fun willShowPrivacy(): Boolean {
         return PreferenceStore.forHnPatient().getBoolean("will_show_privacy", true)
    }

     /**
      * Uses the same key as willShowPrivacy; renaming one without the other resets every user's
      * choice.
      */
     fun setWillShowPrivacy(show: Boolean) {
        PreferenceStore.forHnPatient().putBoolean("will_show_privacy", show)
    }
}
