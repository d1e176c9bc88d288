// Stand-in's own callback for a camera start run through g; own code.
package com.facebook.optic.a;

public interface StartCallback {
    void onStarted();

    void onFailed(Throwable error);
}
