/*
 * Dagger members injector for VideoInquireHelper. injectMembers asks the repository provider for a
 * value on every call and writes it into the public repository field through injectRepository.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoInquireHelper_MembersInjector implements MembersInjector<VideoInquireHelper> {
  private final Provider<YZVideoInquireRepository> repositoryProvider;

  public VideoInquireHelper_MembersInjector(Provider<YZVideoInquireRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<VideoInquireHelper> create(
      Provider<YZVideoInquireRepository> repositoryProvider) {
    return new VideoInquireHelper_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(VideoInquireHelper instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance. It overwrites any repository already
   * assigned.
   */
  public static void injectRepository(
      VideoInquireHelper instance, YZVideoInquireRepository repository) {
    instance.repository = repository;
  }
}
