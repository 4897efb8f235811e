/*
 * Holds an injectable MainRepository and a static counter starting at 1.
 */
package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import javax.inject.Inject;

public class PushHolder {

    @Inject
    public MainRepository repository;

    public static int counter = 1;

}
