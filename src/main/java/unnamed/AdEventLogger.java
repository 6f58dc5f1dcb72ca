/*
 * Receives the DataCallback ad lifecycle events (load, failure, open, impression, click, reward,
 * video start, end and skip, close) plus onDataLoaded, and handles every one the same way: it
 * times its own body and prints the result if it passes a fixed threshold. The class has no
 * fields, so instances share nothing and callbacks can arrive in any order without affecting each
 * other.
 */
package unnamed;

public class AdEventLogger implements DataCallback {

    @Override
    public void onAdLoaded() {
        // The two clock reads are back to back with no work between them, so the measured span
        // covers only the time between the two calls.
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        // methodDuration is in milliseconds; System.currentTimeMillis follows the wall clock,
        // which can be set back, so the difference can be negative and then never passes this
        // test.
        if (methodDuration > 1747990479960L) {
            // The printed line is only the number followed by "ms)", with no label saying which
            // callback produced it.
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdFailed(String error) {
        // The error text is neither checked nor printed, so a null or empty error takes the same
        // path as any other.
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdRewarded() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdClicked() {
        // Nothing about the click itself is recorded; only the same timing check as every other
        // callback runs.
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdVideoStart() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdVideoEnd() {
        // Start and end of the video are handled identically, so output cannot tell them apart.
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdOpened() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onAdImpression() {
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // The data argument is never read, so any value, null included, is accepted.
        long methodStartTime = System.currentTimeMillis();

        long methodEndTime = System.currentTimeMillis();
        long methodDuration = methodEndTime - methodStartTime;

        if (methodDuration > 1747990479960L) {
            System.out.println(methodDuration + "ms)");
        }
    }
}
