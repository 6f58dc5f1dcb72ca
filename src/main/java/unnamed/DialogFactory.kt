/*
 * The builder keeps the dismiss, shade, animation and listener options in its own fields and
 * writes them into the popup only in show(). So the order of option calls does not matter, except
 * that the last content or listener call wins. The many same-signature methods are aliases, each
 * routing to one setter per option. Builder and PopupHelper.DialogBuilder are empty subclasses
 * that offer the builder under other names. DialogListener turns a popup's attach and detach into
 * EventBus events.
 */
package unnamed

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * XPopup-builder style: options first, then the popup to show, then show(). Options the popup stand-in has no
 * room for (drag, full width/screen, style, status-bar shadow, destroy on dismiss, auto dismiss) are accepted and
 * have no effect.
 */
object DialogFactory {

    /**
     * Declared open so the empty subclasses Builder and PopupHelper.DialogBuilder can reuse it
     * unchanged.
     */
    open class DialogBuilder(private val context: Context) {
        private var popup: BasePopupView? = null
        /**
         * Back, outside touch and shade all default to true. A builder given only content
         * therefore shows a shaded popup that dismisses on back or on an outside touch.
         */
        private var backDismiss = true
        private var outsideDismiss = true
        private var shadow = true
        /**
         * When null, the popup keeps its own shade colour.
         */
        private var shadowColor: Int? = null
        /**
         * When null, the popup keeps its existing animation and gets no attach listener.
         */
        private var animation: PopupAnimation? = null
        private var listener: DialogListener? = null

        // content
        fun asCustom(view: BasePopupView?) = apply { popup = view }
        fun setDialog(view: BasePopupView?) = asCustom(view)
        fun setView(view: BasePopupView?) = asCustom(view)
        fun setContent(view: BasePopupView?) = asCustom(view)
        fun setCustomDialog(view: BasePopupView?) = asCustom(view)
        fun dialog(view: BasePopupView?) = asCustom(view)
        fun attach(view: BasePopupView?) = asCustom(view)
        fun setCustomView(view: BasePopupView?) = asCustom(view)
        fun withPopup(view: BasePopupView?) = asCustom(view)
        fun setCustomPopup(view: BasePopupView?) = asCustom(view)
        fun setContentView(view: BasePopupView?) = asCustom(view)
        fun withDialog(view: BasePopupView?) = asCustom(view)
        fun setPopupView(view: BasePopupView?) = asCustom(view)
        fun content(view: BasePopupView?) = asCustom(view)
        fun bindDialog(view: BasePopupView?) = asCustom(view)
        fun attachDialog(view: BasePopupView?) = asCustom(view)

        // Back and touch outside
        fun setCancelable(cancelable: Boolean) = apply { backDismiss = cancelable; outsideDismiss = cancelable }
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)
        /**
         * setCancelable sets both flags, and these setters change only one. For example,
         * setCancelable(false) then dismissOnTouchOutside(true) leaves back disabled and outside
         * touch enabled.
         */
        fun dismissOnBackPressed(dismiss: Boolean) = apply { backDismiss = dismiss }
        fun setBackPressable(dismiss: Boolean) = dismissOnBackPressed(dismiss)
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { outsideDismiss = dismiss }
        fun setCanceledOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)
        fun setDismissOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)
        fun setDismissOnTouch(dismiss: Boolean) = dismissOnTouchOutside(dismiss)
        fun setTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        // the shade behind the popup
        fun setDimEnabled(dim: Boolean) = apply { shadow = dim }
        fun setDimBehind(dim: Boolean) = setDimEnabled(dim)
        fun setFlag(dim: Boolean) = setDimEnabled(dim)
        /**
         * Only the decoration's shadow flag is read.
         */
        fun setDecoration(decoration: DialogDecoration) = setDimEnabled(decoration.shadow)
        fun setBackgroundColor(color: Int) = apply { shadowColor = color }
        fun setColor(color: Int) = setBackgroundColor(color)

        fun setPopupAnimation(anim: PopupAnimation) = apply { animation = anim }
        fun setAnimation(anim: PopupAnimation) = setPopupAnimation(anim)
        fun setListener(l: DialogListener) = apply { listener = l }

        fun enableDrag(enable: Boolean) = this
        fun isDestroyOnDismiss(destroy: Boolean) = this
        fun hasStatusBarShadow(has: Boolean) = this
        fun setFullWidth(full: Boolean) = this
        fun setFullScreen(full: Boolean) = this
        fun setStyle(style: Int) = this
        fun setAutoDismiss(auto: Boolean) = this

        /** Shows the popup given last over the builder's activity and returns it. */
        fun show(): BasePopupView {
            // Throws when no content setter was called, or when the last one was given null.
            val view = popup ?: throw IllegalStateException("no popup to show")
            // These writes come before view.show(), so the popup already has them when it shows.
            view.popupInfo.isDismissOnBackPressed = backDismiss
            view.popupInfo.isDismissOnTouchOutside = outsideDismiss
            view.popupInfo.hasShadowBg = shadow
            animation?.let { view.popupInfo.popupAnimation = it }
            // The listener is attached before show(), so this showing already posts
            // DialogShowEvent.
            listener?.let { view.addOnAttachStateChangeListener(it) }
            view.show()
            // The colour is applied after show(), and only while the shade is enabled and isShow
            // is already true. Otherwise the popup keeps its own background.
            shadowColor?.let { if (shadow && view.isShow) view.setBackgroundColor(it) }
            return view
        }
    }

    class Builder(context: Context) : DialogBuilder(context)
}

/** The same builder under the name other callers use. */
object PopupHelper {
    class DialogBuilder(context: Context) : DialogFactory.DialogBuilder(context)
}

/** Whether a popup darkens what is behind it. */
class DialogDecoration(val shadow: Boolean = true)

/** Tells the app when a popup shows and goes (as [DialogShowEvent] / [DialogDismissEvent] on EventBus). */
open class DialogListener : View.OnAttachStateChangeListener {
    /**
     * Posts a new event on every attach. The event carries nothing that identifies the popup.
     */
    override fun onViewAttachedToWindow(v: View) {
        org.greenrobot.eventbus.EventBus.getDefault().post(DialogShowEvent())
    }

    /**
     * Detach from the window counts as the popup being dismissed.
     */
    override fun onViewDetachedFromWindow(v: View) {
        org.greenrobot.eventbus.EventBus.getDefault().post(DialogDismissEvent())
    }
}

/**
 * Marker events with no fields, posted by DialogListener.
 */
class DialogShowEvent

class DialogDismissEvent
