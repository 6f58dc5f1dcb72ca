package unnamed;

/** The flow of a plain (neither bidding nor auto-strategy) position: its manager loads its nodes as they come. */
public class DirectAdFlow implements AdFlow {
    private final AdLoaderManager manager;

    public DirectAdFlow(AdLoaderManager manager) { this.manager = manager; }

    @Override
    public void release() { manager.releaseResources(); }
}
