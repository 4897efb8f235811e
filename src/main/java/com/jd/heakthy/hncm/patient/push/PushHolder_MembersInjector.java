/*
 * Assigns the repository field of a PushHolder, following Dagger's members-injection contract for
 * its public @Inject field.
 */
package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

public abstract class PushHolder_MembersInjector
         implements dagger.MembersInjector<PushHolder> {
      
                public static void injectRepository(
                                        final PushHolder instance,
                                        final MainRepository repository){
                        instance.repository = repository;
        }
      
                }
