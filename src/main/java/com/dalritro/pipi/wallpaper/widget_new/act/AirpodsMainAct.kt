/*
 * Runs a screen for setting up an AirPods-style pop-up widget: a horizontal list of styles, a live
 * preview of the chosen style and a name field, with the choice stored through AirpodsManager.
 * initData shows a progress bar and asks the presenter for the styles, and onItemsReceived fills
 * the adapter, picks the entry matching the inherited type and refreshes the preview. Tapping the
 * add button hands the selected bean to the presenter's showRewardAd. onErrorCode opens a
 * permission dialog whose result code 0 saves the config. updateStatusTexts fills hintText,
 * lastWidgetCode and statusText, which the dialog and every tracked event read, and the
 * companion's click handlers take the activity as an explicit argument.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import unnamed.AirpodsItem
import unnamed.CourseDialogHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.UserManager

class AirpodsMainAct : BaseWidgetActivity(), ResultCallback4 {

    /**
     * Built on first access, and setAirpodsView registers this activity with the controller at
     * that moment, before the controller's first use.
     */
    private val presenter by lazy { IslandWidgetController().also { it.setAirpodsView(this) } }
    /**
     * Holds the style list and the selected position; selectedItem stays null until a position is
     * set, and several methods return early in that case.
     */
    private val styleAdapter = AirpodsStyleAdapter()

    /**
     * These three texts start blank and keep those blank values until updateStatusTexts runs after
     * the first selection, so early dialogs and events carry them.
     */
    private var hintText: String = ""
    private var lastWidgetCode: String = ""
    private var statusText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from a saved state: restart from the launcher
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this@AirpodsMainAct, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-reads only the saved name and widget code; the style list is not fetched again.
        loadConfig()
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun onItemsReceived(list: ArrayList<AirpodsItem>) {
        UserManager.hideProgressBar(this)
        // An empty list still hides the progress bar but leaves the adapter and preview as they
        // were.
        if (list.isEmpty()) return
        styleAdapter.setList(list)
        val currentCode = type
        // Example: with three items and the second matching type, selectedIndex is 1; with no
        // match indexOfFirst gives -1, takeIf turns it into null and the first item (0) is
        // selected.
        val selectedIndex = list.indexOfFirst {
            it.getBean().getWidgetCode() == currentCode
        }.takeIf { it >= 0 } ?: 0
        updatePreview(selectedIndex)
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onErrorCode(errCode: Int) {
        // errCode itself is not inspected; the dialog gets the texts from the latest
        // updateStatusTexts call, and any result other than 0 leaves the config unsaved.
        val dialog = AirpodsPermissionDialog(this@AirpodsMainAct, hintText, lastWidgetCode, statusText) { code ->
            if (code == 0) {
                saveConfig()
            }
        }
        DialogFactory.DialogBuilder(this@AirpodsMainAct)
            .setDialog(dialog)
            .show()
    }

    override fun initData() {
        super.initData()
        UserManager.showProgressBar(activity = this)
        presenter.loadAirpodsWidgets()
    }

    override fun initWidgets() {
        super.initWidgets()
        // The same dimension is used for width and height, forcing a square preview of the widget.
        val panelSize = getDimen(this@AirpodsMainAct, R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer)
            .setForceWidgetSize(intArrayOf(panelSize, panelSize))
        // Runs before the adapter is attached, so the stored name and widget code are in place
        // when items arrive.
        loadConfig()
        findViewById<RecyclerView>(R.id.rvStyle).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = styleAdapter
        }
        SpanUtils.with(findViewById<TextView>(R.id.tvPreview))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
        // Below Android 12 (API 31) both problem texts are hidden; from 12 on, the description is
        // built from coloured segments with one clickable segment that calls onProblemClick.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById<TextView>(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) { _ ->
                    onProblemClick(this@AirpodsMainAct)
                }
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.close).setOnClickListener { view -> onCloseClick(this@AirpodsMainAct, view) }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener { view -> onPreviewClick(this@AirpodsMainAct, view) }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { view -> onCloseWidgetClick(this@AirpodsMainAct, view) }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener { view -> onAddWidgetClick(this@AirpodsMainAct, view) }
        // The pop view is hidden on dismiss and made visible again by onPreviewClick before show()
        // is called.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = (object :
            AirpodsPopView.DismissListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }
        })
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            onStyleItemClick(this@AirpodsMainAct, adapter, view, position)
        }
        // Typing only updates the preview; the name is stored only when saveConfig reads the
        // field.
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                onNameChanged(this@AirpodsMainAct, text)
            }
        })
    }

    /**
     * The type argument is ignored; every call just hides the progress bar.
     */
    override fun dismissLoading(type: Int) {
        UserManager.hideProgressBar(this)
    }

    private fun updatePreview(position: Int) {
        // The position is applied before selectedItem is read, so the lookup sees the new
        // selection; if it is still null the previous preview stays.
        styleAdapter.setSelectedPosition(position)
        val selected = styleAdapter.selectedItem ?: return
        val button = findViewById<AddWidgetButton>(R.id.abSetting)
        updateButtonIcon(selected.getBean(), button)
        findViewById<AirpodsView>(R.id.airpodsPreview).setWidgetCode(selected.getBean().getWidgetCode() ?: "")
        // Fixed sample values are shown in the preview and pop view rather than a live battery
        // reading.
        findViewById<AirpodsView>(R.id.airpodsPreview).updateBattery(100, true)
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setDeviceName(selected.getBean().getWidgetCode() ?: "")
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setAirpodsStatus(100, true)
        // The typed name is read back from the field so switching styles keeps it on the preview.
        val currentName = findViewById<CustomEditText>(R.id.etName).text.toString()
        updateNamePreview(currentName)
        updateStatusTexts()
    }

    // Texts handed to the permission dialog and to the tracked events
    private fun updateStatusTexts() {
        // Must run after the selection changes, since both the dialog and trackEvent read the
        // fields it sets.
        val selected = styleAdapter.selectedItem ?: return
        val code = selected.getBean().getWidgetCode() ?: ""
        hintText = when {
            // For the first matching source, the hint gets type appended when the selected code
            // differs from type, and source appended otherwise; sources matching none of the keys
            // give a blank hint.
            source == StringDecoder.decode("") -> {
                if (code != type) StringDecoder.decode("") + type else StringDecoder.decode("") + source
            }
            source == StringDecoder.decode("") -> StringDecoder.decode("")
            source == StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        lastWidgetCode = code
        // A missing vipStatus is treated as 2. Example: null status and no VIP gives the first
        // text; status 0 gives one of two texts depending on isSupported(); status 1 has its own
        // text; any other value blanks it.
        val vipStatus = selected.getBean().vipStatus ?: 2
        val hasAnyVip = UserManager.hasAnyVip()
        statusText = when {
            hasAnyVip || vipStatus == 2 -> StringDecoder.decode("")
            vipStatus == 0 -> {
                if (!NewAppWidgetManager.isSupported()) StringDecoder.decode("")
                else StringDecoder.decode("")
            }
            vipStatus == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun updateNamePreview(text: String?) {
        // A null or empty name falls back to a decoded default, shown on both the pop view and the
        // preview title.
        val displayText = if (text.isNullOrEmpty()) StringDecoder.decode("") else text
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setPopText(displayText)
        findViewById<AirpodsView>(R.id.airpodsPreview).setTitle(displayText)
    }

    private fun loadConfig() {
        // The close button's visibility is updated first; the adapter then gets the stored widget
        // code, but the preview is not refreshed here.
        updateCloseVisibility()
        val config = AirpodsManager.getInstanceLazy().loadConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        styleAdapter.setWidgetCode(config.widgetCode)
    }

    private fun saveConfig() {
        // Nothing is saved without a selection; the config pairs the selected widget code with the
        // field's current text.
        val selected = styleAdapter.selectedItem ?: return
        val widgetCode = selected.getBean().getWidgetCode() ?: ""
        val customName = findViewById<CustomEditText>(R.id.etName).text?.toString() ?: ""
        val config = AirpodsConfig(widgetCode, customName)
        AirpodsManager.getInstanceLazy().saveConfig(config)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading after the save updates the close button and the fields from what was just
        // stored.
        loadConfig()
        // The last argument is chosen by whether the saved name has any characters.
        trackEvent("", StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(if (config.customName.length > 0) "" else ""))
    }

    private fun updateCloseVisibility() {
        val hasSaved = AirpodsManager.getInstanceLazy().hasSavedConfig()
        // The close button is visible only while a saved config exists.
        findViewById<TextView>(R.id.tvClose).visibility = if (hasSaved) View.VISIBLE else View.GONE
    }

    private fun trackEvent(
        eventName: String,
        itemId: String = StringDecoder.decode(""),
        content: String = "",
        isRemember: String = "",
        isPermissionOnly: String = StringDecoder.decode("")
    ) {
        // The extra arguments are mapped by name: hintText goes in as taskId, isRemember as
        // darkModel and lastWidgetCode as widgetCode, with statusText passed alongside.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                isPermissionOnly,
                eventName,
                itemId,
                content,
                statusText,
                taskId = hintText,
                darkModel = isRemember,
                widgetCode = lastWidgetCode
            )
        )
    }

    companion object {
        /**
         * Puts the widget code and a second decoded extra on the intent; the caller's context must
         * be able to start an activity directly.
         */
        fun start(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun startNewTask(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // Needed when the context is not an Activity, since Android requires a new task in
            // that case.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWithExtra(context: Context, widgetCode: String, extra: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            // Same as start, with a caller-supplied string stored under one more decoded key.
            intent.putExtra(StringDecoder.decode(""), extra)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        @JvmStatic
        fun onProblemClick(act: AirpodsMainAct) {
            CourseDialogHelper.showAccessibleCourse(act)
        }

        @JvmStatic
        fun onCloseClick(act: AirpodsMainAct, view: View) {
            act.finish()
        }

        @JvmStatic
        fun onPreviewClick(act: AirpodsMainAct, view: View) {
            act.trackEvent(StringDecoder.decode(""))
            act.findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
            act.findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
        }

        @JvmStatic
        fun onCloseWidgetClick(act: AirpodsMainAct, view: View) {
            // Clears the stored config, then re-reads so the name, widget code and close button
            // follow what storage now holds.
            AirpodsManager.getInstanceLazy().clearConfig()
            act.loadConfig()
        }

        @JvmStatic
        fun onAddWidgetClick(act: AirpodsMainAct, view: View) {
            // The event is tracked before the selection check, so it is sent even when nothing is
            // selected.
            act.trackEvent(StringDecoder.decode(""))
            val selected = act.styleAdapter.selectedItem ?: return
            act.presenter.showRewardAd(act, null, selected.getBean(), 4)
        }

        @JvmStatic
        fun onStyleItemClick(act: AirpodsMainAct, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes the adapter's data directly. Tapping the already selected style
            // returns without any preview change or tracking.
            val item = act.styleAdapter.data[position]
            val styleAfterRewardAd = act.styleAdapter.selectedItem
            val isAlreadySelected = item.getBean().getWidgetCode() == styleAfterRewardAd?.getBean()?.getWidgetCode()
            if (isAlreadySelected) return
            val airpodsStyle = item.getStyle()
            // updatePreview then sets the preview's widget code again, this time from the selected
            // bean's widget code.
            act.findViewById<AirpodsView>(R.id.airpodsPreview).setWidgetCode(airpodsStyle.resName)
            act.updatePreview(position)
            act.trackEvent(StringDecoder.decode(""), content = airpodsStyle.name)
        }

        @JvmStatic
        fun onNameChanged(act: AirpodsMainAct, text: String?) {
            // Only the preview texts change; nothing is persisted here.
            act.updateNamePreview(text)
        }
    }
}
