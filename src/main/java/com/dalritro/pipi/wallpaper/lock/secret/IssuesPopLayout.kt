/*
 * Popup panel that lists six fixed IssuesEnum entries in a vertical RecyclerView. It passes a
 * tapped entry, or a tap on the close icon, to an optional Listener. Inflation, wiring and loading
 * are deferred with post, so they run after construction finishes. A listener set after
 * construction is still used, because each callback reads the field at the moment it fires.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Null until setListener is called, and clicks made before then do nothing.
     */
    private var listener: Listener? = null

    private val adapter = IssuesSelectAdapter()

    init {
        post {
            setupView()
            initListeners()
            loadIssues()
        }
    }

    private fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        findViewById<RecyclerView>(R.id.popRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.popRecyclerView).adapter = adapter
    }

    private fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val enum = adapter.data[position]
            listener?.onIssueSelected(enum)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        val list = ArrayList<IssuesEnum>()
        list.add(IssuesEnum.issues_1)
        list.add(IssuesEnum.issues_2)
        list.add(IssuesEnum.issues_3)
        list.add(IssuesEnum.issues_4)
        list.add(IssuesEnum.issues_5)
        list.add(IssuesEnum.issues_6)
        // Hands the adapter this list, so the rows appear in the order they were added.
        adapter.setNewData(list)
    }

    interface Listener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The adapter starts with null data, and loadIssues fills it after the deferred setup has
     * attached the RecyclerView.
     */
    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list, null) {

        override fun convert(helper: BaseViewHolder, item: IssuesEnum) {
            helper.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }

    }

}
