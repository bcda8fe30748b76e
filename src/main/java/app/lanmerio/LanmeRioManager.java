/*
 * Keeps a queue of LanmeRioEntry objects in a lazily created PrefsStore as one JSON list,
 * alongside a stored count and a separate timestamp. saveEntries merges incoming entries into the
 * loaded list, sorts by timestamp and writes both the JSON and the count. removeEntry and
 * removeHead load the list, drop one element and rewrite both values. isCacheEmpty looks only at
 * the stored count, so every write of the list also writes its size.
 */
package app.lanmerio;

import app.ad.util.PrefsStore;
import app.ad.util.Logger;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanmeRioManager {
    /**
     * Created on first use by getStore; all other methods reach the store through getStore rather
     * than this field.
     */
    public static PrefsStore store;

    public static boolean isCacheEmpty() {
        return getCount() == 0;
    }

    /**
     * Does nothing when the stored count is zero; an unreadable list resets the count to 0, and
     * when no entry shares the id nothing is rewritten.
     */
    public static void removeEntry(LanmeRioEntry entry) {
        if (!isCacheEmpty()) {
            List<LanmeRioEntry> entries = loadEntries();
            if (entries == null || entries.isEmpty()) {
                getStore().putInt(HexDecryptUtils.decrypt(new byte[0], 54), 0);
                return;
            }
            int index = indexOfEntry(entries, entry);
            if (index != -1) {
                entries.remove(index);
                getStore().putString(HexDecryptUtils.decrypt(new byte[0], 146), GsonHolder.b().toJson(entries));
                getStore().putInt(Base64DecryptUtils.decrypt(new byte[0], 102), entries.size());
            }
        }
    }

    // Drops the queue's head; an unreadable queue is reset to empty.
    public static void removeHead() {
        List<LanmeRioEntry> entries = loadEntries();
        if (entries == null || entries.isEmpty()) {
            getStore().putInt(HexDecryptUtils.decrypt(new byte[0], 54), 0);
            return;
        }
        // Because saveEntries sorts by ascending timestamp, index 0 is the oldest entry.
        entries.remove(0);
        getStore().putString(HexDecryptUtils.decrypt(new byte[0], 146), GsonHolder.b().toJson(entries));
        getStore().putInt(Base64DecryptUtils.decrypt(new byte[0], 102), entries.size());
    }

    public static void saveTimestamp(long timestamp) {
        getStore().putLong(HexDecryptUtils.decrypt(new byte[0], 193), timestamp);
    }

    /**
     * Returns the first non-null element, which after sorting is the oldest, without removing it;
     * null when the list is missing, unreadable, empty or all null.
     */
    public static LanmeRioEntry getFirstEntry() {
        List<LanmeRioEntry> entries = loadEntries();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        int index = -1;
        int i = 0;
        while (true) {
            if (i < entries.size()) {
                if (entries.get(i) != null) {
                    index = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        return entries.get(index);
    }

    /**
     * Matches on entryId only and skips null slots; entry itself must not be null. The first match
     * wins, so with duplicate ids only the earliest index is returned.
     */
    public static int indexOfEntry(List<LanmeRioEntry> list, LanmeRioEntry entry) {
        for (int index = 0; index < list.size(); index++) {
            LanmeRioEntry candidate = list.get(index);
            if (candidate != null && candidate.getEntryId() == entry.getEntryId()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Null means no JSON is stored or it failed to parse, in which case a warning is logged;
     * callers treat null like an empty queue.
     */
    public static List<LanmeRioEntry> loadEntries() {
        String allCacheEntriesJson = getStore().getString(Base64DecryptUtils.decrypt(new byte[0], 159), null);
        if (TextUtils.isEmpty(allCacheEntriesJson)) {
            return null;
        }
        List<LanmeRioEntry> allCacheEntries = null;
        try {
            allCacheEntries = GsonHolder.b().fromJson(allCacheEntriesJson, new TypeToken<List<LanmeRioEntry>>() {
            }.getType());
        } catch (Exception e) {
            Logger.logWarn(HexDecryptUtils.decrypt(new byte[0], 48), e.getMessage());
        }
        return allCacheEntries;
    }

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[0], 6));
        }
        return store;
    }

    /**
     * Defaults to 0 when no count has been written yet.
     */
    public static int getCount() {
        return getStore().getInt(Base64DecryptUtils.decrypt(new byte[0], 198), 0);
    }

    public static long getSavedTimestamp() {
        return getStore().getLong(Base64DecryptUtils.decrypt(new byte[0], 90), 0L);
    }

    /**
     * Removes every key in this store, including the saved timestamp, not only the queue.
     */
    public static void clearStore() {
        getStore().clear();
    }

    /**
     * A null or empty list is a no-op. With update, cached entries whose id matches an incoming
     * one are dropped first, so the new copy replaces the old; without it, duplicates are kept.
     * Example: cache [A id1 t10, B id2 t20] plus [A' id1 t15] with update gives [A' t15, B t20].
     */
    public static void saveEntries(List<LanmeRioEntry> list, boolean update) {
        if (list != null && !list.isEmpty()) {
            List<LanmeRioEntry> allCacheEntries = loadEntries();
            List<LanmeRioEntry> newEntries = list;
            if (allCacheEntries != null) {
                if (update) {
                    List<LanmeRioEntry> entriesToRemove = new ArrayList<>();
                    for (LanmeRioEntry entry : newEntries) {
                        int oldIndex = indexOfEntry(allCacheEntries, entry);
                        if (oldIndex != -1) {
                            entriesToRemove.add(allCacheEntries.get(oldIndex));
                        }
                    }
                    // Removes the exact cached objects gathered above, so only the replaced
                    // entries leave the list.
                    allCacheEntries.removeAll(entriesToRemove);
                }
                allCacheEntries.addAll(newEntries);
                newEntries = allCacheEntries;
            }
            // Collections.sort is stable, so entries with equal timestamps keep their order:
            // cached ones first, then the new ones. When nothing was cached, the caller's own list
            // is sorted in place.
            Collections.sort(newEntries, new Comparator<LanmeRioEntry>() {
                @Override
                public int compare(LanmeRioEntry entry1, LanmeRioEntry entry2) {
                    if (entry1.getTimestamp() == entry2.getTimestamp()) {
                        return 0;
                    }
                    return entry1.getTimestamp() < entry2.getTimestamp() ? -1 : 1;
                }
            });
            getStore().putString(HexDecryptUtils.decrypt(new byte[0], 233), GsonHolder.b().toJson(newEntries));
            getStore().putInt(Base64DecryptUtils.decrypt(new byte[0], 112), newEntries.size());
        }
    }
}
