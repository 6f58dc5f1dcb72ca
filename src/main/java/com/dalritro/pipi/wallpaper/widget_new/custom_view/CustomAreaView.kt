/*
 * Shows the city and district chosen for a widget's custom-area weather setting and lets the user
 * change it through a selection dialog. bindWeather stores the config, then either reuses a cached
 * device location or asks the location helper for one. applyLocation decides whether the fresh
 * location or the stored one is shown. notifyLocation writes that choice back into the config,
 * updates the name label and informs the listener. Clicking the view logs a tracking event and
 * opens the dialog, and the dialog's pick goes through notifyLocation marked as coming from the
 * user.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * @description: 自选地时使用的view
 */
class CustomAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Config set by bindWeather; it is null before binding or after the view is set to GONE, and
     * applyLocation then returns early.
     */
    private var weather: EditConfig.CustomAreaWeather? = null
    /**
     * Last location delivered by the helper, cached so a later bindWeather call reuses it instead
     * of requesting again.
     */
    private var location: LocationBean? = null
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(context) }
    /**
     * Lazy, so one dialog is built and reused; isDestroyOnDismiss(false) keeps it alive between
     * shows. Its picks are passed on with fromUser = true.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationListener {
                override fun onLocationSelected(location: LocationBean) {
                    notifyLocation(location, true)
                }
            })
    }
    var listener: LocationListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)

        setOnClickListener {
            // The click does nothing unless the context is an Activity, because the dialog builder
            // needs one.
            val activity = context as? Activity ?: return@setOnClickListener
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    pageSource = WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                    trackName = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                    widgetType = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                )
            )
            showSelectDialog(activity)
        }
    }

    private fun showSelectDialog(activity: Activity) {
        DialogFactory.Builder(activity)
            .dismissOnBackPressed(false)
            .isDestroyOnDismiss(false)
            .hasStatusBarShadow(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(selectDialog)
            .show()
    }

    private fun observeHelper() {
        widgetDetailLocationHelper.requestLocation(
            onLocation = {
                location = it
                applyLocation(it)
            },
            onError = {
                applyLocation(null)
            }
        )
    }

    /**
     * On a failed lookup (null) the stored config location is shown again. Otherwise the dialog is
     * told the new position, and a stored location with source 0 is replaced by it while any other
     * source is kept. For example, with a stored source of 1, a new fix leaves the label on the
     * stored city.
     */
    private fun applyLocation(newLocation: LocationBean?) {
        if (newLocation == null) {
            notifyLocation(weather?.locationBean ?: return)
        } else {
            // 定位更新
            selectDialog.setCurrentLocation(newLocation)
            // Returning here when no config is bound still leaves the dialog updated with the new
            // position.
            val current = weather?.locationBean ?: return
            if (current.source == 0) {
                notifyLocation(newLocation)
            } else {
                notifyLocation(current)
            }
        }
    }

    /**
     * fromUser defaults to false, so updates driven by location lookups can be told apart from
     * dialog picks.
     */
    private fun notifyLocation(newLocation: LocationBean, fromUser: Boolean = false) {
        weather?.locationBean = newLocation
        findViewById<TextView>(R.id.tvName).text = newLocation.cityAndDistrict().toString()
        listener?.onLocationChanged(newLocation, fromUser)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            weather = null
        }
    }


    /**
     * The label is filled only after this call, since location results that arrive with no bound
     * config change nothing but the dialog.
     */
    fun bindWeather(w: EditConfig.CustomAreaWeather) {
        weather = w

        if (location != null) {
            applyLocation(location!!)
        } else {
            observeHelper()
        }

    }


    interface LocationListener {
        fun onLocationChanged(newLocation: LocationBean, fromUser: Boolean)
    }
}
