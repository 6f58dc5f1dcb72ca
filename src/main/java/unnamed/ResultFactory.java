/*
 * Each call to create builds a new ResultFilter with a null argument and returns it as a
 * JsonPredicate.
 */
package unnamed;

public class ResultFactory {
    public JsonPredicate create() {
        long startTime = System.currentTimeMillis();
        ResultFilter rs = new ResultFilter(null);
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480598L) {
            System.out.println(elapsed + "ms)");
        }
        return rs;
    }
}
