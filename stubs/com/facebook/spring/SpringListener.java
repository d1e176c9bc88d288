// Stand-in for the spring library's listener interface; own code.
package com.facebook.spring;

public interface SpringListener {
    /** The spring's value changed. */
    void onUpdate(Spring spring);

    /** The spring came to rest. */
    void onRest(Spring spring);

    /** The spring left rest and started moving. */
    void onStart(Spring spring);
}
