/*
 * Static helper that sets a doctor-follow fragment's repository field to the given MainRepository
 * instance.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class FragmentMyDoctorFollow_MembersInjector implements MembersInjector<FragmentMyDoctorFollow> {

  public static void injectMainRepository(FragmentMyDoctorFollow instance, MainRepository repository) {
    instance.repository = repository;
  }
}
