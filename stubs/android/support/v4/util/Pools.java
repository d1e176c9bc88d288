// Stand-in for the support library's Pools (not in support-v4 r7); own code.
package android.support.v4.util;

public final class Pools {
    private Pools() {
    }

    /** A pool of reusable objects. */
    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }
}
