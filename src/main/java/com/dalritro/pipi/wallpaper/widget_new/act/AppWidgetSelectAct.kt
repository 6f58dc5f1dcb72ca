/*
 * Hosts one fragment for choosing content for a home-screen widget, identified by an app widget id
 * in the launch intent. createIntent builds that intent. handleIntent runs from initWidgets for
 * the first intent and from onNewIntent for later ones. It logs an event, reads the id and a
 * source string, sets the title from WidgetSizeTable, and swaps in either a WidgetCategoryFragment
 * or a MyWidgetFragment in edit mode. Between initView and onDestroy the activity listens on
 * EventBus. When an AppWidgetId event matches the stored id, it starts a decoded intent and
 * closes.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetId
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetSizeTable

class AppWidgetSelectAct : BaseActivity() {
    companion object {

        @JvmField
        val titleKey = StringCodec.decode("")

        /**
         * FLAG_ACTIVITY_NEW_TASK is added so the intent can be started from a non-activity
         * context.
         */
        fun createIntent(
            context: Context,
            appWidgetId: Int,
            sourceKey: String
        ): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(StringCodec.decode(""), appWidgetId)
                putExtra(StringCodec.decode(""), sourceKey)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Compared against incoming AppWidgetId events, so it only matches once handleIntent has
     * stored the id from the intent.
     */
    private var widgetId: Int = -1

    /**
     * Remembers the last fragment added, so the next handleIntent call can remove it and the
     * container holds only one fragment.
     */
    private var currentFragment: BaseFragment? = null

    private fun handleIntent(intent: Intent) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        widgetId = intent.getIntExtra(StringCodec.decode(""), AppWidgetManager.INVALID_APPWIDGET_ID)
        // A missing extra falls back to a decoded default rather than null, so the comparison
        // below always has a string.
        val source = intent.getStringExtra(titleKey) ?: StringCodec.decode("")
        findViewById<TextView>(R.id.tvTitle).setText(WidgetSizeTable.getSizeGroup(source))
        // The removal of the old fragment and the addition of the new one are committed in a
        // single transaction.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            fragmentTransaction.remove(it)
        }
        val fragment: BaseFragment
        // For example, a source equal to the decoded constant opens the category fragment with
        // superWidgetFlag true. Every other source value opens MyWidgetFragment with that source.
        if (source == StringCodec.decode("")) {
            val myWidgetFragment = WidgetCategoryFragment()
            fragment = myWidgetFragment
            myWidgetFragment.categoryCode = StringCodec.decode("")
            myWidgetFragment.superWidgetFlag = true
            myWidgetFragment.widgetId = widgetId
        } else {
            val myWidgetFragment = MyWidgetFragment()
            fragment = myWidgetFragment
            myWidgetFragment.sourceKey = source
            myWidgetFragment.widgetId = widgetId
            // This is called before the transaction below adds the fragment.
            myWidgetFragment.enterEditMode()
        }
        currentFragment = fragment
        fragmentTransaction.add(R.id.flContainer, fragment)
            .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }

    override fun initView() {
        super.initView()
        // This registration pairs with the unregister in onDestroy, so onMessageEvent can only
        // fire between those two calls.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so startActivity and finish run on the UI thread. Events for
     * any other widget id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(m: AppWidgetId) {
        if (m.appWidgetId == widgetId) {
            val intent = Intent(StringCodec.decode(""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringCodec.decode(""))
            startActivity(intent)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // Runs again for a reused instance, so the new id and source replace the previous
        // fragment.
        handleIntent(intent)
    }

    override fun initWidgets() {
        super.initWidgets()
        val intent = intent ?: return
        // Handles the launch intent; a null intent leaves widgetId at -1 and adds no fragment.
        handleIntent(intent)
    }

    override fun bindBackClick() {
        super.bindBackClick()
        // The close button logs an event before finishing.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode("")
                )
            )
            finish()
        }
        // The guide text logs an event and opens a course dialog, and the activity stays open.
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode("")
                )
            )
            CourseDialogHelper.showNewWidgetCourse(this)

        }
    }
}
