/*
 * Assigns the repository field of a GtIntentService, following Dagger's members-injection
 * contract; the field must stay non-private for this direct assignment.
 */
package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

public abstract class GtIntentService_MembersInjector
         implements dagger.MembersInjector<GtIntentService> {
      
                public static void injectRepository(
                                        final GtIntentService instance,
                                        final MainRepository repository){
                        instance.repository = repository;
        }
      
                }
