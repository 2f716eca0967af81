// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q3;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class n3_2 implements Continuation<Object, Task<Object>> {
    public Object b;

    public n3_2(Object owner, int kind, Object value) {
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        return null;
    }
}
