/*
 * Builds the Retrofit login service and the repository that wraps it; DaggerLoginComponent reaches
 * both methods through the provider classes.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import android.text.TextUtils;

import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.login_by_account.BuildConfig;
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <pre>
 * Title:
 *     登录模块
 * </pre>
 */
public class LoginModule {

    /**
     * Only the productHttps flavor reads the host saved under PreferenceStore.apiKey, passing the
     * built-in host as the default; every other flavor uses the built-in host.
     */
    LoginService provideLoginService(OkHttpClient okHttpClient) {
        // productHttps 环境下使用设置中保存的接口地址
        String apiHost = TextUtils.equals(BuildConfig.FLAVOR, "productHttps") ?
                PreferenceStore.forSetting().getStringWithDefault(PreferenceStore.apiKey, "https://api.clinic.example") :
                "https://api.clinic.example";
        // A stored host that is not a valid HTTP or HTTPS URL makes baseUrl throw
        // IllegalArgumentException. The RxJava2 adapter lets service methods return RxJava2 types,
        // and Gson converts the bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)//网络请求客户端
                .baseUrl(apiHost)//网络请求地址
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(LoginService.class);
    }

    LoginRepository provideLoginRepository(LoginService loginService) {
        // A new repository per call, so callers never share one.
        return new LoginRepository(loginService);
    }

}
