/*
 * Caches bitmaps in an LruCache whose budget is measured in bytes instead of entries. When a put
 * pushes the total past that budget, the least recently used bitmaps are evicted first.
 */
package cn.solvelia.jkdl.dz.util.network.downloads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import cn.solvelia.jkdl.dz.util.android.NormalUtil;

import java.util.Set;

public class BitmapCache<Key> {
    
    private LruCache<Key, Bitmap> mBitmapCache;
    
    public BitmapCache(Context context) {
        // The budget is screen width times height times 10 bytes; a 1080×1920 screen gives
        // 20,736,000.
        int memoryClass = NormalUtil.getScreenWidth(context) * NormalUtil.getScreenHeight(context) * 10;
        mBitmapCache = new LruCache<Key, Bitmap>(memoryClass) {
            @Override
            protected int sizeOf(Key key, Bitmap value) {
                // The size is the bytes held by the pixel rows, so eviction follows memory use and
                // not the number of entries.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }
    
    public Bitmap getValue(Key key) {
        return mBitmapCache.get(key);
    }
    
    public void put(Key key, Bitmap value) {
        mBitmapCache.put(key, value);
    }
    
    public Bitmap remove(Key key) {
        return mBitmapCache.remove(key);
    }
    
    /**
     * snapshot() copies the whole map, so this check and keySet cost time in proportion to the
     * cache size, do not change recency, and keySet does not follow later changes.
     */
    public boolean containKey(Key key) {
        return mBitmapCache.snapshot().containsKey(key);
    }
    
    public void clear() {
        mBitmapCache.evictAll();
    }
    
    public Set<Key> keySet() {
        return mBitmapCache.snapshot().keySet();
    }
}
