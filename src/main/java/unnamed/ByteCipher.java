package unnamed;

/** Symmetric byte scrambling used before Base64 (XOR with a key byte chosen by keyId); decrypt undoes encrypt. */
public final class ByteCipher {
    private static final byte[] KEYS = {0x5A, 0x3C, 0x69, 0x71};

    private ByteCipher() {}

    public static byte[] encrypt(byte[] input, int keyId) {
        if (input == null) return null;
        byte key = KEYS[Math.floorMod(keyId, KEYS.length)];
        byte[] out = new byte[input.length];
        for (int i = 0; i < input.length; i++) out[i] = (byte) (input[i] ^ key);
        return out;
    }

    public static byte[] decrypt(byte[] input, int keyId) {
        return encrypt(input, keyId);
    }

    public static byte[] decrypt(byte[] input) {
        return decrypt(input, 1);
    }
}
