/*
 * Static helpers that hand a MainRepository and an HwApiService to a FaceVerifyActivity by writing
 * its fields directly.
 */
package com.jd.heakthy.hncm.patient.ui;

import com.jd.heakthy.hncm.patient.api.HwApiService;
import com.jd.heakthy.hncm.patient.api.MainRepository;

public abstract class FaceVerifyActivity_MembersInjector implements dagger.MembersInjector<FaceVerifyActivity> {
    /**
     * Writes the field with no null check, so a null argument leaves the activity without a
     * repository.
     */
    public static void injectMainRepository(FaceVerifyActivity instance, MainRepository mainRepository) {
        instance.repository = mainRepository;
    }

    public static void injectApiService(FaceVerifyActivity instance, HwApiService apiService) {
        instance.apiService = apiService;
    }
}
