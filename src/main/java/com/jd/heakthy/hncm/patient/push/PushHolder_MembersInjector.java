package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

public final class PushHolder_MembersInjector
         implements dagger.a_2<PushHolder> {
      
                public static void injectRepository(
                                        final PushHolder instance,
                                        final MainRepository repository){
                        instance.repository = repository;
        }
      
                }
