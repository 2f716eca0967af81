// Stand-in for the realtime database's value listener.
package database;

import dbdata.DataSnap;

public interface ValueListener {
    void onResult(DataSnap snap);

    void onFailure(DbError error);
}
