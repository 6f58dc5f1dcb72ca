package unnamed;

/** A loader's listener that also takes the error detail (AdError2) of a failed load or show. */
public interface AdListener extends AdListener2 {
    default void onError(AdError2 error) { onAdError(error); }
}
