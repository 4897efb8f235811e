/*
 * Defines the one-key login contract. The presenter takes a gyuid and gyToken from the caller,
 * sends them through the injected LoginRepository and reports the outcome to the view. On success
 * the user is saved through UserManager before the view's callback runs, and web links are passed
 * on to AppRouter.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * 一键登录 MVP 契约
 * 包含视图接口 [OneKeyLoginView] 和 Presenter [OneKeyLoginPresenter]
 */
class OneKeyLoginContract {

    /**
     * 一键登录视图接口
     * 继承自 [VerifyCodeView]
     */
    interface OneKeyLoginView : VerifyCodeView {
        /**
         * 一键登录完成回调
         * @param success 是否登录成功
         * @param msg 登录结果消息
         */
        fun onLoginByAccountFinish(success: Boolean, msg: String? = null)
    }

    /**
     * 一键登录 Presenter
     * 处理一键登录业务逻辑
     */
    open class OneKeyLoginPresenter(view: OneKeyLoginView) : ViewPresenter<OneKeyLoginView>(view) {
        /**
         * Set by the Dagger component in init; while it is null, loginByOneKey sends nothing and
         * never calls back.
         */
        @JvmField
        @Inject
        var repository: LoginRepository? = null

        private var loginDisposable: Disposable? = null

        init {
            DaggerLoginComponent.builder()
                .networkModule(NetworkManager.getClient())
                .build()
                .inject(this)
        }

        /**
         * 执行一键登录
         *
         * @param gyuid 用户唯一标识
         * @param gyToken 一键登录 token
         */
        fun loginByOneKey(gyuid: String, gyToken: String) {
            // The request is made only while a view is attached, and the callbacks look the view
            // up again because it may be gone when the response arrives.
            view()?.let {
                repository?.loginByOneKey(gyuid, gyToken)?.subscribe(object : ApiObserver<UserInfo>(mDisposable) {
                    override fun onNext(t: UserInfo) {
                        // Saving first means the view's success handler can rely on the stored
                        // user.
                        UserManager.saveUser(t)
                        view()?.onLoginByAccountFinish(true)
                    }

                    override fun onErrorCompleted() {
                        view()?.onLoginByAccountFinish(false)
                    }
                })
            }
        }

        /**
         * 打开网页链接
         *
         * @param url 要打开的网页 URL
         */
        fun openWebUrl(url: String) {
            AppRouter.openWeb(url)
        }

        override fun onDetach() {
            loginDisposable?.dispose()
            super.onDetach()
        }
    }
}
