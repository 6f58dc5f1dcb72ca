/*
 * Gets a one-time current device location and turns it into a LocationBean by reverse geocoding.
 * Success or failure goes to a caller-supplied Consumer on the UI thread. requestLocation checks
 * permissions, picks a provider with selectProvider, then asks LocationManagerCompat for a fix on
 * a new single-thread executor. toLocationBean geocodes that fix on the same executor thread. A
 * destroy observer is registered only for a FragmentActivity context. It sets the shared cancelled
 * flag, which stops new requests and drops results that arrive later.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringDecoder

class LocationFetcher(private val context: Context) {
    /**
     * Looked up once at construction and reused by selectProvider and the current-location
     * request.
     */
    private val locationManager: LocationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager

    // Set once the hosting activity is destroyed; pending results are then dropped.
    private var cancelled: Boolean = false

    /**
     * Only a FragmentActivity context gets the destroy hook; with any other context cancelled
     * stays false and results are always delivered.
     */
    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    cancelled = true
                }
            })
        }
    }

    fun requestLocation(callback: Consumer<Result<LocationBean>>) {
        // Once cancelled, the callback is not invoked at all, so the caller gets no failure
        // either.
        if (cancelled) return
        // Fails only when both permissions are denied; either one being granted is enough to
        // continue.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
        ) {
            ThreadUtils.runOnUiThread { callback.accept(Result.failure(IllegalStateException(StringDecoder.decode("")))) }
            return
        }
        val provider = selectProvider()
        if (provider.isEmpty()) {
            ThreadUtils.runOnUiThread { callback.accept(Result.failure(IllegalStateException(StringDecoder.decode("")))) }
            return
        }
        val executor = Executors.newSingleThreadExecutor()
        // The lambda runs on executor rather than the UI thread, which lets toLocationBean make
        // its blocking Geocoder call inside it.
        LocationManagerCompat.getCurrentLocation(locationManager, provider, null, executor) { loc: Location? ->
            if (cancelled) return@getCurrentLocation
            val result: Result<LocationBean> = if (loc == null) {
                Result.failure(IllegalStateException(StringDecoder.decode("")))
            } else {
                Tag.locationTag.defaultTag(StringDecoder.decode("") + loc.latitude + StringDecoder.decode("") + loc.longitude)
                val bean = toLocationBean(loc)
                // A fix that cannot be geocoded becomes a failure, so its coordinates are not
                // passed on.
                if (bean != null) Result.success(bean) else Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
            // Both branches are posted here, so the callback always runs on the UI thread.
            ThreadUtils.runOnUiThread { callback.accept(result) }
        }
    }

    // Picks the first enabled provider out of two candidates, or "" when neither is enabled.
    private fun selectProvider(): String {
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun toLocationBean(loc: Location): LocationBean? {
        return try {
            val geocoder = Geocoder(context)
            // At most one address is requested; missing address fields become empty strings, and
            // the last constructor argument is fixed at 1.
            val addrs = geocoder.getFromLocation(loc.latitude, loc.longitude, 1)
            if (addrs.isEmpty()) null else {
                val address = addrs[0]
                val bean = LocationBean(loc.latitude, loc.longitude, address.countryName ?: "", address.adminArea ?: "", address.locality ?: "", address.subLocality ?: "", 1)
                Tag.locationTag.defaultTag(StringDecoder.decode("") + bean)
                bean
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
