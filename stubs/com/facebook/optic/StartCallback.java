// Stand-in's own callback for a camera start run through Futures; own code.
package com.facebook.optic;

public interface StartCallback {
    void onStarted();

    void onFailed(Throwable error);
}
