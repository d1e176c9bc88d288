// Stand-in for the spring library's listener interface (obfuscated name kept); own code.
package com.facebook.i;

public interface l {
    /** The spring's value changed. */
    void a(j spring);

    /** The spring came to rest. */
    void b(j spring);

    /** The spring left rest and started moving. */
    void c(j spring);
}
