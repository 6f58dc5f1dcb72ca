package unnamed;

/** A renderer of a native ad's main content (image or video) into a style's banner container. */
public abstract class BannerRenderBase {
    public abstract void bindData(AdContainer<?> adData);
}
