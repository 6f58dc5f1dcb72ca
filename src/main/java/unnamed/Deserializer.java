package unnamed;

public interface Deserializer<T> {

  T deserialize(Object reflectionTarget, ObjectFinder<T> finder);
}
