/*
 * Inquiry-record screen, opened through its router path, with a title bar holding a back button
 * and a pull-to-refresh list driven by AIMyInquiryAdapter. The list has a header row and an
 * empty-state view whose button opens the department list through DepartmentListClickListener. The
 * Dagger component fills in the repository while the activity is being constructed. Refresh and
 * load-more gestures only move the page counter and then end the gesture's animation at once.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import javax.inject.Inject

/**
 * 问诊记录页
 */
@Route(path = "/my_doc/my_inquiry_record")
class AIMyInquiryRecord : BaseTitleActivity(), OnRefreshLoadMoreListener {

    /**
     * Set by the inject call in the init block, so it is assigned as soon as construction finishes
     * and before any overridden lifecycle method runs.
     */
    @Inject
    lateinit var repository: MainRepository

    private lateinit var mAdapter: AIMyInquiryAdapter
    /**
     * One-based page number: onRefresh sets it back to 1 and onLoadMore adds one per gesture.
     */
    private var page = 1
    private val pageSize = 10
    init {
        DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
    }

    override fun initData() {
        // Configures the base activity's title bar; the back icon closes this screen with
        // finish().
        builder.apply {
            setLeftIcon(R.drawable.img_web_back).setLeftClickListener(View.OnClickListener {
                finish()
            }).setTitle("我的问诊")
        }
    }

    override fun initView() {
        // The layout manager is set first so the list can lay out once the adapter is attached
        // below.
        getCachedView<RecyclerView>(ResourceIds.ViewId.recyclerView).layoutManager = LinearLayoutManager(this)
        // Passing the RecyclerView with attachToRoot false gives the header the parent's layout
        // params without adding it to the view tree; the adapter places it.
        val headView = LayoutInflater.from(this).inflate(R.layout.head_aimyinquiry_layout, getCachedView<RecyclerView>(ResourceIds.ViewId.recyclerView), false)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_aimyinquiry_layout, getCachedView<RecyclerView>(ResourceIds.ViewId.recyclerView), false)
        // The empty view's button sends the user to the department list so they can register when
        // there are no records.
        emptyView.findViewById<TextView>(R.id.tv_goRegistration).setOnClickListener(DepartmentListClickListener)
        getCachedView<SmartRefreshLayout>(ResourceIds.ViewId.refreshLayout).apply {
            // This activity receives both the refresh and load-more callbacks.
            setOnRefreshLoadMoreListener(this@AIMyInquiryRecord)
            setEnableLoadMore(true)
        }
        getCachedView<RecyclerView>(ResourceIds.ViewId.recyclerView).apply {
            mAdapter = AIMyInquiryAdapter(this)
            adapter = mAdapter
            // Header and empty view are added after the adapter is created, because they belong to
            // the adapter and not to the RecyclerView.
            mAdapter.addHeaderView(headView)
            mAdapter.setEmptyView(emptyView)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_aimyinquiry_record
    }

    /**
     * Only resets the page counter to 1; no request is issued here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page, then ends the load-more animation straight away.
        page++
        refreshLayout.finishLoadMore()
    }
}
