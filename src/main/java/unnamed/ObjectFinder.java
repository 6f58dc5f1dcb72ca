package unnamed;

/** Looks for a target object inside an instance of a class, for {@link Deserializer}s that walk object graphs. */
public interface ObjectFinder<T> {
    /** True when classes of this kind are not worth searching. */
    boolean shouldSkip(Class klass);

    /** The target held by {@code instance} (seen as {@code klass}), or null. */
    T find(Object instance, Class klass) throws Exception;
}
