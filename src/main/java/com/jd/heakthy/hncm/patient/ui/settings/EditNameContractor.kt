/*
 * Pairs an MVP view contract with a presenter that sends a nickname change through an injected
 * MainRepository. The presenter receives its repository from a Dagger component while it is
 * constructed. Each call to updateNickName shows a loading dialog and subscribes to the update.
 * When a response arrives, it dismisses the dialog and passes the nickname back to the view. In
 * onErrorCompleted it only dismisses the dialog.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import com.jd.heakthy.hncm.patient.api.BaseNoDataResponse
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.healthy.smartmedical.base.mvp.BaseActivityMvpView
import com.jd.healthy.smartmedical.base.mvp.BaseActivityPresenter
import com.jd.healthy.smartmedical.common.api.YzDefaultErrorHandlerObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import javax.inject.Inject
import kotlin.jvm.JvmField

object EditNameContractor {

    interface View : BaseActivityMvpView {
        fun onSaveSuccess(nickName: String?)
    }

    class Presenter(view: View) : BaseActivityPresenter<View>(view) {

        @Inject
        @JvmField
        var homeRepository: MainRepository? = null

        init {
            DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
        }

        fun updateNickName(nickName: String?) {
            view()?.apply {
                showLoadingDialog(false)
                homeRepository?.updateNickName(nickName)
                        ?.subscribe(object : YzDefaultErrorHandlerObserver<BaseNoDataResponse>(mDisposable) {
                            override fun onErrorCompleted() {
                                view()?.dismissLoadingDialog()
                            }

                            override fun onNext(t: BaseNoDataResponse) {
                                view()?.dismissLoadingDialog()
                                // The view gets the same nickname that was passed to
                                // updateNickName, because the response is a no-data type and
                                // carries no saved value back.
                                view()?.onSaveSuccess(nickName)
                            }

                        })

            }
        }
    }

}
