package unnamed;

/** One step of a path found by {@link ReferencePathFinder}: the class, the field followed and the step kind. */
public final class PathElement {
    public final String className;
    public final String fieldName;
    public final int kind;

    public PathElement(String className, String fieldName, int kind) {
        this.className = className;
        this.fieldName = fieldName;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind + " " + className + "." + fieldName;
    }
}
