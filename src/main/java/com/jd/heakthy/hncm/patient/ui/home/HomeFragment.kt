/*
 * Drives the patient home screen: it injects MainRepository, wires pull-to-refresh, a retry view
 * and the home RecyclerView, then asks the host presenter for home data, a version check, an H5
 * cache-clear time and the advertising list. The presenter answers through the HomeContractor.View
 * overrides. These rebuild the adapter's item list, show an update dialog, wipe web caches, or
 * pick which advertising popups to show while keeping per-day and total display counts through the
 * presenter's getRoomAdvertising, insertAdvertising, upDateAdvertising and deleteRoomAdvertising
 * calls. Tile taps and the bottom quick dialog route to web pages, applets or login, some gated by
 * repository switches fetched at click time. The two nested ViewProviders build the doctor and
 * article/video rows for the section entities.
 */
package com.jd.heakthy.hncm.patient.ui.home

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.BannerData
import com.jd.heakthy.hncm.patient.api.bean.CheckHasInspectResp
import com.jd.heakthy.hncm.patient.api.bean.CheckVersionResult
import com.jd.heakthy.hncm.patient.api.bean.FloorResoureBean
import com.jd.heakthy.hncm.patient.api.bean.HomeData
import com.jd.heakthy.hncm.patient.api.bean.HotArticleListBean
import com.jd.heakthy.hncm.patient.api.bean.HotDoctorListBean
import com.jd.heakthy.hncm.patient.api.bean.SectionData
import com.jd.heakthy.hncm.patient.api.bean.ViewProvider
import com.jd.heakthy.hncm.patient.api.bean.WrapObject2
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import com.jd.heakthy.hncm.patient.ui.update.UpdateDialog
import com.jd.heakthy.hncm.patient.ui.view.advertising.AdvertisingDialog
import com.jd.heakthy.hncm.patient.utils.CacheCleaner
import com.jd.heakthy.hncm.patient.utils.FriendHelpUtils
import com.jd.heakthy.hncm.patient.wxapi.PayHelper
import com.jd.healthy.smartmedical.base.mvp.BaseMvpFragment
import com.jd.healthy.smartmedical.base.ui.recyclerview.entity.MultiItemEntity
import com.jd.healthy.smartmedical.base.utils.CollectionUtils
import com.jd.healthy.smartmedical.base.utils.DateUtils
import com.jd.healthy.smartmedical.base.utils.DurationUtils
import com.jd.healthy.smartmedical.base.utils.PreferenceStore
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.base.widget.EmptyInfoView
import com.jd.healthy.smartmedical.base.widget.dialog.CallbackDialog
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.QbSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class HomeFragment : BaseMvpFragment<HomeContractor.Presenter, HomeContractor.View>(), HomeContractor.View {

    /**
     * Assigned only in initViews; onGetTotalDataFinish calls setNewData on it, so a data callback
     * that arrives before initViews has run would throw on the uninitialized property.
     */
    private lateinit var adapter: HomeAdapter

    @JvmField
    @Inject
    var homeRepository: MainRepository? = null

    override fun generatePresenter(): HomeContractor.Presenter {
        return HomeContractor.Presenter(this)
    }

    override fun initViews() {
        // Injection runs before any listener is attached, so homeRepository is already set by the
        // time the quick dialog or handleInspect can be triggered.
        DaggerAppComponent.builder()
                .baseComponent(NetworkManager.getClient())
                .build().inject(this)
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewId.recyclerview_ptr).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewId.recyclerview_ptr).setEnableRefresh(true)
        // Pull-to-refresh and the empty view's retry both just call getTotalData again; the
        // spinner is stopped in onGetTotalDataFinish via finishRefresh, whether or not data came
        // back.
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewId.recyclerview_ptr).setOnRefreshListener { getHostPresenter()?.getTotalData() }
        val tvHomeSearch: TextView = requireView().findViewById(ResourceIds.ViewId.tvHomeSearch)
        // 约 43% 不透明度
        tvHomeSearch.background?.alpha = 204 * 54 / 100

        addListeners()

        requireView().findViewById<EmptyInfoView>(ResourceIds.ViewId.emptyView).setRetryListener { getHostPresenter()?.getTotalData() }
        requireView().findViewById<RecyclerView>(ResourceIds.ViewId.rvHome).also {
            // The adapter starts with an empty list and is only filled once onGetTotalDataFinish
            // supplies entities.
            adapter = HomeAdapter(it, ArrayList())
            // listener is set on HomeAdapter itself rather than on this adapter instance, so
            // whichever fragment ran initViews last receives the quick and function clicks.
            HomeAdapter.listener = object : HomeAdapter.HomeAdapterListener {
                override fun onQuickClick() {
                    showBottomQuickDialog(false)
                }

                override fun onFunctionClick(item: FloorResoureBean.FloorResource) {
                    Log.e("========点击：", "AppId:${item.miniAppId}" + "  Type:${item.targetTerminal}" + "  TargetUrl:${item.targetUrl}")
                    // The two leafCode checks run before targetTerminal is examined: "检查申请" opens
                    // the quick dialog in inspect-only mode, "便民门诊" opens it in full mode, and
                    // neither reaches the when below.
                    if (item.leafCode == "检查申请") {
                        showBottomQuickDialog(true)
                        return
                    }
                    if (item.leafCode == "便民门诊") {
                        showBottomQuickDialog(false)
                        return
                    }
                    // targetTerminal routing: 0 and 3 both open an applet with miniAppId and
                    // targetUrl, 1 opens a web page, 2 does nothing, and any other value shows the
                    // "功能暂未开启" toast.
                    when (item.targetTerminal) {
                        0 -> {
                            PayHelper.gotoWeChatApplets(item.miniAppId, item.targetUrl)
                        }
                        1 -> {
                            if (item.targetUrl.isBlank()) {
                                ToastUtil.show("功能暂未开启")
                                return
                            }
                            val url = if (item.targetUrl.contains("http")) item.targetUrl else (ApiConst.DOMAIN + item.targetUrl)
                            // isRelyLogin == 1 hands the current login state to openWebOrLogin;
                            // every other value opens the page directly without checking login.
                            if (item.isRelyLogin == 1) {
                                AppRouter.openWebOrLogin(url, UserManager.isLoggedIn())
                            } else {
                                AppRouter.openWeb(url)
                            }
                        }
                        2 -> {
                            // 不做处理
                        }
                        3 -> {
                            PayHelper.gotoWeChatApplets(item.miniAppId, item.targetUrl)
                        }
                        else -> {
                            ToastUtil.show("功能暂未开启")
                        }
                    }
                }
            }
            requireView().findViewById<RecyclerView>(ResourceIds.ViewId.rvHome).adapter = adapter
            requireView().findViewById<RecyclerView>(ResourceIds.ViewId.rvHome).layoutManager = LinearLayoutManager(requireActivity())

        }
    }

    private fun addListeners() {
        requireView().findViewById<TextView>(ResourceIds.ViewId.tvHomeSearch).setOnClickListener {
            AppRouter.openWeb(ApiConst.DOMAIN + "/m/doctor/searchPage")
        }
    }

    override fun afterInitViews() {
        super.afterInitViews()
        // Four independent presenter requests are started in this order; each result comes back
        // through its own callback (onGetTotalDataFinish, onCheckVersionFinish, clearH5,
        // onGetAdvertisingList).
        getHostPresenter()?.getTotalData()
        getHostPresenter()?.checkAppVersion()
        getHostPresenter()?.getClearH5()
        getHostPresenter()?.getAdvertisingList()
    }

    /**
     * Compares the server's advertising list with the locally stored records. Ads already stored
     * go through the count checks in processExistingItem, new ones are shown and inserted, and
     * stored records whose id is absent from the server list are deleted.
     */
    override fun onGetAdvertisingList(mList: List<AdvertisingBean>) {
        getHostPresenter()?.getRoomAdvertising { list ->
            CoroutineScope(Dispatchers.IO).launch {
                // All the work, including showing dialogs, runs inside
                // withContext(Dispatchers.Main), because the dialogs and presenter calls touch the
                // UI.
                withContext(Dispatchers.Main) {
                    for (bean in mList) {
                        val dailyPopupTimes = bean.dailyPopupTimes  // 单日弹窗次数
                        val popupTimes = bean.popupTimes   // 总弹窗次数
                        // Matching is by id only; when the local list holds duplicates, the first
                        // one is the record whose counts are checked and updated.
                        val stored = list.firstOrNull { it.id == bean.id }
                        if (stored != null) {
                            processExistingItem(bean, stored, dailyPopupTimes, popupTimes)
                        } else {
                            processNewItem(bean)
                        }
                    }
                    // Keeps stored records whose id is no longer in mList. For example, with
                    // stored ids {1, 2, 3} and server ids {2, 3, 4}, only id 1 is collected and
                    // deleted.
                    val collection = list.filter {
                        when (it.id) {
                            in (mList.map { it.id }) -> {
                                false
                            }
                            else -> {
                                true
                            }
                        }
                    }
                    for (bean in collection) {
                        getHostPresenter()?.deleteRoomAdvertising(bean.id)
                    }
                }
            }
        }
    }

    private
    /**
     * Shows the ad again only while both limits have room, then bumps today's and the total count
     * and persists the stored record. For example, with popupTimes 3, dailyPopupTimes 1, a total
     * of 1 and no entry for today, the ad shows, today becomes 1 and the total 2. A second run the
     * same day finds 1 < 1 false and shows nothing.
     */
    fun processExistingItem(bean: AdvertisingBean, stored: AdvertisingBean, dailyPopupTimes: Int, popupTimes: Int) {
        val currentDay = DateUtils.currentDay()
        // 当天的第几次，也是当天已经显示的次数
        val showDayNum = stored.showDayNum[currentDay]
        val shownToday = showDayNum ?: 0
        var showTotalNum = stored.showTotalNum // 显示总次数
        // The stored record is what gets mutated and saved, so the counts carry over between
        // launches, while the dialog is built from the fresh server bean.
        if (showTotalNum < popupTimes && shownToday < dailyPopupTimes) {
            showAdvertisingDialog(bean)
            stored.showDayNum[currentDay] = shownToday + 1
            showTotalNum += 1
            stored.showTotalNum = showTotalNum
            getHostPresenter()?.upDateAdvertising(stored)
        }
    }

    /**
     * A first-seen ad is shown immediately without consulting dailyPopupTimes or popupTimes, and
     * is stored with a map keyed by DateUtils.currentDay() holding 1 and a total of 1, so later
     * runs continue counting from there.
     */
    private fun processNewItem(bean: AdvertisingBean) {
        showAdvertisingDialog(bean)
        // 当天第一次弹出
        val showDayNum = HashMap<String, Int>()
        showDayNum[DateUtils.currentDay()] = 1
        bean.showDayNum = showDayNum // 每天显示的次数
        bean.showTotalNum = 1  // 显示的总次数
        getHostPresenter()?.insertAdvertising(bean)
    }

    private fun showAdvertisingDialog(bean: AdvertisingBean) {
        AdvertisingDialog(bean, requireContext()).showIfNotShowing()
    }

    /**
     * A null result shows the empty view and hides the list and title. Because the list stays
     * empty, setNewData also clears whatever the adapter showed before.
     */
    override fun onGetTotalDataFinish(data: HomeData?) {
        val dataEnable = data != null
        ViewUtils.setVisible(requireView().findViewById<EmptyInfoView>(ResourceIds.ViewId.emptyView), !dataEnable)
        ViewUtils.setVisible(requireView().findViewById<RecyclerView>(ResourceIds.ViewId.rvHome), dataEnable)
        ViewUtils.setVisible(requireView().findViewById<FrameLayout>(ResourceIds.ViewId.flHomeTitle), dataEnable)
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewId.recyclerview_ptr).finishRefresh()
        val list = mutableListOf<MultiItemEntity>()
        data?.apply {
            home?.apply {
                // friendsHelp is saved and the coupon icon toggled only when home is present; the
                // rest of the list is built from data even when home is null.
                FriendHelpUtils.saveFriendHelp(friendsHelp)
                //优惠卡
                if (patientCouponFlag ==1){
                    ViewUtils.show(requireView().findViewById<ImageView>(ResourceIds.ViewId.ivHomeCoupon))
                    requireView().findViewById<ImageView>(ResourceIds.ViewId.ivHomeCoupon).setOnClickListener {
                        PayHelper.gotoWeChatApplets("YOUR_MINI_PROGRAM_ID", "pages/coupon/coupon")
                    }
                }
                else {
                    ViewUtils.hide(requireView().findViewById<ImageView>(ResourceIds.ViewId.ivHomeCoupon))
                }
            }
            // The notice click listener is reattached on every successful load; the section's
            // needLogin flag decides whether login is enforced.
            requireView().findViewById<ImageView>(ResourceIds.ViewId.ivNotice).setOnClickListener {
                val section = KeySection.HospitalNotice
                if (section.needLogin) {
                    AppRouter.openWebOrLogin(section.url, UserManager.isLoggedIn())
                } else {
                    AppRouter.openWeb(section.url)
                }
            }
            // Item order in the list: header from the second floor config, key area from the
            // first, middle banner, commonly used items from the first config again, health
            // science, then doctor, video and article sections, bottom banner and footer.
            // getOrNull skips a missing index instead of throwing.
            CollectionUtils.ifNotNull(floorResoureBean?.floorResourceConfigs) {
                it.getOrNull(1)?.leafResourceConfigs?.let { leafResourceConfigs -> list.add(HomeAdapter.HeaderEntity(leafResourceConfigs)) }
                it.getOrNull(0)?.patientServiceResourceConfigs?.let { configs -> list.add(HomeAdapter.KeyAreaEntity(configs)) }
            }
            CollectionUtils.ifNotNull(home?.middleBannerVOs) {
                list.add(HomeAdapter.BannerEntity(BannerData(it, "355:80")))
            }
            CollectionUtils.ifNotNull(floorResoureBean?.floorResourceConfigs) {
                it.getOrNull(0)?.let { configs ->
                    list.add(HomeAdapter.CommonlyEntity(configs.patientHospitalResourceConfigs))
                }
            }
            list.add(HomeAdapter.HealthScienceEntity())

            val inflater = LayoutInflater.from(requireActivity())
            // Each section keeps at most 10 items, so enabled = size >= 10 is true only when
            // exactly 10 were kept. For example, 14 doctors become 10 with the more action
            // enabled, while 7 doctors leave it disabled.
            val doctorList = doctorList?.list?.take(10)
            CollectionUtils.ifNotNull(doctorList) {
                val provider = HotDoctorViewProvider(inflater)
                list.add(HomeAdapter.SectionListEntity(SectionData(R.drawable.img_hot_doctor, it, provider, enabled = it.size >= 10, onMoreClick = {
                    AppRouter.openWeb(ApiConst.DOMAIN + "/m/department/doctorList")
                }, moreTxt = "更多医生")))
            }
            val videoList = videoList?.data?.take(10)
            CollectionUtils.ifNotNull(videoList) {
                val provider = HotArticleViewProvider(inflater)
                list.add(HomeAdapter.SectionListEntity(SectionData(R.drawable.img_famous_doctor_video, it, provider, enabled = it.size >= 10, onMoreClick = {
                    AppRouter.openWeb(ApiConst.DOMAIN + "/m/patientEducation/list?labelType=3")
                }, moreTxt = "更多视频")))
            }
            val articleList = articleList?.data?.take(10)
            CollectionUtils.ifNotNull(articleList) {
                val provider = HotArticleViewProvider(inflater)
                list.add(HomeAdapter.SectionListEntity(SectionData(R.drawable.img_hot_article, it, provider, enabled = it.size >= 10, onMoreClick = {
                    AppRouter.openWeb(ApiConst.DOMAIN + "/m/patientEducation/list?labelType=2")
                }, moreTxt = "更多文章")))
            }
            CollectionUtils.ifNotNull(home?.bottomBannerVOs) {
                list.add(HomeAdapter.BannerEntity(BannerData(it, "351:96")))
            }
            list.add(HomeAdapter.FooterEntity())
        }
        adapter.setNewData(list)
    }

    override fun clearH5(time: String) {
        // Clears the QbSdk web view cache and the app cache, then records the time passed in by
        // the presenter under "clear_h5_date" in the hn patient preference store.
        QbSdk.clearAllWebViewCache(requireContext(), true)
        CacheCleaner.clearCache()
        PreferenceStore.forHnPatient().putString("clear_h5_date", time)
    }

    /**
     * Builds the bottom quick dialog on every call. With onlyInspect true, the container
     * dialog_bottom_quick_ll is set to GONE while the other rows keep their listeners. Every
     * action row first checks login and opens the login page instead when the user is signed out.
     */
    private fun showBottomQuickDialog(onlyInspect: Boolean) {
        CallbackDialog(requireActivity(), R.layout.dialog_bottom_quick_inspect, setDrawer = true) {
            val ivClose = it.findViewById<ImageView>(R.id.dialog_bottom_quick_close_iv)
            val buyDrugLl = it.findViewById<LinearLayout>(R.id.dialog_bottom_quick_buy_drug_ll)
            val inspectLl = it.findViewById<LinearLayout>(R.id.dialog_bottom_quick_inspect_ll)
            val buyFindLl = it.findViewById<LinearLayout>(R.id.dialog_bottom_quick_buy_find_ll)
            val inspectFindLl = it.findViewById<LinearLayout>(R.id.dialog_bottom_quick_inspect_find_ll)
            val layoutAll = it.findViewById<LinearLayout>(R.id.dialog_bottom_quick_ll)
            layoutAll.visibility = if (onlyInspect) View.GONE else View.VISIBLE
            ivClose.setOnClickListener { _ ->
                it.dismiss()
            }
            buyDrugLl.setOnClickListener { _ ->
                if (!UserManager.isLoggedIn()) {
                    AppRouter.openLogin()
                   return@setOnClickListener
                }
                // The subscription is not kept anywhere; a true switch opens the drug list page,
                // false opens the patient list with tipType=1, and an error is only printed.
                homeRepository?.quickPurchaseOfMedicine()?.subscribe({ open ->
                    if (open) {
                        AppRouter.openWeb(ApiConst.DOMAIN + "/m/quickBuyMedicine/fastDrugList")
                    } else {
                        AppRouter.openWeb(ApiConst.DOMAIN + "/m/quickBuyMedicine/fastBuyPatientList?tipType=1")
                    }
                }, { error ->
                    error.printStackTrace()
                })
            }
            inspectLl.setOnClickListener { _ ->
                if (!UserManager.isLoggedIn()) {
                    AppRouter.openLogin()
                    return@setOnClickListener
                }
                handleInspect()
            }
            buyFindLl.setOnClickListener { _ ->
                if (!UserManager.isLoggedIn()) {
                    AppRouter.openLogin()
                    return@setOnClickListener
                }
                AppRouter.openWeb(ApiConst.DOMAIN + "/m/quickBuyMedicine/fastBuyPatientList?tipType=2&from=findDoctor")
            }
            inspectFindLl.setOnClickListener { _ ->
                if (!UserManager.isLoggedIn()) {
                    AppRouter.openLogin()
                    return@setOnClickListener
                }
                showLoadingDialog(false)
                // A loading dialog covers the switch request and is dismissed on both success and
                // error. Only a true switch opens the patient selection page; false and errors
                // both show the same toast.
                homeRepository?.getInspectEntranceSwitch()?.subscribe({open ->
                    dismissLoadingDialog()
                    if (open) {
                        AppRouter.openWeb(ApiConst.DOMAIN + "/m/inspection/selPatient?from=findDoctor")
                    } else {
                        ToastUtil.show("功能暂未开启")
                    }
                }, {
                    dismissLoadingDialog()
                    ToastUtil.show("功能暂未开启")
                })
            }
        }.show()
    }

    /**
     * Waits for both the entrance switch and checkHasInspect through zip and combines them into a
     * WrapObject2, on the io scheduler with results observed on the main thread. An error from
     * either source goes to the error branch.
     */
    @SuppressLint("CheckResult")
    private fun handleInspect() {
        showLoadingDialog(false)
        val inspectEntranceSwitch = homeRepository?.getInspectEntranceSwitch()
        val checkHasInspect = homeRepository?.checkHasInspect(3L)
        Observable.zip(inspectEntranceSwitch, checkHasInspect, BiFunction<Boolean, CheckHasInspectResp, WrapObject2<Boolean, CheckHasInspectResp>> { t1, t2 ->
            return@BiFunction WrapObject2<Boolean, CheckHasInspectResp>().apply {
                first = t1
                second = t2
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissLoadingDialog()
                    // Routing: with the switch on and an existing inspection, the applying page
                    // opens with its inspectApplyId (0 when that is null); with the switch on and
                    // none, patient selection opens; with the switch off, a toast is shown.
                    if (it.first == true) {
                        val data = it.second
                        if (data?.hasInspect == true) {
                            val inspectApplyId = (data?.inspectApplyId ?: 0L)
                            AppRouter.openWeb(ApiConst.DOMAIN + "/m/inspection/applying?inspectApplyId=$inspectApplyId")
                        } else {
                            AppRouter.openWeb(ApiConst.DOMAIN + "/m/inspection/selPatient")
                        }
                    } else {
                        ToastUtil.show("功能暂未开启")
                    }
                }, {
                    dismissLoadingDialog()
                    ToastUtil.show("功能暂未开启")
                })
    }

    override fun onCheckVersionFinish(versionResult: CheckVersionResult) {
        // Nothing is shown unless needUpdate() is true, and the dialog needs a non-null context().
        if (!versionResult.needUpdate()) {
            return
        }
        context()?.also {
            UpdateDialog(it, versionResult).show()
        }
    }

    /**
     * Inflates one row per call without a parent. Input that is not a HotDoctor gets the bare
     * layout with no bound data and no click handler.
     */
    class HotDoctorViewProvider(private val inflater: LayoutInflater) : ViewProvider {

        override fun getView(obj: Any): View {
            val item = inflater.inflate(R.layout.item_hot_doctor, null)
            if (obj is HotDoctorListBean.HotDoctor) {
                val tvTitle = item.findViewById<TextView>(R.id.tvHotDoctorTitle)
                val ivAvatar = item.findViewById<SimpleDraweeView>(R.id.ivHotDoctorAvatar)
                val tvDesc = item.findViewById<TextView>(R.id.tvHotDoctorGoodAt)
                val tvPercent = item.findViewById<TextView>(R.id.tvHotDoctorGoodPercent)
                val tvCount = item.findViewById<TextView>(R.id.tvHotDoctorPatientCount)
                tvTitle.text = "${obj.doctorName} ${obj.technicalLevel} ${obj.departmentName}"
                tvDesc.text = obj.goodAt
                // Formats the positive rate with one decimal, then drops a trailing ".0". For
                // example, 0.985 gives "98.5%", while 0.98 gives "98.0" and then "98%".
                var percent = String.format("%.1f", obj.positive * 100)
                if (percent.endsWith(".0")) {
                    val index = percent.indexOf(".0")
                    percent = percent.substring(0, index)
                }
                tvPercent.text = "$percent%"
                tvCount.text = "已接诊${obj.patientNumber}人"
                ivAvatar.setImageURI(obj.headPortrait)
                item.setOnClickListener {
                    AppRouter.openWeb(ApiConst.DOMAIN + "/m/doctor/detail/" + obj.id)
                }
            }
            return item
        }
    }

    /**
     * Used for both the video and the article sections. Input that is not an Article returns the
     * unbound layout.
     */
    class HotArticleViewProvider(private val inflater: LayoutInflater) : ViewProvider {

        override fun getView(obj: Any): View {
            val item = inflater.inflate(R.layout.item_hot_article, null)
            if (obj is HotArticleListBean.Article) {
                val tvTitle = item.findViewById<TextView>(R.id.tvHotArticleTitle)
                val ivAlbum = item.findViewById<SimpleDraweeView>(R.id.ivHotArticleAlbum)
                val ivAvatar = item.findViewById<SimpleDraweeView>(R.id.ivHotArticleAvatar)
                val tvAuthorName = item.findViewById<TextView>(R.id.tvHotArticleAuthorName)
                val tvReadCount = item.findViewById<TextView>(R.id.tvHotArticleReadCount)
                val authorPanel = item.findViewById<View>(R.id.flAuthorInfo)
                val tvDuration = item.findViewById<TextView>(R.id.tvHotArticleVideoDuration)

                tvTitle.text = obj.title
                tvReadCount.text = "阅读 ${obj.pv}"
                ivAlbum.setImageURI(obj.titlePicUrl)
                // The author panel is shown only when a doctor is attached, and its avatar and
                // name are bound only in that case.
                ViewUtils.setVisible(authorPanel, obj.doctor != null)
                obj.doctor?.also {
                    ivAvatar.setImageURI(it.doctorImage)
                    tvAuthorName.text = it.doctorName
                }
                // articleType 2 marks a video: only then is the duration shown, formatting
                // videoDuration as seconds, so 125 is passed as 125 seconds to
                // DurationUtils.format.
                ViewUtils.setVisible(tvDuration, obj.articleType == 2)
                if (obj.articleType == 2) { //视频
                    tvDuration.text = DurationUtils.format(obj.videoDuration.toLong(), TimeUnit.SECONDS)
                }
                item.setOnClickListener {
                    AppRouter.openWeb(ApiConst.DOMAIN + "/m/patientEducation/detail/" + obj.bizId)
                }
            }
            return item
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's cleanup runs after the base class's onDestroy.
        getHostPresenter()?.cleanup()
    }

    override fun getLayoutId(): Int {
        // Every ResourceIds.ViewId lookup in this fragment is made against the view inflated from
        // this layout.
        return R.layout.fragment_home
    }
}
