// Stand-in for the Alipay demo's Result parser (obfuscated b_2): a() reads resultStatus out of the
// result string, b() tells whether it is 9000 (paid).
package com.alipay.a;

public class b_2 {
    private final String raw;
    private String status;

    public b_2(String raw) {
        this.raw = raw;
    }

    public void a() {
        int start = raw.indexOf("resultStatus={");
        int end = start < 0 ? -1 : raw.indexOf('}', start);
        status = end < 0 ? null : raw.substring(start + "resultStatus={".length(), end);
    }

    public boolean b() {
        return "9000".equals(status);
    }
}
