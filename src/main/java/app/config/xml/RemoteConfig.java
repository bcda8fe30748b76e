/*
 * Reads configuration text, either from an asset or from an XML file in the app's files directory,
 * and parses it as a JSON object into three lists: groups of items, entries and filters. load
 * tries an enabled asset config first, then the file config, then any asset config. parse returns
 * null unless parseJson finds non-empty group, entry and filter arrays. Each group's items record
 * the group name as their alias, and findItem looks up an item by group name and then by key, both
 * case-insensitively. The nested parse methods catch JSONException per element and move on to the
 * next one.
 */
package app.config.xml;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 解析配置 JSON（来自 assets 或应用文件目录），包含配置组、配置条目和过滤器
 */
public class RemoteConfig {

    /**
     * Set only by parse, and only after parseJson succeeds, so every config that parse returns
     * carries its source text.
     */
    public String source;                                      // 原始内容
    public final GroupList groups = new GroupList();           // 配置组
    public final EntryList entries = new EntryList();          // 配置条目
    public final FilterList filters = new FilterList();        // 过滤器

    /**
     * parseJson sets this to true only when its key holds the integer 1; otherwise it stays false.
     */
    public boolean enabled = false;        // 为 true 时优先使用 assets 中的配置

    public RemoteConfig() {
        // The result of this call is discarded; the field initializers build the three empty
        // lists.
        Base64DecryptUtils.decrypt(new byte[]{}, 71);
    }

    /**
     * 从应用文件目录下的 XML 文件中读取配置内容
     */
    public static String readFileConfig(Context context) {
        // The file name comes from the decrypt call and is resolved inside getFilesDir().
        String path = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 49);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Forbidding DOCTYPE declarations and turning off entity expansion stops the parser
            // from processing declared entities; a parser without the feature skips the setting
            // and parsing goes on.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // 解析器不支持该特性
        }
        factory.setExpandEntityReferences(false);
        try {
            FileInputStream stream = new FileInputStream(file);
            // getElementsByTagName searches the whole tree under the root, so the first matching
            // element at any depth supplies the text; with no match, item(0) is null and the
            // method returns null.
            Element element = (Element) factory.newDocumentBuilder().parse(stream).getDocumentElement()
                    .getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 116))
                    .item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
            // 文件不存在或无法解析时没有配置
        }
        return null;
    }

    /**
     * 从 assets 中读取配置内容，文件不存在时返回 null
     */
    public static String readAssetConfig(Context context) {
        String name = HexDecryptUtils.decrypt(new byte[]{}, 95);
        try {
            // list("") lists only the top level of assets, and the name must match exactly, so a
            // file in a subfolder is not found.
            String[] names = context.getAssets().list("");
            boolean found = false;
            if (names != null) {
                for (String assetName : names) {
                    if (assetName.equals(name)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream stream = context.getAssets().open(name);
                // The buffer is sized by available() and filled by a single read, then decoded as
                // UTF-8.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O errors are printed and fall through to null, the same result as a missing asset.
            e.printStackTrace();
        }
        return null;
    }

    public static RemoteConfig parse(String source) {
        // Null or empty text, including a null from either reader, gives null without parsing.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(source)) {
            config.source = source;
            return config;
        }
        return null;
    }

    /**
     * 优先使用已启用的 assets 配置，其次是文件配置，最后是未启用的 assets 配置
     */
    public static RemoteConfig load(Context context) {
        // With an enabled asset config, the file is never read. With a parsed asset that is not
        // enabled and a parsable file, the file wins. If the file gives nothing, the asset config
        // is returned even when disabled, or null if it failed too.
        RemoteConfig assetConfig = parse(readAssetConfig(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        RemoteConfig fileConfig = parse(readFileConfig(context));
        if (fileConfig != null) {
            return fileConfig;
        }
        return assetConfig;
    }

    public final boolean parseEntries(JSONArray array) {
        // Clearing first means a second call replaces the list instead of appending to it.
        entries.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                ConfigEntry entry = new ConfigEntry();
                if (entry.parse(array.getJSONObject(i))) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ConfigEntry.parse always returns true, so every object element is kept. Success depends
        // only on array length, so an array whose elements all fail still counts.
        return array.length() > 0;
    }

    public String getSource() {
        return source;
    }

    public ConfigItem findItem(String groupName, String key) {
        // Returns null for an empty group list or an empty group name or key.
        if (groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null
                        && ConfigGroup.readName(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    // The first group whose name matches decides the result. With two groups both
                    // named "a" and the key only in the second, this returns null without checking
                    // the second group.
                    return groups.get(i).findItem(key);
                }
            }
        }
        return null;
    }

    public final boolean parseFilters(JSONArray array) {
        // Each Filter.parse returns true, so every element that reads as a JSON object is added.
        filters.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Filter filter = new Filter();
                if (filter.parse(array.getJSONObject(i))) {
                    filters.add(filter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * 配置组、配置条目和过滤器都非空时才算解析成功
     */
    public final boolean parseJson(String json) {
        // Each flag stays false when its key is absent. A JSONException keeps the flags already
        // set, so an error in a later, optional key does not undo a success that is already
        // complete.
        boolean hasGroups = false;
        boolean hasEntries = false;
        boolean hasFilters = false;
        try {
            JSONObject object = new JSONObject(json);
            // Each section is parsed only when its key is present, and the parse method's return
            // value becomes the flag.
            hasGroups = object.has(Base64DecryptUtils.decrypt(new byte[]{}, 54))
                    ? parseGroups(object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 144))) : false;
            hasEntries = object.has(Base64DecryptUtils.decrypt(new byte[]{}, 6))
                    ? parseEntries(object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 245))) : false;
            hasFilters = object.has(HexDecryptUtils.decrypt(new byte[]{}, 193))
                    ? parseFilters(object.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 55))) : false;
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                // A value that getInt cannot read as a number throws here, so enabled stays false
                // and the string keys below are not read.
                enabled = object.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 185)) == 1;
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                // These three values are read and not kept; only a failed read has an effect, by
                // ending parsing.
                object.getString(HexDecryptUtils.decrypt(new byte[]{}, 151));
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 176));
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                object.getString(HexDecryptUtils.decrypt(new byte[]{}, 101));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasGroups && hasEntries && hasFilters;
    }

    public final boolean parseGroups(JSONArray array) {
        // ConfigGroup.parse returns false for a group without an items key, so such groups are
        // dropped. A non-empty array still reports success even if every group was dropped.
        groups.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(array.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * 过滤器
     */
    public static class FilterList extends ArrayList<Filter> {
    }

    /**
     * 配置过滤器
     */
    public static class Filter {
        /**
         * Filled from an array that must be present; codes is optional and stays empty without its
         * key.
         */
        public final ArrayList<String> values;
        public final ArrayList<Integer> codes;

        public Filter() {
            this.values = new ArrayList<>();
            this.codes = new ArrayList<>();
        }

        public boolean parse(JSONObject object) {
            // The result of this lookup is discarded.
            JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 242), "");
            try {
                // A missing or non-array values key throws before codes are read. Any values added
                // before an element fails stay in the list.
                JSONArray values = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{52, 89, 106, 115, 110, 119, 61, 61, 10}, 146));
                for (int i = 0; i < values.length(); i++) {
                    this.values.add(values.getString(i));
                }

                if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                    JSONArray codes = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 176));
                    for (int i = 0; i < codes.length(); i++) {
                        this.codes.add(codes.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns true in every case, errors included.
            return true;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing RemoteConfig, as the
     * entries field provides.
     */
    public class EntryList extends ArrayList<ConfigEntry> {
    }

    /**
     * 配置条目
     */
    public static class ConfigEntry {
        /**
         * Extras are put after the standard keys, so an extra whose name equals a standard key
         * overwrites that value.
         */
        public final HashMap<String, String> params;    // 全部参数，包含扩展参数
        public HashMap<String, String> extras;          // 扩展参数
        public String value;
        public String path;
        public String title;
        public String[] tags;                           // 标签
        /**
         * Defaults to 100 when the object lacks the key; params stores it as its decimal text.
         */
        public int version;                             // 版本

        public ConfigEntry() {
            this.params = new HashMap<>();
            this.extras = null;
            this.tags = null;
        }

        public boolean parse(JSONObject object) {
            value = JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 61), "");
            path = JsonUtil.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 217), "");
            title = JsonUtil.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 103), "");
            version = JsonUtil.getIntOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 15), 100);

            String arrayText = JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 208), "");
            if (!TextUtils.isEmpty(arrayText)) {
                // String.split treats the separator as a regular expression; empty text leaves
                // tags null.
                this.tags = arrayText.split(HexDecryptUtils.decrypt(new byte[]{}, 112));
            }

            params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), value);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), path);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), title);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), version + "");
            if (tags != null) {
                // Each tag is followed by the separator and the last character is then cut off.
                // With tags a and b and a one-character separator s, "asbs" becomes "asb".
                String arrayResult = "";
                for (String aTag : tags) {
                    arrayResult += aTag;
                    arrayResult += HexDecryptUtils.decrypt(new byte[]{}, 52);
                }
                String value = arrayResult.substring(0, arrayResult.length() - 1);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), value);
            }

            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
                try {
                    // The map is created before the read, so if the extras value is not an object,
                    // extras ends up an empty map rather than null. A value that cannot be read as
                    // a string stops the loop, leaving extras and params partly filled.
                    extras = new HashMap<>();
                    JSONObject extraObject = object.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                    JSONArray array = extraObject.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            extras.put(array.getString(i), extraObject.getString(array.getString(i)));
                            params.put(array.getString(i), extraObject.getString(array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returns true even after a failure in the extras.
            return true;
        }
    }

    /**
     * 配置组列表
     */
    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * 配置组
     */
    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigItem> items;

        public ConfigGroup() {
            this.items = new ArrayList<>();
        }

        public static String readName(ConfigGroup group) {
            return group.name;
        }

        public boolean parse(JSONObject object) {
            // name is set before the items are parsed, because parseItems copies it into each
            // item's alias. The next two lookups are discarded.
            name = JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 131), "");
            JsonUtil.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 219), "");
            JsonUtil.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 175), "");
            // Returns true whenever the items key is present, even if reading the array fails and
            // the group has no items.
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
                try {
                    parseItems(object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            return false;
        }

        public void parseItems(JSONArray array) {
            // Items are appended without clearing, so parsing twice duplicates them.
            for (int i = 0; i < array.length(); i++) {
                try {
                    ConfigItem entry = new ConfigItem();
                    ConfigItem.setAlias(entry, name);     // 记录所属配置组名称
                    if (entry.parse(array.getJSONObject(i))) {
                        items.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public ConfigItem findItem(String key) {
            // A linear scan that returns the first item whose key matches case-insensitively, or
            // null.
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ConfigItem configItem = items.get(i);
                    if (ConfigItem.readKey(configItem).equalsIgnoreCase(key)) {
                        return configItem;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 配置项
     */
    public static class ConfigItem {
        public String label;
        public String summary;
        public String alias;               // 所属配置组名称
        public String key;                 // 索引键
        /**
         * Set by parse; -1 when the key is missing.
         */
        public int priority;

        public static String readKey(ConfigItem item) {
            return item.key;
        }

        /**
         * Returns the alias it was given, which parseItems ignores.
         */
        public static String setAlias(ConfigItem item, String alias) {
            item.alias = alias;
            return alias;
        }

        public int getPriority() {
            return priority;
        }

        public String getKey() {
            return this.key;
        }

        public String getSummary() {
            return summary;
        }

        public boolean parse(JSONObject object) {
            // Only key, summary, label and priority are kept. The other two lookups are discarded,
            // and the method returns true whatever the object holds.
            key = JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 237), "");
            summary = JsonUtil.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 153), "");
            JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 232), "");
            label = JsonUtil.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 209), "");
            JsonUtil.getIntOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 229), -1);
            this.priority = JsonUtil.getIntOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 175), -1);
            return true;
        }

        public String getLabel() {
            return label;
        }

        public String getAlias() {
            return alias;
        }
    }

}
