// Stand-in for the realtime database's reference: a path in the in-memory tree.
package database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import dbdata.DataSnap;
import dbdata.QueryTarget;
import nodes.ParentNode;

public final class DbReference implements QueryTarget {
    private static final AtomicLong pushCount = new AtomicLong();

    private final Database database;
    private final List<String> path;

    DbReference(Database database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The reference at a relative path; "/" separates segments. */
    public DbReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new DbReference(database, childPath);
    }

    /** A child under a new unique key; keys of later pushes sort after earlier ones. */
    public DbReference push() {
        // Keys are a hex timestamp plus a counter; Firebase push keys are 20 characters in its own
        // base-64 alphabet, with random bits.
        String key = String.format(Locale.US, "-%012x%08x", System.currentTimeMillis(), pushCount.incrementAndGet());
        return child(key);
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value here (a Map stores children; null removes the node). */
    public Task<Void> setValue(Object value) {
        synchronized (database.lock) {
            ParentNode node = database.root;
            List<ParentNode> trail = new ArrayList<>();
            for (String segment : path) {
                trail.add(node);
                ParentNode next = node.children.get(segment);
                if (next == null) {
                    if (value == null) return Tasks.forResult(null);
                    next = new ParentNode();
                    node.children.put(segment, next);
                }
                // A node with children has no leaf value.
                if (value != null) node.value = null;
                node = next;
            }
            node.set(value);
            // Empty nodes do not exist: prune them from here up.
            for (int i = path.size() - 1; i >= 0 && node.isEmpty(); i--) {
                ParentNode parent = trail.get(i);
                parent.children.remove(path.get(i));
                node = parent;
            }
        }
        // The task is already complete; Firebase completes it only once the server has accepted
        // the write.
        return Tasks.forResult(null);
    }

    /** What is stored here now: a leaf value, a Map of children, or null. */
    public Object getValue() {
        synchronized (database.lock) {
            ParentNode node = find();
            return node == null ? null : node.toPlain();
        }
    }

    /** Answers once, on the main looper, with a snapshot of the node as it is then. */
    public void addListenerForSingleValueEvent(ValueListener listener) {
        // Never answers onFailure; Firebase cancels a read it may not perform, such as one denied
        // by rules, with an error.
        new Handler(Looper.getMainLooper()).post(() -> {
            ParentNode snapshot;
            synchronized (database.lock) {
                ParentNode node = find();
                snapshot = node == null ? new ParentNode() : node.copy();
            }
            listener.onResult(new DataSnap(snapshot));
        });
    }

    private ParentNode find() {
        ParentNode node = database.root;
        for (String segment : path) {
            node = node.children.get(segment);
            if (node == null) return null;
        }
        return node;
    }
}
