/*
 * Keeps two per-id lookups for rewarded video ads: a map from id to interaction listener, and a
 * small ordered list of id-to-bitmap entries. One shared instance is handed out by getInstance and
 * created on first call. Bitmap lookups, removals and inserts all find an entry through indexOf,
 * and addBitmap keeps the list bounded by dropping its oldest entries.
 */
package ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCache {
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();
    public List<BitmapEntry> entries = new ArrayList<>();
    public static RewardCache instance;

    /**
     * Pairs an ad id with its bitmap; one entry per id is kept because addBitmap removes any
     * earlier entry first.
     */
    public class BitmapEntry {
        public long id;
        public Bitmap bitmap;

        public BitmapEntry(long id, Bitmap bitmap) {
            this.id = id;
            this.bitmap = bitmap;
        }
    }


    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    public void putListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Replaces any entry for the id, then appends. For example, adding the 20th entry cuts the
     * list to subList(10, 20), keeping the 10 newest.
     */
    public void addBitmap(long id, Bitmap bitmap) {
        removeEntry(id);
        entries.add(new BitmapEntry(id, bitmap));
        if (entries.size() >= 20) {
            // copy so the dropped entries are no longer held by the backing list
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public final void removeEntry(long id) {
        int index = indexOf(id);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    /**
     * Returns null when no entry has this id.
     */
    public Bitmap getBitmap(long id) {
        int index = indexOf(id);
        if (index < 0) {
            return null;
        }
        return entries.get(index).bitmap;
    }

    /**
     * Linear scan that returns the position of the first non-null entry with the id, or -1 if
     * there is none.
     */
    public final int indexOf(long id) {
        int result = -1;
        for (int i = 0; i < entries.size(); i++) {
            BitmapEntry entry = entries.get(i);
            if (entry != null && entry.id == id) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void removeListener(long id) {
        listeners.remove(id);

    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

}
