package com.jd.heakthy.hncm.patient.ui;

import com.jd.heakthy.hncm.patient.api.MainRepository;

/**
 * Assigns the repository straight to the field, so it needs to stay non-private.
 */
public final class FaceVerifyNewActivityMembersInjector implements dagger.MembersInjector<FaceVerifyNewActivity> {
    public static void injectMainRepository(FaceVerifyNewActivity instance, MainRepository mainRepository) {
        instance.mainRepository = mainRepository;
    }
}
