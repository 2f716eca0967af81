// Stand-in for the realtime database's read error.
package database;

public final class DbError {
    public final int code;
    public final String message;

    public DbError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
