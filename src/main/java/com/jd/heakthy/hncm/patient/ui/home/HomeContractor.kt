/*
 * Defines the home screen's view callbacks and a presenter that fetches home data over RxJava and
 * keeps cached advertisements in a Room database through coroutines. Network results go from the
 * injected MainRepository to the View, with each subscription registered in the inherited
 * mDisposable. Database work runs on a private coroutine scope on Dispatchers.Default.
 * getTotalData zips seven requests into one HomeData, so the view gets a single callback with the
 * data or with null. cleanup stops the coroutine scope only and leaves the Rx subscriptions
 * running.
 */
package com.jd.heakthy.hncm.patient.ui.home

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.DataNullResponse
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.ActivityInfoBean
import com.jd.heakthy.hncm.patient.api.bean.CheckVersionResult
import com.jd.heakthy.hncm.patient.api.bean.DoctorVideoListBean
import com.jd.heakthy.hncm.patient.api.bean.FloorResoureBean
import com.jd.heakthy.hncm.patient.api.bean.HomeBean
import com.jd.heakthy.hncm.patient.api.bean.HomeData
import com.jd.heakthy.hncm.patient.api.bean.HotArticleListBean
import com.jd.heakthy.hncm.patient.api.bean.HotDoctorListBean
import com.jd.heakthy.hncm.patient.api.bean.NoticeListBean
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import com.jd.healthy.smartmedical.base.mvp.DisposablePresenter
import com.jd.healthy.smartmedical.base.mvp.MvpView
import com.jd.healthy.smartmedical.base.utils.PreferenceStore
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object HomeContractor {

    /**
     * The presenter reaches these through view()?., so a call is skipped whenever view() gives
     * null.
     */
    interface View : MvpView {
        /**
         * Receives null from getTotalData's onErrorCompleted path, so implementations must handle
         * the null case.
         */
        fun onGetTotalDataFinish(data: HomeData?)
        fun onCheckVersionFinish(result: CheckVersionResult)

        fun onGetAdvertisingList(advertisingList: List<AdvertisingBean>)

        /**
         * Called with the server's value only when no value is stored under clear_h5_date or the
         * stored one is numerically smaller; see getClearH5.
         */
        fun clearH5(date: String)
    }

    class Presenter(view: View) : DisposablePresenter<View>(view) {
        /**
         * SupervisorJob keeps one failed database coroutine from cancelling its siblings or the
         * scope; cancelling the scope in cleanup ends all of them.
         */
        private val supervisorJob = SupervisorJob()
        /**
         * Dispatchers.Default runs the Room calls off the main thread, which also means callbacks
         * made from these coroutines run off it.
         */
        private val coroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)

        /**
         * Filled by the Dagger injection in init; every use goes through ?., so if it stays null
         * the presenter's requests do nothing.
         */
        @Inject
        @JvmField
        var homeRepository: MainRepository? = null

        init {
            // Builds the app component on the shared network client and injects homeRepository,
            // before any presenter method can run.
            DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
        }

        /**
         * 存入room
         * @param advertisingBean AdvertisingBean
         */
        fun insertAdvertising(advertisingBean: AdvertisingBean) {
            coroutineScope.launch {
                // The caller gets no result or completion signal, and any exception from the DAO
                // is caught and not reported.
                try {
                    homeRepository?.mAppDatabase?.advertisingDao()?.insertAdvertising(advertisingBean)
                } catch (e: Exception) {

                }
            }
        }

        /**
         * 更新room中的广告
         * @param advertisingBean AdvertisingBean
         */
        fun upDateAdvertising(advertisingBean: AdvertisingBean) {
            coroutineScope.launch {
                // Same pattern as insertAdvertising: runs in the background and reports neither
                // success nor failure.
                try {
                    homeRepository?.mAppDatabase?.advertisingDao()?.updateAdvertising(advertisingBean)
                } catch (e: Exception) {

                }
            }
        }

        /**
         * 删除room中的广告
         * @param advertisingId Long
         */
        fun deleteRoomAdvertising(advertisingId: Long) {
            coroutineScope.launch {
                // Deletes by id alone; like the other writes, errors are caught and not passed on.
                try {
                    homeRepository?.mAppDatabase?.advertisingDao()?.deleteAdvertisingById(advertisingId)
                } catch (e: Exception) {

                }
            }
        }

        /**
         * 读取room中的广告
         * @param operation 读取到广告列表后的回调
         */
        @SuppressLint("SuspiciousIndentation")
        fun getRoomAdvertising(operation: (List<AdvertisingBean>) -> Unit) {
            // The callback runs inside this Default-dispatcher coroutine, not on the main thread,
            // so UI work inside operation needs its own thread switch.
            coroutineScope.launch {
                try {
                    var advertisingBeanList: List<AdvertisingBean>? = null
                    // getAllAdvertising returns a Flow; first() suspends for its first emitted
                    // list and then stops collecting, so later database changes are not delivered.
                    // If the flow completes without emitting, first() throws and the catch skips
                    // operation.
                    val dbAdvertisingBeanList = homeRepository?.mAppDatabase?.advertisingDao()?.getAllAdvertising()
                    if (dbAdvertisingBeanList != null) {
                        advertisingBeanList = dbAdvertisingBeanList.first()
                    }
                    // A null repository, database or DAO leaves operation uncalled, while an empty
                    // stored list still reaches it.
                    if (advertisingBeanList != null) {
                        operation(advertisingBeanList)
                    }
                } catch (e: Exception) {

                }
            }
        }


        /**
         * 取消
         */
        fun cleanup() {
            // Coroutines launched on this scope afterwards are cancelled before their bodies run.
            // Rx requests tracked by mDisposable are not affected.
            coroutineScope.cancel()
        }


        /**
         * 获取广告列表
         */
        fun getAdvertisingList() {
            homeRepository?.getAdvertisingList()
                    ?.subscribe(object : ApiObserver<List<AdvertisingBean>>(mDisposable) {
                        override fun onNext(t: List<AdvertisingBean>) {
                            view()?.onGetAdvertisingList(t)
                        }
                    })
        }

        fun checkAppVersion() {
            // The whole version result is handed over; any update decision is left to
            // onCheckVersionFinish.
            homeRepository?.checkAppVersion()?.subscribe(object : ApiObserver<CheckVersionResult>(mDisposable) {
                override fun onNext(response: CheckVersionResult) {
                    view()?.onCheckVersionFinish(response)
                }
            })
        }

        fun getClearH5() {
            homeRepository?.clearH5()?.subscribe(object : ApiObserver<String>(mDisposable) {
                override fun onNext(response: String) {
                    val local = PreferenceStore.forHnPatient().getString("clear_h5_date")
                    // The isEmpty check comes first so toLong is never called on an empty stored
                    // value. Both values are compared as Long: stored 5 with response 7 triggers
                    // clearH5(7), while stored 7 with response 7 does nothing.
                    if (TextUtils.isEmpty(local) || local.toLong() < response.toLong()) {
                        view()?.clearH5(response)
                    }
                }
            })
        }

        /**
         * Shows a loading dialog, starts seven home requests together and gives the view one
         * merged HomeData; both the success and error paths dismiss the dialog.
         */
        @Suppress("UNCHECKED_CAST")
        fun getTotalData() {
            view()?.showLoadingDialog(false)
            val homeObservable = homeRepository?.getHomeInfo("V4")

            val resourceObservable = homeRepository?.getResourceConfig(
                "1.2.98"
            )

            val noticeObservable = homeRepository?.getNoticeList()
            val hotDoctorListObservable = homeRepository?.getHotDoctorList()

            val videoListObservable = homeRepository?.getDoctorVideoList()
            val hotArticleObservable = homeRepository?.getHotArticle()
            val activityInfoObservable = homeRepository?.queryActivityInfo()
            // zip emits only once every source has emitted, passing one item from each as an
            // array; if any source errors, the combined stream errors instead of emitting a
            // partial HomeData.
            Observable.zip(
                listOf(
                    homeObservable,
                    resourceObservable,
                    noticeObservable,
                    hotDoctorListObservable,
                    videoListObservable,
                    hotArticleObservable,
                    activityInfoObservable
                )
            ) { objects ->
                val homeData = HomeData()
                // Items are routed by runtime type rather than by list position, so reordering the
                // list does not change which field a result lands in. An item matching none of the
                // checks is ignored.
                for (data in objects) {
                    if (data is HomeBean) {
                        homeData.home = (data)
                    } else if (data is FloorResoureBean) {
                        homeData.floorResoureBean = (data)
                    } else if (data is NoticeListBean) {
                        homeData.notice = (data)
                    } else if (data is DoctorVideoListBean) {
                        homeData.videoList = (data)
                    } else if (data is HotDoctorListBean) {
                        homeData.doctorList = (data)
                    } else if (data is HotArticleListBean) {
                        homeData.articleList = (data)
                    } else if (data is DataNullResponse<*>) {
                        // Any DataNullResponse that reaches here is stored as activity info
                        // whatever its type argument, because the cast is not checked at run time.
                        homeData.activityInfo = (data as DataNullResponse<ActivityInfoBean>)
                    }
                }
                homeData
            }.subscribe(object : ApiObserver<HomeData>(mDisposable) {
                override fun onNext(response: HomeData) {
                    view()?.dismissLoadingDialog()
                    view()?.onGetTotalDataFinish(response)
                }

                // Error path: dismisses the dialog as on success and reports null so the view can
                // tell failure from data.
                override fun onErrorCompleted() {
                    view()?.dismissLoadingDialog()
                    view()?.onGetTotalDataFinish(null)
                }
            })
        }
    }
}
