/*
 * Pairs a view that can show a nickname with a presenter that sends nickname changes through a
 * MainRepository. The presenter fills repository through Dagger while it is being constructed.
 * updateNickName shows a loading dialog and subscribes to the request. On success it dismisses the
 * dialog and passes the same name to the view; on error it only dismisses the dialog.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import com.jd.heakthy.hncm.patient.api.BaseNoDataResponse
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.healthy.smartmedical.base.mvp.MvpActivityView
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import javax.inject.Inject

object NicknameContract {
    interface NicknameView : MvpActivityView {
        /**
         * 更新昵称
         */
        fun showNickName(nickName: String)
    }


    class NicknamePresenter(view: NicknameView): ViewPresenter<NicknameView>(view) {

        @Inject
        @JvmField
        var repository: MainRepository? = null

        init {
            DaggerAppComponent
                .builder()
                .baseComponent(NetworkManager.getClient())
                .build()
                .inject(this)
        }

        /**
         * 修改昵称
         */
        fun updateNickName(nickName: String) {
            // Nothing happens if the view is already gone. view() is read again inside each
            // callback because the view may be gone by the time the response arrives.
            view()?.let {
                it.showLoadingDialog(false)
                repository?.updateNickName(nickName)?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                    override fun onNext(t: BaseNoDataResponse) {
                        view()?.dismissLoadingDialog()
                        // The name shown is the one that was sent, not a value read from the
                        // response.
                        view()?.showNickName(nickName)
                    }

                    override fun onErrorCompleted() {
                        view()?.dismissLoadingDialog()
                    }
                })
            }
        }
    }
}
