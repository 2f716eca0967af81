// Stand-in for the realtime database's snapshot: a copy of a node as it was when read.
package dbdata;

import nodes.ParentNode;

public final class DataSnap {
    public final ParentNode node;

    public DataSnap(ParentNode node) {
        this.node = node;
    }
}
