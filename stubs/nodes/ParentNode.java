// Stand-in for the realtime database's tree node: a leaf value or named children.
package nodes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ParentNode {
    /** Child nodes by key, in key order; empty for a leaf or an absent node. */
    public final Map<String, ParentNode> children = new TreeMap<>();
    /** The leaf value, or null when the node has children or nothing is stored. */
    public Object value;

    /** Replaces the node's content: a Map becomes children, anything else a leaf value. */
    public void set(Object newValue) {
        children.clear();
        value = null;
        if (newValue instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getValue() == null) continue;
                ParentNode child = new ParentNode();
                child.set(entry.getValue());
                children.put(String.valueOf(entry.getKey()), child);
            }
        } else {
            value = newValue;
        }
    }

    public boolean isEmpty() {
        return value == null && children.isEmpty();
    }

    /** The plain value: the leaf value, a map of the children's plain values, or null. */
    public Object toPlain() {
        if (value != null) return value;
        if (children.isEmpty()) return null;
        // Always builds a Map; Firebase returns a List instead when the keys are mostly
        // consecutive integers.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, ParentNode> entry : children.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toPlain());
        }
        return map;
    }

    public ParentNode copy() {
        ParentNode copy = new ParentNode();
        copy.value = value;
        for (Map.Entry<String, ParentNode> entry : children.entrySet()) {
            copy.children.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }
}
