package unnamed;

/** A loaded ad as the cache reports it: its type, price and type code. */
public class AdResult {
    private final int adType;
    private final double ecpm;
    private final int typeCode;

    public AdResult(int adType, double ecpm, int typeCode) {
        this.adType = adType;
        this.ecpm = ecpm;
        this.typeCode = typeCode;
    }

    public int getAdType() { return adType; }

    public double getEcpm() { return ecpm; }

    public int getTypeCode() { return typeCode; }
}
