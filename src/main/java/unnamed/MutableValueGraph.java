package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.ValueGraph;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import javax.annotation.CheckForNull;

/**
 * Extension of {@link ValueGraph} that supports the addition and removal of nodes and edges.
 *
 * @param <N> Node parameter type
 * @param <V> Value parameter type
 */
@ElementTypesAreNonnullByDefault
@Beta
public interface MutableValueGraph<N, V> extends ValueGraph<N, V> {
    @CanIgnoreReturnValue
    boolean addNode(N node);

    @CanIgnoreReturnValue
    @CheckForNull
    V putEdgeValue(N nodeU, N nodeV, V value);

    @CanIgnoreReturnValue
    @CheckForNull
    V putEdgeValueByPair(EndpointPair<N> endpoints, V value);

    @CanIgnoreReturnValue
    boolean removeNode(N node);

    @CanIgnoreReturnValue
    @CheckForNull
    V removeEdgeValue(N nodeU, N nodeV);

    @CanIgnoreReturnValue
    @CheckForNull
    V removeEdgeValueByPair(EndpointPair<N> endpoints);
}
