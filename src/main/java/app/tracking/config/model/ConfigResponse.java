package app.tracking.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One completion config: its nodes (rules) and what to report once every node is satisfied.
 */
public class ConfigResponse {

    public int code;
    public String message = "";
    public String json = "";
    public final List<ConfigNode> nodes = new ArrayList<>();

    public static ConfigResponse fromJson(JSONObject object) {
        ConfigResponse response = new ConfigResponse();
        response.code = object.optInt("code");
        response.message = object.optString("message");
        response.json = object.toString();
        JSONArray nodes = object.optJSONArray("nodes");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            response.nodes.add(ConfigNode.fromJson(nodes.optJSONObject(i)));
        }
        return response;
    }

    public List<ConfigNode> getNodes() {
        return nodes;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    /**
     * A rule of a config. A rule that matches puts itself into its own branches (when its path is the rule's
     * "all" value) or children; leavesMap and leaves hold the node itself when it must be reached that way
     * ("need": "branch" or "child"), and a config is satisfied once every node has reached what it needs.
     */
    public static class ConfigNode {
        public int flags, priority, revision, index, offset, weight, count, level, size;
        public String url = "", key = "", path = "", group = "", value = "", title = "";
        public final ConcurrentHashMap<String, ConfigNode> branches = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, ConfigNode> children = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, ConfigNode> leavesMap = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, ConfigNode> leaves = new ConcurrentHashMap<>();

        public static ConfigNode fromJson(JSONObject object) {
            ConfigNode node = new ConfigNode();
            node.flags = object.optInt("flags");
            node.priority = object.optInt("priority");
            node.revision = object.optInt("revision");
            node.index = object.optInt("index");
            node.offset = object.optInt("offset");
            node.weight = object.optInt("weight");
            node.count = object.optInt("count");
            node.level = object.optInt("level");
            node.size = object.optInt("size");
            node.url = object.optString("url");
            node.key = object.optString("key");
            node.path = object.optString("path");
            node.group = object.optString("group");
            node.value = object.optString("value");
            node.title = object.optString("title");
            String need = object.optString("need");
            if ("branch".equals(need)) {
                node.leavesMap.put(node.url, node);
            } else if ("child".equals(need)) {
                node.leaves.put(node.url, node);
            }
            return node;
        }

        public int getFlags() { return flags; }
        public int getPriority() { return priority; }
        public int getRevision() { return revision; }
        public int getIndex() { return index; }
        public int getOffset() { return offset; }
        public int getWeight() { return weight; }
        public int getCount() { return count; }
        public int getLevel() { return level; }
        public int getSize() { return size; }
        public String getUrl() { return url; }
        public String getKey() { return key; }
        public String getPath() { return path; }
        public String getGroup() { return group; }
        public String getValue() { return value; }
        public String getTitle() { return title; }

        public void putBranch(String id, ConfigNode node) { branches.put(id, node); }
        public void putChild(String id, ConfigNode node) { children.put(id, node); }
        public void removeBranch(String id) { branches.remove(id); }
        public void removeChild(String id) { children.remove(id); }
        public ConcurrentHashMap<String, ConfigNode> getBranches() { return branches; }
        public ConcurrentHashMap<String, ConfigNode> getChildren() { return children; }
        public ConcurrentHashMap<String, ConfigNode> getLeaves() { return leaves; }
        public ConcurrentHashMap<String, ConfigNode> getLeavesMap() { return leavesMap; }
    }
}
