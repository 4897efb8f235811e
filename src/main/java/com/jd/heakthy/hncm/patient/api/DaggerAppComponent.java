/*
 * Implements AppComponent by building each dependency on demand from module objects captured at
 * construction. Each getter chains a service provider into a repository provider and fetches the
 * OkHttpClient from baseComponent on every call, so no service or repository is cached and each
 * injection receives fresh objects. Each public inject overload except the empty one hands the
 * built repositories to a per-type MembersInjector, mostly through a private helper. Builder must
 * be given an OkHttpClientProvider; every other module falls back to a new default instance.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.api.inquire.VideoInquireHelper;
import com.jd.heakthy.hncm.patient.api.inquire.VideoInquireHelper_MembersInjector;
import com.jd.heakthy.hncm.patient.api.inquire.YZVideoInquireRepository;
import com.jd.heakthy.hncm.patient.api.inquire.YZVideoInquireService;
import com.jd.heakthy.hncm.patient.api.inquire.YZVideoModule;
import com.jd.heakthy.hncm.patient.api.inquire.YZVideoModule_ProvideVideoRepositoryFactory;
import com.jd.heakthy.hncm.patient.api.inquire.YZVideoModule_ProvideVideoServiceFactory;
import com.jd.heakthy.hncm.patient.App_MembersInjector;
import com.jd.heakthy.hncm.patient.push.GtIntentService;
import com.jd.heakthy.hncm.patient.push.GtIntentService_MembersInjector;
import com.jd.heakthy.hncm.patient.push.PushHolder;
import com.jd.heakthy.hncm.patient.push.PushHolder_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.FaceVerifyActivity;
import com.jd.heakthy.hncm.patient.ui.FaceVerifyActivity_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.ui.HomeActivityMembersInjector;
import com.jd.heakthy.hncm.patient.ui.home.HomeAdapter;
import com.jd.heakthy.hncm.patient.ui.home.HomeContractor;
import com.jd.heakthy.hncm.patient.ui.home.HomeContractor_Presenter_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.home.HomeFragment;
import com.jd.heakthy.hncm.patient.ui.home.HomeFragment_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.mine.MineContractor;
import com.jd.heakthy.hncm.patient.ui.mine.MineContractor_Presenter_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment;
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.my_doc.AIMyInquiryRecord;
import com.jd.heakthy.hncm.patient.ui.my_doc.AIMyInquiryRecord_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctor;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorDynamic;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorDynamic_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorFollow;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorFollow_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctor_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.settings.AboutActivity;
import com.jd.heakthy.hncm.patient.ui.settings.AboutActivity_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.settings.EditNameContractor;
import com.jd.heakthy.hncm.patient.ui.settings.EditNameContractor_Presenter_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.settings.NicknameContract_NicknamePresenter_MembersInjector;
import com.jd.heakthy.hncm.patient.ui.settings.NicknameContract;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.OkHttpClientProvider;
import com.jd.healthy.smartmedical.login_by_account.di.LoginModule;
import com.jd.healthy.smartmedical.login_by_account.di.LoginRepositoryProvider;
import com.jd.healthy.smartmedical.login_by_account.di.LoginServiceProvider;
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Source of the OkHttpClient behind the main, login and video services; it is the only builder
   * input that has no default.
   */
  private OkHttpClientProvider baseComponent;

  /**
   * Supplies LoginService and LoginRepository, which only MineContractor.Presenter receives.
   */
  private LoginModule loginModule;

  private AppModule appModule;

  /**
   * Used only to build the repository injected into VideoInquireHelper.
   */
  private YZVideoModule yZVideoModule;

  /**
   * Used only by injectFaceVerifyActivity; its Retrofit comes from HwModule.provideRetrofit, which
   * takes no OkHttpClient from baseComponent.
   */
  private HwModule hwModule;

  /**
   * Private, so instances come only from Builder.build, which has already filled default modules
   * and checked baseComponent.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fetches the client again and has AppModule build a new Retrofit-backed MainService; a null
   * client throws NullPointerException here with this message before Retrofit sees it.
   */
  private MainService getMainService() {
    return AppModule_ProvideMainServiceFactory.proxyProvideMainService(appModule, Preconditions.checkNotNull(baseComponent.getOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a fresh MainService and then wraps it, so two injections never share a MainRepository
   * or its service.
   */
  private MainRepository getMainRepository() {
    return AppModule_ProvideMainRepositoryFactory.proxyProvideMainRepository(appModule, getMainService());
  }

  /**
   * Same pattern as getMainService, but through LoginModule; the client comes from the same
   * baseComponent.
   */
  private LoginService getLoginService() {
    return LoginServiceProvider.provideLoginService(loginModule, Preconditions.checkNotNull(baseComponent.getOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds a new LoginService first, so the login repository is never shared between
   * injections.
   */
  private LoginRepository getLoginRepository() {
    return LoginRepositoryProvider.provideLoginRepository(loginModule, getLoginService());
  }

  /**
   * Same pattern through YZVideoModule: client from baseComponent, null client rejected, new
   * service on every call.
   */
  private YZVideoInquireService getYZVideoInquireService() {
    return YZVideoModule_ProvideVideoServiceFactory.proxyProvideVideoService(yZVideoModule, Preconditions.checkNotNull(baseComponent.getOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Wraps a freshly built YZVideoInquireService, so each VideoInquireHelper injection gets its own
   * repository.
   */
  private YZVideoInquireRepository getYZVideoInquireRepository() {
    return YZVideoModule_ProvideVideoRepositoryFactory.proxyProvideVideoRepository(yZVideoModule, getYZVideoInquireService());
  }

  /**
   * Copies the builder's modules into fields. build has already replaced any unset module with a
   * default and rejected a missing baseComponent, and every setter rejects null, so none of these
   * fields is null afterwards.
   */
  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
    this.baseComponent = builder.baseComponent;
    this.loginModule = builder.loginModule;
    this.yZVideoModule = builder.yZVideoModule;
    this.hwModule = builder.hwModule;
  }

  @Override
  public void inject(HomeContractor.Presenter presenter) {
    injectPresenter(presenter);
  }

  @Override
  public void inject(FragmentMyDoctor fragmentMyDoctor) {
    injectFragmentMyDoctor(fragmentMyDoctor);
  }

  @Override
  public void inject(MineContractor.Presenter presenter) {
    injectMinePresenter(presenter);
  }

  @Override
  public void inject(MessageFragment fragment) {
    injectMessageFragment(fragment);
  }

  @Override
  public void inject(HomeActivity.HomePresenter presenter) {
    injectHomePresenter(presenter);
  }

  @Override
  public void inject(NicknameContract.NicknamePresenter presenter) {
    injectNicknamePresenter(presenter);
  }

  @Override
  public void inject(PushHolder holder) {
    injectPushHolder(holder);
  }

  @Override
  public void inject(App application) {
    injectApp(application);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(FragmentMyDoctorFollow fragmentMyDoctorFollow) {
    injectFragmentMyDoctorFollow(fragmentMyDoctorFollow);
  }

  @Override
  public void inject(FragmentMyDoctorDynamic fragmentMyDoctorDynamic) {
    injectFragmentMyDoctorDynamic(fragmentMyDoctorDynamic);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void inject(VideoInquireHelper helper) {
    injectVideoInquireHelper(helper);
  }

  @Override
  public void inject(GtIntentService service) {
    injectGtIntentService(service);
  }

  @Override
  public void inject(FaceVerifyActivity faceVerifyActivity) {
    injectFaceVerifyActivity(faceVerifyActivity);
  }

  @Override
  public void inject(HomeAdapter.ItemViewHeader itemViewHeader) {
  }

  @Override
  public void inject(AIMyInquiryRecord inquiryRecord) {
    injectAIMyInquiryRecord(inquiryRecord);
  }

  @Override
  public void inject(EditNameContractor.Presenter presenter) {
    // Unlike the other overloads, this one injects directly instead of through a private helper;
    // the effect matches them: one fresh MainRepository set on the presenter.
    EditNameContractor_Presenter_MembersInjector.injectHomeRepository(presenter, getMainRepository());
  }

  /**
   * Sets the presenter's repository field and returns the same instance; the public inject method
   * ignores the return value.
   */
  private HomeContractor.Presenter injectPresenter(HomeContractor.Presenter instance) {
    HomeContractor_Presenter_MembersInjector.injectHomeRepository(instance, getMainRepository());
    return instance;
  }

  private FragmentMyDoctor injectFragmentMyDoctor(FragmentMyDoctor instance) {
    FragmentMyDoctor_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  /**
   * Builds two independent repositories, each over its own service, login first. If building the
   * login repository throws, the main repository is never set.
   */
  private MineContractor.Presenter injectMinePresenter(MineContractor.Presenter instance) {
    MineContractor_Presenter_MembersInjector.injectLoginRepository(instance, getLoginRepository());
    MineContractor_Presenter_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private MessageFragment injectMessageFragment(MessageFragment instance) {
    MessageFragment_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private HomeActivity.HomePresenter injectHomePresenter(HomeActivity.HomePresenter instance) {
    HomeActivityMembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private NicknameContract.NicknamePresenter injectNicknamePresenter(
      NicknameContract.NicknamePresenter instance) {
    NicknameContract_NicknamePresenter_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private PushHolder injectPushHolder(PushHolder instance) {
    // The push holder receives its own MainRepository, not one shared with the app or any screen.
    PushHolder_MembersInjector.injectRepository(instance, getMainRepository());
    return instance;
  }

  private App injectApp(App instance) {
    // The App instance gets a MainRepository like the screens do, built fresh for it at the moment
    // inject is called.
    App_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectHomeRepository(instance, getMainRepository());
    return instance;
  }

  private FragmentMyDoctorFollow injectFragmentMyDoctorFollow(FragmentMyDoctorFollow instance) {
    FragmentMyDoctorFollow_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private FragmentMyDoctorDynamic injectFragmentMyDoctorDynamic(FragmentMyDoctorDynamic instance) {
    FragmentMyDoctorDynamic_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private AboutActivity injectAboutActivity(AboutActivity instance) {
    AboutActivity_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  private VideoInquireHelper injectVideoInquireHelper(VideoInquireHelper instance) {
    // The only target that receives the video repository instead of MainRepository.
    VideoInquireHelper_MembersInjector.injectRepository(instance, getYZVideoInquireRepository());
    return instance;
  }

  private GtIntentService injectGtIntentService(GtIntentService instance) {
    GtIntentService_MembersInjector.injectRepository(instance, getMainRepository());
    return instance;
  }

  /**
   * Sets two fields in order: a MainRepository, then an HwApiService built on a Retrofit freshly
   * obtained from hwModule. If the first step throws, the second field stays unset.
   */
  private FaceVerifyActivity injectFaceVerifyActivity(FaceVerifyActivity instance) {
    FaceVerifyActivity_MembersInjector.injectMainRepository(instance, getMainRepository());
    FaceVerifyActivity_MembersInjector.injectApiService(instance, HwModule_ProvideHwApiServiceFactory.proxyProvideHwApiService(hwModule, HwModule_ProvideRetrofitFactory.proxyProvideRetrofit(hwModule)));
    return instance;
  }

  private AIMyInquiryRecord injectAIMyInquiryRecord(AIMyInquiryRecord instance) {
    AIMyInquiryRecord_MembersInjector.injectMainRepository(instance, getMainRepository());
    return instance;
  }

  /**
   * Collects modules before construction. Each setter rejects null right away, so leaving a module
   * unset is the only way to get its default.
   */
  public static final class Builder {
    private OkHttpClientProvider baseComponent;

    private LoginModule loginModule;

    private AppModule appModule;

    private YZVideoModule yZVideoModule;

    private HwModule hwModule;

    private Builder() {
    }

    /**
     * Fills defaults for the four modules that have no-argument constructors, then throws
     * IllegalStateException if baseComponent was never set, since the OkHttpClient cannot be made
     * here. Example: builder().build() throws, while builder().baseComponent(p).build() succeeds
     * with default modules for the other four.
     */
    public AppComponent build() {
      if (appModule == null) {
        appModule = new AppModule();
      }
      if (loginModule == null) {
        loginModule = new LoginModule();
      }
      if (yZVideoModule == null) {
        yZVideoModule = new YZVideoModule();
      }
      if (hwModule == null) {
        hwModule = new HwModule();
      }
      if (baseComponent == null) {
        throw new IllegalStateException(OkHttpClientProvider.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Dagger's checkNotNull throws NullPointerException on null, so a null argument fails at
      // this call instead of quietly leaving the default in place.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder hwModule(HwModule hwModule) {
      this.hwModule = Preconditions.checkNotNull(hwModule);
      return this;
    }

    /**
     * Required before build; the provider is kept, and getOkHttpClient is called again on every
     * service build, not once.
     */
    public Builder baseComponent(OkHttpClientProvider baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    public Builder loginModule(LoginModule loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder yZVideoModule(YZVideoModule yZVideoModule) {
      this.yZVideoModule = Preconditions.checkNotNull(yZVideoModule);
      return this;
    }
  }
}
