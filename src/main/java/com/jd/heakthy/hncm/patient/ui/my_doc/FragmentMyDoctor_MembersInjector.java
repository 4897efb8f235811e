package com.jd.heakthy.hncm.patient.ui.my_doc;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class FragmentMyDoctor_MembersInjector implements MembersInjector<FragmentMyDoctor> {

  public static void injectMainRepository(FragmentMyDoctor instance, MainRepository repository) {
    instance.repository = repository;
  }
}
