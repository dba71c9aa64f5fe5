// Stand-in for AndroidAutoSize (not served by any registry): only the members this app calls.
package me.jessyan.autosize.internal;

/** A page that picks its own design size instead of the global one. */
public interface CustomAdapt {
    /** true: adapt on the screen width, false: on the height. */
    boolean isBaseOnWidth();

    /** The design width (or height) in dp. */
    float getSizeInDp();
}
