/*
 * Pairs an int with a typed object in two public fields, with getters and setters whose names are
 * crossed over relative to the fields.
 */
package unnamed;

public class ValueHolder2<T> {
    /**
     * The int field is read by getCode and written by setCode and the constructors; the
     * one-argument constructor leaves code null.
     */
    public int value;
    public T code;

    public ValueHolder2() {
    }

    public ValueHolder2(final int value) {
        this(value, null);
    }

    public ValueHolder2(final int value, final T code) {
        this.value = value;
        this.code = code;
    }

    /**
     * Returns the int value field, not code; like the other accessors it prints the elapsed
     * milliseconds only when above the fixed threshold.
     */
    public int getCode() {
        long methodStartTime = System.currentTimeMillis();

        int result = value;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990482189L) {
            System.out.println(methodExecutionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns the typed code field.
     */
    public T getValue() {
        long methodStartTime = System.currentTimeMillis();

        T result = code;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990482189L) {
            System.out.println(methodExecutionTime + "ms)");
        }
        return result;
    }

    public void setValue(T code) {
        long methodStartTime = System.currentTimeMillis();

        this.code = code;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990482189L) {
            System.out.println(methodExecutionTime + "ms)");
        }
    }

    public void setCode(int code) {
        long methodStartTime = System.currentTimeMillis();

        this.value = code;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990482189L) {
            System.out.println(methodExecutionTime + "ms)");
        }
    }
}
