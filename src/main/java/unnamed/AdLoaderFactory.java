/*
 * Chooses and builds the AdLoader for one ad request from two inputs: the request's source name
 * and the position's ad type. It returns null when either input does not match. Callers must
 * therefore handle a null loader. All constructors receive the same six arguments unchanged.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {

    /**
     * A null requestSpec gives an empty source name. A null config gives ad type -1, which no case
     * matches, so the result is null.
     */
    public static AdLoader createLoader(Context context, AdRequestParams requestSpec, PositionConfigBean.PositionConfigItem config, AdListener2 provider, AdContainer2 container, String adId) {
        long time = System.currentTimeMillis();
        String adSource = requestSpec != null ? requestSpec.getSourceName() : "";
        int adType = config != null ? config.getAdType() : -1;

        AdLoader loader = null;
        // The switch runs only when the source name equals the decoded constant. Any other source
        // skips it and returns null.
        if (adSource.equals(StringDecoder.decode(""))) {
            switch (adType) {
                // Several types share one implementation: 3 and 7 build SplashAd2, 2 and 10 build
                // KsFullScreenVideoAdapter, and 5 and 13 build DrawAdLoader. Types 6, 8 and any
                // unlisted value leave the loader null.
                case 1:
                    loader = new RewardVideoPresenter(context, requestSpec, config, provider, container, adId);
                    break;
                case 2:
                    loader = new KsFullScreenVideoAdapter(context, requestSpec, config, provider, container, adId);
                    break;
                case 3:
                    loader = new SplashAd2(context, requestSpec, config, provider, container, adId);
                    break;
                case 4:
                    loader = new KsFeedAdWrapper(context, requestSpec, config, provider, container, adId);
                    break;
                case 5:
                    loader = new DrawAdLoader(context, requestSpec, config, provider, container, adId);
                    break;
                case 7:
                    loader = new SplashAd2(context, requestSpec, config, provider, container, adId);
                    break;
                case 9:
                    loader = new KsInterstitialAdWrapper(context, requestSpec, config, provider, container, adId);
                    break;
                case 10:
                    loader = new KsFullScreenVideoAdapter(context, requestSpec, config, provider, container, adId);
                    break;
                case 11:
                    loader = new ContentAdLoader(context, requestSpec, config, provider, container, adId);
                    break;
                case 12:
                    loader = new PersonalizedAdLoader(context, requestSpec, config, provider, container, adId);
                    break;
                case 13:
                    loader = new DrawAdLoader(context, requestSpec, config, provider, container, adId);
                    break;
            }
        }

        // Elapsed time is printed only when it exceeds the constant. This check never changes
        // which loader is returned.
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475474L) {
            System.out.println(useTime + "");
        }
        return loader;
    }
}
