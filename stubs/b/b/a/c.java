// Stand-in for the obfuscated helper b.b.a.c bundled with the Getui push sender: a(map) makes the
// request body of a push, the parameters as one JSON object (null for no parameters).
package b.b.a;

import java.util.Map;

import org.json.JSONObject;

public class c {
    public static String a(Map params) {
        return params == null ? null : new JSONObject(params).toString();
    }
}
