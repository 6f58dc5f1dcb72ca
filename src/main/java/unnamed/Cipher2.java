package unnamed;

/** A reversible byte cipher (HexCipherCodec, CacheManager). */
public interface Cipher2 {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
