package unnamed;

/** An interaction style view moved into GDT's NativeAdContainer (as NativeAdWrapper does for feed views). */
public class BidCallbackWrapper extends NativeAdWrapper implements AdStyleView {
    public BidCallbackWrapper(AdStyleView view) { super(view); }

    @Override public int getStyleType() { return ((AdStyleView) delegate).getStyleType(); }
}
