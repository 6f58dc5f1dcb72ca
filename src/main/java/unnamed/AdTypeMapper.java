package unnamed;

/** The winner's network as GDT's loss notice names it: the network's name, empty when unknown. */
public final class AdTypeMapper {
    private AdTypeMapper() {}

    public static String map(String network) { return network == null ? "" : network; }
}
