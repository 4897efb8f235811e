/*
 * Validates and submits a login-password change. The presenter reads the old and new passwords
 * from the view and checks the new pair and the network locally. It calls onStartModifyPwd, then
 * the injected repository's modifyPassword, and reports the result through onModifyPasswordFinish.
 * Injection runs in init, before submit can be called.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.BaseActivityMvpView
import com.jd.healthy.smartmedical.base.mvp.BaseActivityPresenter
import com.jd.healthy.smartmedical.base.utils.isPwdValid
import com.jd.healthy.smartmedical.base.utils.ViewHelper
import com.jd.healthy.smartmedical.common.Navigater
import com.jd.healthy.smartmedical.common.api.YzDefaultErrorHandlerObserver
import com.jd.healthy.smartmedical.jddoctor.network.DaggerHelper
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent

import javax.inject.Inject

import kotlin.jvm.JvmField

/**
 * 修改登录密码
 */

class ModifyPasswordContractor {

  interface View : BaseActivityMvpView {

    val newPwd : String

    val newPwdAgain:String

    val oldPwd : String

    fun onStartModifyPwd()

    fun onModifyPasswordFinish(success:Boolean,errInfo: String? = null)
  }

  class Presenter(view: View) : BaseActivityPresenter<View>(view) {

      /**
       * Exposed as a plain field so Dagger field injection in init can assign it.
       */
      @Inject
      @JvmField
      var loginRepository : LoginRepository? = null
      init {
          DaggerLoginComponent.builder()
                  .baseComponent(DaggerHelper.baseComponent())
                  .build()
                  .inject(this)
      }

      fun submit(){

        // isAvailable shows its own message on failure, so submit simply stops.
        if(!this.isAvailable()){
          return
        }

        view()?.run {
          val newPwd = this.newPwd
          val oldPwd = this.oldPwd
          onStartModifyPwd()
          // With a null repository the observable is null and nothing is subscribed.
          val observable = loginRepository?.modifyPassword(oldPwd, newPwd)

          val observer = object : YzDefaultErrorHandlerObserver<BaseNoDataResponse>(mDisposable){

            override fun onErrorCompleted() {

              // The view is looked up again because it may be gone when the response arrives;
              // failure is reported without error text.
              view()?.run {
                onModifyPasswordFinish(false)
              }

            }


            override fun onNext(t: BaseNoDataResponse) {

              view()?.run {
                onModifyPasswordFinish(true)
              }

            }

          }

          observable?.subscribe(observer)

        }

      }

    /**
     * 判断修改密码前各输入框是否满足条件
     */
    private fun isAvailable(): Boolean {
      view()?.run {
        val newPwd = this.newPwd
        val newPwdAgain = this.newPwdAgain

        // Checks run in this order: blank, mismatch, format, network. The first failure shows one
        // message and returns false, so later checks are skipped.
        if(ViewHelper.allBlank(newPwd, newPwdAgain)){
          toast(R.string.pls_input_valid_pwd)
          return false
        }

        if(ViewHelper.allEquals(newPwd, newPwdAgain).not()){
          toast(R.string.pwd_not_same)
          return false
        }

        if(!newPwd.isPwdValid()){
          toast(R.string.pwd_format_wrong)
          return false
        }

        when (checkNetwork(R.string.jd_health_network_error)) {
          true -> {
          }
          else -> return false
        }
        return true
      }
      // Reached only when there is no view, so submit does nothing.
      return false
    }

    fun gotoFindPwd(){
      Navigater.gotoForgetPassword()
      view()?.context()?.finish()
    }
  }


}
