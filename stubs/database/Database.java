// Stand-in for the realtime database: one in-memory tree per process.
package database;

import java.util.ArrayList;

import nodes.ParentNode;

public final class Database {
    private static Database instance;

    final Object lock = new Object();
    final ParentNode root = new ParentNode();

    private Database() {}

    public static synchronized Database getInstance() {
        if (instance == null) {
            instance = new Database();
        }
        return instance;
    }

    /** The root of the tree. A test reads back what was written with getValue(). */
    public DbReference getReference() {
        return new DbReference(this, new ArrayList<>());
    }
}
