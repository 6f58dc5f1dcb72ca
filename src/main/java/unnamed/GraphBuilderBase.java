package unnamed;

import com.google.common.base.Optional;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

/**
 * Common settings of a graph builder: direction, self loops, element orders and the expected node
 * count.
 *
 * @param <N> The most general node type this builder will support.
 */
@ElementTypesAreNonnullByDefault
public abstract class GraphBuilderBase<N> {
    public final boolean directed;
    public boolean selfLoopsAllowed = false;
    public ElementOrder<N> incidentEdgeOrder = ElementOrder.unordered();
    public ElementOrder<N> nodeOrder = ElementOrder.insertion();
    public Optional<Integer> expectedNodeCount = Optional.absent();

    public GraphBuilderBase(boolean directed) {
        this.directed = directed;
    }
}
