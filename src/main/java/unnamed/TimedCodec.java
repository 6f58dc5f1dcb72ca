/*
 * Decodes a string through StringCodec.decode and prints the elapsed time with an "ms)" suffix
 * when it exceeds a fixed constant.
 */
package unnamed;

public class TimedCodec {

    public static String process(String data) {
        long start = System.currentTimeMillis();
        try {
            return StringCodec.decode(data);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480601L) {
                System.out.println(duration + "ms)");
            }
        }
    }
}
