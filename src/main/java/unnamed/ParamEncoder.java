package unnamed;

/** Makes a request parameter safe for the protobuf setters, which refuse null. */
public class ParamEncoder {
    public static String encode(String value) {
        return value == null ? "" : value;
    }
}
