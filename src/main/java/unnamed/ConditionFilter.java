/*
 * Adapts a Condition predicate into an AdHandler whose canHandle returns that predicate's answer,
 * so a null condition rejects every task.
 */
package unnamed;

public class ConditionFilter extends AdHandler {

    private final Condition delegate;

    public ConditionFilter(Condition condition) {
        this.delegate = condition;
    }

    @Override
    public boolean canHandle(AdTask task) {
        return null != delegate && delegate.accepts(task);
    }

    public interface Condition {
        boolean accepts(AdTask task);
    }
}
