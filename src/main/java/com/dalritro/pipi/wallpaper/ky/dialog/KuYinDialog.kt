/*
 * Shows a full-screen popup whose web view loads a URL made of a decoded base plus a per-device
 * identifier, and turns messages from the page's JavaScript bridge into calls on the supplied
 * callback. onCreate loads the page and registers a bridge object. That object's listener switches
 * to the main thread and then either dismisses the popup or parses a JSON result. handleResult
 * dismisses first, then maps the parsed result field to cancel, success or fail. onShow and
 * onDismiss each report a tracking event.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.KuYinListener
import unnamed.PageTracker
import unnamed.StringCodec

class KuYinDialog(
   var activity: Activity,
   var kuYinCallback: KuYinCallback
) :
   BaseFullScreenPopupView(activity) {

   /**
    * Computed once, on the first read of url, so the device id is captured at that moment and
    * later changes are not reflected.
    */
   private val urlLazy = lazy {
      if (AppConfig.isDebug()) {
         StringCodec.decode("") + customUUID
      } else {
         StringCodec.decode("") + customUUID
      }
   }

   val url by urlLazy

   /**
    * Recomputed on each read by joining the configured prefix and the device id with an
    * underscore, e.g. prefix "p" and id "abc" give "p_abc".
    */
   private val customUUID
      get() = AppConfig.uuidPrefix() + "_" + DeviceInformation.getDeviceId()


   private fun onCloseRequested() {
      dismiss()
   }

   /**
    * Dismissal is requested before dispatching. A result equal to none of the three decoded
    * constants is reported as a failure through the else branch.
    */
   private fun handleResult(resultJson: String) {
      dismiss()
      when (GsonUtils.fromJson(resultJson, ResultBean::class.java).result) {
         StringCodec.decode("") -> {
            kuYinCallback.cancel()
         }

         StringCodec.decode("") -> {
            kuYinCallback.success()
         }

         StringCodec.decode("") -> {
            kuYinCallback.fail()
         }

         else -> {
            kuYinCallback.fail()
         }
      }
   }

   override fun onShow() {
      super.onShow()
      PageTracker.trackShow()
      EventTracker.track(
         StringCodec.decode(""),
         objectParams = EventTracker.buildParams(
            action = StringCodec.decode(""),
            type = StringCodec.decode(""),
            title = StringCodec.decode("")
         )
      )
   }

   override fun onCreate() {
      super.onCreate()
      Tag.log(StringCodec.decode("") + url)
      findViewById<KuYinWebView>(R.id.kyWb).loadUrl(url)
      findViewById<KuYinWebView>(R.id.kyWb)
         .addJsInterface(
            KuYinJsInject().also {
               it.setListener(
                  object : KuYinListener {

                     override fun close() {
                        // Bridge callbacks are posted to the main thread before any UI work, so
                        // the dialog is only dismissed from there.
                        runOnMain {
                           onCloseRequested()
                        }
                     }

                     override fun subscribeResult(resultJson: String) {
                        Tag.log(StringCodec.decode("") + resultJson)
                        runOnMain {
                           handleResult(resultJson)
                        }
                     }

                  })
            },
            StringCodec.decode("")
         )
      onPageReady()
   }

   override fun onDismiss() {
      super.onDismiss()
      EventTracker.track(
         StringCodec.decode(""),
         objectParams = EventTracker.buildParams(
            action = StringCodec.decode(""),
            type = StringCodec.decode(""),
            localId = StringCodec.decode(""),
            title = StringCodec.decode("")
         )
      )
   }

   private fun onPageReady() {

   }

   override fun getImplLayoutId(): Int {
      return R.layout.dialog_ku_yin
   }
}
