/*
 * Static helper that gives a HomePresenter its MainRepository by assigning the presenter's
 * repository field directly.
 */
package com.jd.heakthy.hncm.patient.ui;

import com.jd.heakthy.hncm.patient.api.MainRepository;

public abstract class HomeActivityMembersInjector implements dagger.MembersInjector<HomeActivity.HomePresenter> {
    public static void injectMainRepository(HomeActivity.HomePresenter instance, MainRepository mainRepository) {
        instance.repository = mainRepository;
    }
}
