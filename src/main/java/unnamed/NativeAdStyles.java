/*
 * Declares the native ad style views as thin subclasses, each passing its context and parent
 * unchanged to one of two base views. This gives every style code its own type while the layouts
 * are shared. Twelve styles extend InteractionAdView and the rest extend NativeAdStyleLayout7View.
 * Two of the feed styles also keep a variant number given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

// The numbered native ad styles AdStyleFactory picks by code. Each is drawn with the nearest of the project's style
// views: the interaction (pop-up) styles with InteractionAdView's layout, the feed styles with NativeAdStyleLayout7View's.

class NativeAdStyle6View extends InteractionAdView { NativeAdStyle6View(Context c, ViewGroup p) { super(c, p); } }

/**
 * Every class here is package-private, so only code in this package can create these views.
 */
class NativeAdStyle7View extends InteractionAdView { NativeAdStyle7View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle8View extends InteractionAdView { NativeAdStyle8View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle9View extends InteractionAdView { NativeAdStyle9View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle16View extends InteractionAdView { NativeAdStyle16View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle17View extends InteractionAdView { NativeAdStyle17View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle18View extends InteractionAdView { NativeAdStyle18View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle19View extends InteractionAdView { NativeAdStyle19View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle25View extends InteractionAdView { NativeAdStyle25View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle26View extends InteractionAdView { NativeAdStyle26View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle50View extends InteractionAdView { NativeAdStyle50View(Context c, ViewGroup p) { super(c, p); } }

/**
 * Despite its name, this class differs from the numbered interaction styles only in its type; it
 * adds no behaviour.
 */
class NativeAdStyleDefaultView extends InteractionAdView { NativeAdStyleDefaultView(Context c, ViewGroup p) { super(c, p); } }

/**
 * The feed-style group starts here; each class passes its arguments straight to
 * NativeAdStyleLayout7View.
 */
class NativeAdStyle1View extends NativeAdStyleLayout7View { NativeAdStyle1View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle3View extends NativeAdStyleLayout7View { NativeAdStyle3View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle4MultiView extends NativeAdStyleLayout7View { NativeAdStyle4MultiView(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle10View extends NativeAdStyleLayout7View { NativeAdStyle10View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle11View extends NativeAdStyleLayout7View { NativeAdStyle11View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle14View extends NativeAdStyleLayout7View { NativeAdStyle14View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle15View extends NativeAdStyleLayout7View { NativeAdStyle15View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle34View extends NativeAdStyleLayout7View { NativeAdStyle34View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle35View extends NativeAdStyleLayout7View { NativeAdStyle35View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle36View extends NativeAdStyleLayout7View { NativeAdStyle36View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle37View extends NativeAdStyleLayout7View { NativeAdStyle37View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle38View extends NativeAdStyleLayout7View { NativeAdStyle38View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle40View extends NativeAdStyleLayout7View { NativeAdStyle40View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle41View extends NativeAdStyleLayout7View { NativeAdStyle41View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle42View extends NativeAdStyleLayout7View { NativeAdStyle42View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle43View extends NativeAdStyleLayout7View { NativeAdStyle43View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle44View extends NativeAdStyleLayout7View { NativeAdStyle44View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle45View extends NativeAdStyleLayout7View { NativeAdStyle45View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle47View extends NativeAdStyleLayout7View { NativeAdStyle47View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle48View extends NativeAdStyleLayout7View { NativeAdStyle48View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle49View extends NativeAdStyleLayout7View { NativeAdStyle49View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle55View extends NativeAdStyleLayout7View { NativeAdStyle55View(Context c, ViewGroup p) { super(c, p); } }

class NativeAdStyle56View extends NativeAdStyleLayout7View { NativeAdStyle56View(Context c, ViewGroup p) { super(c, p); } }

/**
 * Also only a distinct type over NativeAdStyleLayout7View, with no behaviour of its own.
 */
class NativeAdStyleFallbackView extends NativeAdStyleLayout7View { NativeAdStyleFallbackView(Context c, ViewGroup p) { super(c, p); } }

/** a feed style in two variants (the factory passes 2 or 3) */
class NativeAdStyle21View extends NativeAdStyleLayout7View {
    /**
     * Final, so it keeps the value given when the view was built.
     */
    final int variant;

    /**
     * Java runs super first, so the base view is fully built before variant is set and cannot see
     * it during construction.
     */
    NativeAdStyle21View(Context c, ViewGroup p, int variant) { super(c, p); this.variant = variant; }
}

/** a feed style in two variants (the factory passes 2 or 3) */
class NativeAdStyle23View extends NativeAdStyleLayout7View {
    /**
     * The same pattern as NativeAdStyle21View: a final variant fixed at construction.
     */
    final int variant;

    /**
     * The base constructor again runs before variant is assigned.
     */
    NativeAdStyle23View(Context c, ViewGroup p, int variant) { super(c, p); this.variant = variant; }
}
