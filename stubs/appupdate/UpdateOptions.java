// Stand-in for the in-app update library's update options: the update type (0 flexible, 1 immediate).
package appupdate;

public final class UpdateOptions {
    public final int updateType;

    private UpdateOptions(int updateType) {
        this.updateType = updateType;
    }

    /** A flexible update. */
    public static UpdateOptions defaults() {
        // Always flexible; the library's defaultOptions takes the type as an argument.
        return new UpdateOptions(0);
    }
}
