package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

public final class GtIntentService_MembersInjector
         implements dagger.a_2<GtIntentService> {
      
                public static void injectRepository(
                                        final GtIntentService instance,
                                        final MainRepository repository){
                        instance.repository = repository;
        }
      
                }
