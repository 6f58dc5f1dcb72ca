package unnamed;

/**
 * The flow of a plain position (neither bidding nor auto strategy): its manager loads its nodes as they come, so the
 * flow adds no step of its own (every step is AdFlow's default).
 */
public class DirectAdFlow implements AdFlow {
    public DirectAdFlow(AdLoaderManager manager) {}
}
