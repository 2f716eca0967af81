// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package l;

import java.util.HashMap;

public class l_2 extends HashMap<Object, Object> {
}
