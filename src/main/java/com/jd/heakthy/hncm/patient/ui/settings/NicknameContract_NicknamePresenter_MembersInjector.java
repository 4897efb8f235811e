package com.jd.heakthy.hncm.patient.ui.settings;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class NicknameContract_NicknamePresenter_MembersInjector implements MembersInjector<NicknameContract.NicknamePresenter> {

  /**
   * Sets the field directly, so repository must not be private.
   */
  public static void injectMainRepository(NicknameContract.NicknamePresenter instance, MainRepository repository) {
    instance.repository = repository;
  }
}
