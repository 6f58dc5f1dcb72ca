package unnamed;

/** An interaction (pop-up) ad's style view: the native ad views plus the style type. */
public interface AdStyleView extends AdInfo2 {
    int getStyleType();
}
