/*
 * Keeps a bounded map that evicts its eldest entry when an insertion pushes the size past maxSize,
 * and lets a subclass veto eviction by overriding entryRemoved.
 */
package anet.channel.strategy.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class SerialLruCache<K, V> extends LinkedHashMap<K, V> {
    private int maxSize;


    public SerialLruCache(LinkedHashMap<K, V> linkedHashMap, int maxSize) {
        super(linkedHashMap);
        this.maxSize = maxSize;
    }

    @Deprecated
    public SerialLruCache(LinkedHashMap<K, V> linkedHashMap) {
        this(linkedHashMap, 256);
    }

    public SerialLruCache(int maxSize) {
        // Access order true makes each read move an entry to the newest end, so eviction drops the
        // least recently used one.
        super(maxSize + 1, 1.0F, true);
        this.maxSize = maxSize;
    }

    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (this.size() > this.maxSize) {
            return this.entryRemoved(eldest);
        } else {
            return false;
        }
    }

    // Called once the cache exceeds its capacity; returning true evicts the eldest entry.
    public boolean entryRemoved(Map.Entry<K, V> entry) {
        return true;
    }
}
