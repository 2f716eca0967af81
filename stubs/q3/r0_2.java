// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q3;

import android.content.SharedPreferences;

public abstract class r0_2 {
    public abstract SharedPreferences s();

    public abstract Flags d();

    public abstract Logger zzj();

    public interface Flags {
        boolean t(String name, Object flag);
    }

    public static class Logger {
        public Channel f;
    }

    public interface Channel {
        void b(Object value, String message);

        void c(String message);
    }
}
