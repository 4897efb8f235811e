package com.jd.heakthy.hncm.patient.ui.settings;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {

  public static void injectMainRepository(AboutActivity instance, MainRepository mainRepository) {
    instance.mainRepository = mainRepository;
  }
}
