/*
 * Static helper that sets a message fragment's repository field to the given MainRepository.
 */
package com.jd.heakthy.hncm.patient.ui.msg;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

public abstract class MessageFragment_MembersInjector implements MembersInjector<MessageFragment> {

  public static void injectMainRepository(MessageFragment instance, MainRepository repository) {
    instance.repository = repository;
  }
}
