package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Where a screen wants an ad drawn: the ViewGroup it binds (and, for some dialogs, the view that closes the ad). */
public class AdContainer2 {
    private ViewGroup container;
    private View closeView;

    public AdContainer2() {}

    public AdContainer2(ViewGroup container) { this.container = container; }

    public void bind(ViewGroup group) { container = group; }

    public void attach(ViewGroup group) { container = group; }

    public void bindView(ViewGroup group) { container = group; }

    public void setContainer(ViewGroup group) { container = group; }

    public void setCloseView(View view) { closeView = view; }

    public View getCloseView() { return closeView; }

    public ViewGroup viewGroup() { return container; }

    public ViewGroup getContainer() { return container; }

    public ViewGroup getContainerView() { return container; }

    public ViewGroup getBannerContainer() { return container; }

    public View getView() { return container; }
}
