// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    /** 0..1 */
    public float fraction;
    /** -1 when the server sends no length. */
    public long totalSize = -1;
    public long currentSize;
}
