package cn.peltevan.yesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

/** Test helpers: waiting for results that other threads post to the UI thread. */
final class Support {

    /** Runs the UI thread's queue until the supplier gives a non-null value, for at most 10 s. */
    static <T> T waitFor(Supplier<T> supplier) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }
}
