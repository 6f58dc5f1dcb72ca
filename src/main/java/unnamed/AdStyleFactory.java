/*
 * Picks and builds the ad view class for a numeric style code, in two families: createStyleView
 * returns an AdStyleView and createFeedStyleView returns an AdInfo2. Each family has a
 * four-argument overload that calls the five-argument one with defaultStyle set to true. The
 * five-argument methods first ask isEmptyAd whether the container has neither image URLs nor an ad
 * view. If it has neither and defaultStyle is true, they return a fixed view, style 16 for
 * createStyleView and style 15 for createFeedStyleView, whatever the code. Otherwise a switch maps
 * the code to a class, and unlisted codes go to a default or fallback view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yao.guang.pack.view.style.NativeAdStyle29;

/**
 * Holder of static factory methods with no fields; every call constructs a new view from the given
 * context and parent view.
 */
public class AdStyleFactory {

    /**
     * A container counts as empty only when both conditions hold: the image URL list is null or
     * has no entries, and getAdView returns null. For example, no URLs with a non-null ad view
     * gives false, and so does one URL with no view. getImageUrls is read twice, so it must return
     * the same list both times. Both callers null-check the container before calling this.
     */
    private static boolean isEmptyAd(@NonNull AdContainer<?> container) {
        long l = System.currentTimeMillis();
        boolean result = (container.getImageUrls() == null || container.getImageUrls().isEmpty())
                && container.getAdView() == null;

        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480129L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * 创建样式视图
     */
    public static AdStyleView createStyleView(int style, Context context, ViewGroup parentView, AdContainer<?> container, boolean defaultStyle) {
        // Picks the view for a non-feed placement. With defaultStyle false the emptiness check is
        // skipped and the style code alone decides. The container is read nowhere else in this
        // method, so a null container is accepted.
        long l = System.currentTimeMillis();
        // Short-circuit order matters: container is null-checked before isEmptyAd, whose parameter
        // is @NonNull. An empty container gets NativeAdStyle16View even when style is, say, 6.
        if (defaultStyle && container != null && isEmptyAd(container)) {
            NativeAdStyle16View nativeAdStyle16View = new NativeAdStyle16View(context,parentView);
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1747990480129L) {
                System.out.println(elapsed + "ms)");
            }
            return nativeAdStyle16View;
        }
        // Every branch constructs a new view from context and parentView and returns it at once,
        // so no case falls through to the next.
        switch (style) {
            case 6:
                NativeAdStyle6View nativeAdStyle6View = new NativeAdStyle6View(context,parentView);
                long elapsed2 = System.currentTimeMillis() - l;
                if (elapsed2 > 1747990480129L) {
                    System.out.println(elapsed2 + "ms)");
                }
                return nativeAdStyle6View;
            case 7:
                NativeAdStyle7View nativeAdStyle7View = new NativeAdStyle7View(context,parentView);
                long elapsed22 = System.currentTimeMillis() - l;
                if (elapsed22 > 1747990480129L) {
                    System.out.println(elapsed22 + "ms)");
                }
                return nativeAdStyle7View;
            case 8:
                NativeAdStyle8View nativeAdStyle8View = new NativeAdStyle8View(context,parentView);
                long elapsed23 = System.currentTimeMillis() - l;
                if (elapsed23 > 1747990480129L) {
                    System.out.println(elapsed23 + "ms)");
                }
                return nativeAdStyle8View;
            case 9:
                NativeAdStyle9View nativeAdStyle9View = new NativeAdStyle9View(context,parentView);
                long elapsed24 = System.currentTimeMillis() - l;
                if (elapsed24 > 1747990480129L) {
                    System.out.println(elapsed24 + "ms)");
                }
                return nativeAdStyle9View;
            // Style 16 yields the same class as the empty-container check above, so an empty
            // container with style 16 gets that view type either way.
            case 16:
                NativeAdStyle16View nativeAdStyle16View = new NativeAdStyle16View(context,parentView);
                long elapsed30 = System.currentTimeMillis() - l;
                if (elapsed30 > 1747990480129L) {
                    System.out.println(elapsed30 + "ms)");
                }
                return nativeAdStyle16View;
            case 17:
                NativeAdStyle17View nativeAdStyle17View = new NativeAdStyle17View(context,parentView);
                long elapsed31 = System.currentTimeMillis() - l;
                if (elapsed31 > 1747990480129L) {
                    System.out.println(elapsed31 + "ms)");
                }
                return nativeAdStyle17View;
            case 18:
                NativeAdStyle18View nativeAdStyle18View = new NativeAdStyle18View(context,parentView);
                long elapsed32 = System.currentTimeMillis() - l;
                if (elapsed32 > 1747990480129L) {
                    System.out.println(elapsed32 + "ms)");
                }
                return nativeAdStyle18View;
            case 19:
                NativeAdStyle19View nativeAdStyle19View = new NativeAdStyle19View(context,parentView);
                long elapsed33 = System.currentTimeMillis() - l;
                if (elapsed33 > 1747990480129L) {
                    System.out.println(elapsed33 + "ms)");
                }
                return nativeAdStyle19View;
            // Code 20 maps to InteractionStyle10View; the class number here does not match the
            // style code.
            case 20:
                InteractionStyle10View interactionStyle8View = new InteractionStyle10View(context,parentView);
                long elapsed34 = System.currentTimeMillis() - l;
                if (elapsed34 > 1747990480129L) {
                    System.out.println(elapsed34 + "ms)");
                }
                return interactionStyle8View;
            // Codes 25 and 26 each have their own class. Codes such as 10 and 21 are listed only
            // in createFeedStyleView and land in the default view here.
            case 25:
                NativeAdStyle25View nativeAdStyle25View = new NativeAdStyle25View(context,parentView);
                long elapsed35 = System.currentTimeMillis() - l;
                if (elapsed35 > 1747990480129L) {
                    System.out.println(elapsed35 + "ms)");
                }
                return nativeAdStyle25View;
            case 26:
                NativeAdStyle26View nativeAdStyle26View = new NativeAdStyle26View(context,parentView);
                long elapsed36 = System.currentTimeMillis() - l;
                if (elapsed36 > 1747990480129L) {
                    System.out.println(elapsed36 + "ms)");
                }
                return nativeAdStyle26View;
            // Code 33 maps to InteractionAdView, the second interaction class in this switch after
            // code 20.
            case 33:
                InteractionAdView interactionAdView = new InteractionAdView(context,parentView);
                long elapsed37 = System.currentTimeMillis() - l;
                if (elapsed37 > 1747990480129L) {
                    System.out.println(elapsed37 + "ms)");
                }
                return interactionAdView;
            // Code 50 is the highest code this method lists; any larger code goes to the default
            // view.
            case 50:
                NativeAdStyle50View nativeAdStyle50View = new NativeAdStyle50View(context,parentView);
                long elapsed38 = System.currentTimeMillis() - l;
                if (elapsed38 > 1747990480129L) {
                    System.out.println(elapsed38 + "ms)");
                }
                return nativeAdStyle50View;
            // Any code not listed, including 0, negative values and gaps such as 10 or 21, gets
            // NativeAdStyleDefaultView, so this method never returns null.
            default:
                NativeAdStyleDefaultView nativeAdStyleDefaultView = new NativeAdStyleDefaultView(context,parentView);
                long elapsed39 = System.currentTimeMillis() - l;
                if (elapsed39 > 1747990480129L) {
                    System.out.println(elapsed39 + "ms)");
                }
                return nativeAdStyleDefaultView;
        }
    }

    /**
     * Overload that always turns on the empty-container check. For example, style 7 with a
     * container that has no URLs and no ad view yields NativeAdStyle16View, while a null container
     * still yields NativeAdStyle7View.
     */
    public static AdStyleView createStyleView(int style, Context context, ViewGroup parentView, AdContainer<?> container) {
        long l = System.currentTimeMillis();
        AdStyleView adStyleView = createStyleView(style, context, parentView, container, true);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480129L) {
            System.out.println(elapsed + "ms)");
        }
        return adStyleView;
    }


    /**
     * 创建样式视图
     */
    public static AdInfo2 createFeedStyleView(int style, Context context, ViewGroup parentView, AdContainer<?> container) {
        // Feed overload with the empty-container check turned on: an empty container yields
        // NativeAdStyle15View whatever the style code is.
        long l = System.currentTimeMillis();
        AdInfo2 adInfo2 = createFeedStyleView(style, context, parentView, container, true);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480129L) {
            System.out.println(elapsed + "ms)");
        }
        return adInfo2;
    }
    /**
     * 创建样式视图
     */
    public static AdInfo2 createFeedStyleView(int style, Context context, ViewGroup parentView, AdContainer<?> container,  boolean defaultStyle) {
        // Works like createStyleView but with its own code table and return type AdInfo2. The two
        // tables share no codes, so a code from the other family lands in the fallback here; for
        // example, 6 gives NativeAdStyleFallbackView.
        long l = System.currentTimeMillis();
        // Same empty-container check as in createStyleView, but the fixed result is
        // NativeAdStyle15View, the same class that case 15 returns.
        if (defaultStyle && container != null && isEmptyAd(container)) {
            NativeAdStyle15View nativeAdStyle15View= new NativeAdStyle15View(context,parentView);
            long elapsed = System.currentTimeMillis() - l;
            if (elapsed > 1747990480129L) {
                System.out.println(elapsed + "ms)");
            }
            return nativeAdStyle15View;
        }
        switch (style) {
            case 1:
                NativeAdStyle1View nativeAdStyle1View = new NativeAdStyle1View(context,parentView);
                long elapsed = System.currentTimeMillis() - l;
                if (elapsed > 1747990480129L) {
                    System.out.println(elapsed + "ms)");
                }
                return nativeAdStyle1View;
            // Code 3 and the single-image branch of code 4 both produce NativeAdStyle3View.
            case 3:
                NativeAdStyle3View nativeAdStyle3View = new NativeAdStyle3View(context,parentView);
                long elapsed1 = System.currentTimeMillis() - l;
                if (elapsed1 > 1747990480129L) {
                    System.out.println(elapsed1 + "ms)");
                }
                return nativeAdStyle3View;
            // Code 4 is the only case that reads the container. The multi-image view needs more
            // than one URL: 2 URLs qualify, while 1 URL, an empty or null list, or a null
            // container all give NativeAdStyle3View.
            case 4:
                // 多图时使用多图样式
                if (container != null && container.getImageUrls() != null && container.getImageUrls().size() > 1) {
                    NativeAdStyle4MultiView nativeAdStyle4MultiView = new NativeAdStyle4MultiView(context,parentView);
                    long elapsed2 = System.currentTimeMillis() - l;
                    if (elapsed2 > 1747990480129L) {
                        System.out.println(elapsed2 + "ms)");
                    }
                    return nativeAdStyle4MultiView;
                } else {
                    NativeAdStyle3View nativeAdStyle3View2 = new NativeAdStyle3View(context,parentView);
                    long elapsed2 = System.currentTimeMillis() - l;
                    if (elapsed2 > 1747990480129L) {
                        System.out.println(elapsed2 + "ms)");
                    }
                    return nativeAdStyle3View2;
                }
            case 10:
                NativeAdStyle10View nativeAdStyle10View = new NativeAdStyle10View(context,parentView);
                long elapsed3 = System.currentTimeMillis() - l;
                if (elapsed3 > 1747990480129L) {
                    System.out.println(elapsed3 + "ms)");
                }
                return nativeAdStyle10View;
            case 11:
                NativeAdStyle11View nativeAdStyle11View = new NativeAdStyle11View(context,parentView);
                long elapsed4 = System.currentTimeMillis() - l;
                if (elapsed4 > 1747990480129L) {
                    System.out.println(elapsed4 + "ms)");
                }
                return nativeAdStyle11View;
            // Code 13 maps to NativeAdStyleLayout7View, whose class number differs from the code.
            case 13:
                NativeAdStyleLayout7View styleLayout7View = new NativeAdStyleLayout7View(context,parentView);
                long elapsed5 = System.currentTimeMillis() - l;
                if (elapsed5 > 1747990480129L) {
                    System.out.println(elapsed5 + "ms)");
                }
                return styleLayout7View;
            case 14:
                NativeAdStyle14View nativeAdStyle14View = new NativeAdStyle14View(context,parentView);
                long elapsed6 = System.currentTimeMillis() - l;
                if (elapsed6 > 1747990480129L) {
                    System.out.println(elapsed6 + "ms)");
                }
                return nativeAdStyle14View;
            // An explicit code 15 returns the same class as the empty-container check.
            case 15:
                NativeAdStyle15View nativeAdStyle15View = new NativeAdStyle15View(context,parentView);
                long elapsed7 = System.currentTimeMillis() - l;
                if (elapsed7 > 1747990480129L) {
                    System.out.println(elapsed7 + "ms)");
                }
                return nativeAdStyle15View;
            // Codes 21 and 22 share NativeAdStyle21View and differ only in the third constructor
            // argument: 3 here and 2 for code 22.
            case 21:
                NativeAdStyle21View nativeAdStyle21View = new NativeAdStyle21View(context,parentView, 3);
                long elapsed8 = System.currentTimeMillis() - l;
                if (elapsed8 > 1747990480129L) {
                    System.out.println(elapsed8 + "ms)");
                }
                return nativeAdStyle21View;
            case 22:
                NativeAdStyle21View nativeAdStyle21View2 = new NativeAdStyle21View(context,parentView, 2);
                long elapsed9 = System.currentTimeMillis() - l;
                if (elapsed9 > 1747990480129L) {
                    System.out.println(elapsed9 + "ms)");
                }
                return nativeAdStyle21View2;
            // Codes 23 and 24 likewise share NativeAdStyle23View, passing 2 for 23 and 3 for 24,
            // the reverse of the 21 and 22 pairing.
            case 23:
                NativeAdStyle23View nativeAdStyle23View = new NativeAdStyle23View(context,parentView, 2);
                long elapsed10 = System.currentTimeMillis() - l;
                if (elapsed10 > 1747990480129L) {
                    System.out.println(elapsed10 + "ms)");
                }
                return nativeAdStyle23View;
            case 24:
                NativeAdStyle23View nativeAdStyle23View2 = new NativeAdStyle23View(context,parentView, 3);
                long elapsed11 = System.currentTimeMillis() - l;
                if (elapsed11 > 1747990480129L) {
                    System.out.println(elapsed11 + "ms)");
                }
                return nativeAdStyle23View2;
            // Codes 34 through 49 each have a case, and all of them except 39 and 46 map to the
            // class with the matching number.
            case 34:
                NativeAdStyle34View nativeAdStyle34View = new NativeAdStyle34View(context,parentView);
                long elapsed12 = System.currentTimeMillis() - l;
                if (elapsed12 > 1747990480129L) {
                    System.out.println(elapsed12 + "ms)");
                }
                return nativeAdStyle34View;
            case 35:
                NativeAdStyle35View nativeAdStyle35View = new NativeAdStyle35View(context,parentView);
                long elapsed13 = System.currentTimeMillis() - l;
                if (elapsed13 > 1747990480129L) {
                    System.out.println(elapsed13 + "ms)");
                }
                return nativeAdStyle35View;
            case 36:
                NativeAdStyle36View nativeAdStyle36View = new NativeAdStyle36View(context,parentView);
                long elapsed14 = System.currentTimeMillis() - l;
                if (elapsed14 > 1747990480129L) {
                    System.out.println(elapsed14 + "ms)");
                }
                return nativeAdStyle36View;
            case 37:
                NativeAdStyle37View nativeAdStyle37View = new NativeAdStyle37View(context,parentView);
                long elapsed15 = System.currentTimeMillis() - l;
                if (elapsed15 > 1747990480129L) {
                    System.out.println(elapsed15 + "ms)");
                }
                return nativeAdStyle37View;
            case 38:
                NativeAdStyle38View nativeAdStyle38View = new NativeAdStyle38View(context,parentView);
                long elapsed16 = System.currentTimeMillis() - l;
                if (elapsed16 > 1747990480129L) {
                    System.out.println(elapsed16 + "ms)");
                }
                return nativeAdStyle38View;
            // Code 39 maps to SceneAdView, a class with no style number in its name.
            case 39:
                SceneAdView sceneAdView = new SceneAdView(context,parentView);
                long elapsed17 = System.currentTimeMillis() - l;
                if (elapsed17 > 1747990480129L) {
                    System.out.println(elapsed17 + "ms)");
                }
                return sceneAdView;
            case 40:
                NativeAdStyle40View nativeAdStyle40View = new NativeAdStyle40View(context,parentView);
                long elapsed18 = System.currentTimeMillis() - l;
                if (elapsed18 > 1747990480129L) {
                    System.out.println(elapsed18 + "ms)");
                }
                return nativeAdStyle40View;
            case 41:
                NativeAdStyle41View nativeAdStyle41View = new NativeAdStyle41View(context,parentView);
                long elapsed19 = System.currentTimeMillis() - l;
                if (elapsed19 > 1747990480129L) {
                    System.out.println(elapsed19 + "ms)");
                }
                return nativeAdStyle41View;
            case 42:
                NativeAdStyle42View nativeAdStyle42View = new NativeAdStyle42View(context,parentView);
                long elapsed20 = System.currentTimeMillis() - l;
                if (elapsed20 > 1747990480129L) {
                    System.out.println(elapsed20 + "ms)");
                }
                return nativeAdStyle42View;
            case 43:
                NativeAdStyle43View nativeAdStyle43View = new NativeAdStyle43View(context,parentView);
                long elapsed21 = System.currentTimeMillis() - l;
                if (elapsed21 > 1747990480129L) {
                    System.out.println(elapsed21 + "ms)");
                }
                return nativeAdStyle43View;
            case 44:
                NativeAdStyle44View nativeAdStyle44View = new NativeAdStyle44View(context,parentView);
                long elapsed22 = System.currentTimeMillis() - l;
                if (elapsed22 > 1747990480129L) {
                    System.out.println(elapsed22 + "ms)");
                }
                return nativeAdStyle44View;
            case 45:
                NativeAdStyle45View nativeAdStyle45View = new NativeAdStyle45View(context,parentView);
                long elapsed23 = System.currentTimeMillis() - l;
                if (elapsed23 > 1747990480129L) {
                    System.out.println(elapsed23 + "ms)");
                }
                return nativeAdStyle45View;
            // Code 46 maps to NativeAdView rather than to a numbered style class.
            case 46:
                NativeAdView nativeAdView = new NativeAdView(context,parentView);
                long elapsed24 = System.currentTimeMillis() - l;
                if (elapsed24 > 1747990480129L) {
                    System.out.println(elapsed24 + "ms)");
                }
                return nativeAdView;
            case 47:
                NativeAdStyle47View nativeAdStyle47View = new NativeAdStyle47View(context,parentView);
                long elapsed25 = System.currentTimeMillis() - l;
                if (elapsed25 > 1747990480129L) {
                    System.out.println(elapsed25 + "ms)");
                }
                return nativeAdStyle47View;
            case 48:
                NativeAdStyle48View nativeAdStyle48View = new NativeAdStyle48View(context,parentView);
                long elapsed26 = System.currentTimeMillis() - l;
                if (elapsed26 > 1747990480129L) {
                    System.out.println(elapsed26 + "ms)");
                }
                return nativeAdStyle48View;
            case 49:
                NativeAdStyle49View nativeAdStyle49View = new NativeAdStyle49View(context,parentView);
                long elapsed27 = System.currentTimeMillis() - l;
                if (elapsed27 > 1747990480129L) {
                    System.out.println(elapsed27 + "ms)");
                }
                return nativeAdStyle49View;
            // Codes 55 and 56 follow the matching-number pattern; codes 50 through 54 are not
            // listed and fall back.
            case 55:
                NativeAdStyle55View nativeAdStyle55View = new NativeAdStyle55View(context,parentView);
                long elapsed28 = System.currentTimeMillis() - l;
                if (elapsed28 > 1747990480129L) {
                    System.out.println(elapsed28 + "ms)");
                }
                return nativeAdStyle55View;
            case 56:
                NativeAdStyle56View nativeAdStyle56View = new NativeAdStyle56View(context,parentView);
                long elapsed29 = System.currentTimeMillis() - l;
                if (elapsed29 > 1747990480129L) {
                    System.out.println(elapsed29 + "ms)");
                }
                return nativeAdStyle56View;
            // Code 57 maps to NativeAdStyle29, imported from another package; its number does not
            // match the code.
            case 57:
                NativeAdStyle29 nativeAdStyleView = new NativeAdStyle29(context,parentView);
                long elapsed30 = System.currentTimeMillis() - l;
                if (elapsed30 > 1747990480129L) {
                    System.out.println(elapsed30 + "ms)");
                }
                return nativeAdStyleView;
            // Unlisted feed codes, such as 2, 5 or 50, get NativeAdStyleFallbackView, so like
            // createStyleView this method never returns null.
            default:
                NativeAdStyleFallbackView nativeAdStyleFallbackView = new NativeAdStyleFallbackView(context,parentView);
                long elapsed31 = System.currentTimeMillis() - l;
                if (elapsed31 > 1747990480129L) {
                    System.out.println(elapsed31 + "ms)");
                }
                return nativeAdStyleFallbackView;
        }
    }
}
