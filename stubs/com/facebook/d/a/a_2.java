// Stand-in for the logging library's facade (obfuscated name kept); own code.
package com.facebook.d.a;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Logs a warning under the class's simple name. */
    public static void a(Class<?> source, String message, Throwable error) {
        Log.w(source.getSimpleName(), message, error);
    }
}
