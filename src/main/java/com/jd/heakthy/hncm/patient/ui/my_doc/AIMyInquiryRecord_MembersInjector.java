/*
 * Static helper that sets an inquiry-record screen's repository field to the given MainRepository.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class AIMyInquiryRecord_MembersInjector implements MembersInjector<AIMyInquiryRecord> {

  public static void injectMainRepository(AIMyInquiryRecord instance, MainRepository repository) {
    instance.repository = repository;
  }
}
