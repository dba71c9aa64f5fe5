// Stand-in for Easemob 2.x (not served by any registry): chat-server connection listener.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
