package unnamed;

/** A request for an ad: the ad position id the screen asks for. */
public class AdInfo3 {
    private final String id;

    public AdInfo3(String id) { this.id = id; }

    public String getId() { return id; }

    public String getKey() { return id; }

    @Override
    public String toString() { return id; }
}
