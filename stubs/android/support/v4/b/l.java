// Stand-in for a shrunk support-library LruCache (short names kept); own code over support-v4's.
package android.support.v4.b;

import android.support.v4.util.LruCache;

public class l<K, V> extends LruCache<K, V> {
    public l(int maxSize) {
        super(maxSize);
    }

    public final V a(K key) {
        return get(key);
    }

    public final V a(K key, V value) {
        return put(key, value);
    }

    public final V b(K key) {
        return remove(key);
    }
}
