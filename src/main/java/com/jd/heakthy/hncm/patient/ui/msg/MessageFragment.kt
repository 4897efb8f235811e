/*
 * Shows message groups and the unread count in the title, both fetched from MainRepository each
 * time the page becomes visible. initViews injects the repository and sets up the list. It must
 * run before onVisible, whose two requests dereference the repository with !!. A failed group
 * request shows the empty state, and a failed count request shows the plain title.
 */
package com.jd.heakthy.hncm.patient.ui.msg

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.MessageBean
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder
import com.jd.healthy.smartmedical.base.utils.setVisible
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import javax.inject.Inject

/**
 * 消息：消息分组及未读数，每次切到该页时刷新
 */
class MessageFragment : BaseFragment() {

    @Inject
    @JvmField
    var repository: MainRepository? = null

    /**
     * Assigned in initViews. Calling showGroups before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MessageAdapter

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initViews() {
        // This injection fills repository, which onVisible reads with !!.
        DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.rvMessage)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = MessageAdapter(recyclerView)
        recyclerView.adapter = adapter
    }

    override fun onVisible() {
        super.onVisible()
        // Each visible event starts two new requests, and both disposables are handed to
        // addDisposable.
        addDisposable(repository!!.getMessageGroup().subscribe({ showGroups(it) }, { showGroups(emptyList()) }))
        addDisposable(repository!!.refreshUnreadCount().subscribe({ showUnread(it.msgCenter) }, { showUnread(0) }))
    }

    private fun showGroups(groups: List<MessageBean>) {
        // Copies into a new ArrayList, so the adapter never holds the caller's list.
        adapter.setNewData(ArrayList(groups))
        // The empty hint follows the new list. It shows for zero groups, including after an error.
        mRootView.findViewById<TextView>(R.id.tvMsgEmpty).setVisible(groups.isEmpty())
    }

    private fun showUnread(count: Int) {
        // With 3 unread, the title is msg_title_unread formatted with 3. A count of 0 or less
        // shows the message tab's name.
        mRootView.findViewById<TextView>(R.id.tvMsgTitle).text =
                if (count > 0) getString(R.string.msg_title_unread, count) else getString(R.string.home_tab_message)
    }

    private class MessageAdapter(rv: RecyclerView) : BaseQuickAdapter<MessageBean, BaseViewHolder>(rv, R.layout.item_message_group, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: MessageBean, position: Int, isScrolling: Boolean) {
            holder.getView<TextView>(R.id.tvMsgNotice).text = item.lastMessageNotice
            holder.getView<TextView>(R.id.tvMsgTime).text = item.updateTime
            holder.getView<TextView>(R.id.tvMsgCount).apply {
                text = item.newMessageNumber.toString()
                // The count text is always set. Only its visibility depends on the count being
                // above 0.
                setVisible(item.newMessageNumber > 0)
            }
        }
    }
}
