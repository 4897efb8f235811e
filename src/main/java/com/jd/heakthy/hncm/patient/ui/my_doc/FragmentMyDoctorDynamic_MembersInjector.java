/*
 * Static helper that sets a doctor-dynamic fragment's repository field to the given MainRepository
 * instance.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class FragmentMyDoctorDynamic_MembersInjector implements MembersInjector<FragmentMyDoctorDynamic> {

  public static void injectMainRepository(FragmentMyDoctorDynamic instance, MainRepository repository) {
    instance.repository = repository;
  }
}
