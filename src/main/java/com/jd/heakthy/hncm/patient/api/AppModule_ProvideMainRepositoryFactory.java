/*
 * Adapts AppModule.provideMainRepository to Dagger's Factory interface. get pulls a MainService
 * from the injected provider and passes it to the module. Each get asks the provider and the
 * module again, so it can return a new repository every time. DaggerAppComponent calls the static
 * proxy method directly and never creates this factory.
 */
package com.jd.heakthy.hncm.patient.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMainRepositoryFactory implements Factory<MainRepository> {
  private final AppModule module;

  private final Provider<MainService> serviceProvider;

  public AppModule_ProvideMainRepositoryFactory(AppModule module, Provider<MainService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MainRepository get() {
    return provideInstance(module, serviceProvider);
  }

  public static MainRepository provideInstance(AppModule module, Provider<MainService> serviceProvider) {
    return proxyProvideMainRepository(module, serviceProvider.get());
  }

  public static AppModule_ProvideMainRepositoryFactory create(AppModule module,
      Provider<MainService> serviceProvider) {
    return new AppModule_ProvideMainRepositoryFactory(module, serviceProvider);
  }

  public static MainRepository proxyProvideMainRepository(AppModule instance,
      MainService service) {
    // Dagger's checkNotNull turns a null repository into a NullPointerException with this message,
    // so the failure surfaces here and not later inside an injected field.
    return Preconditions.checkNotNull(instance.provideMainRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
