// Stand-in for EaseUI (Easemob 2.x UI kit, not served by any registry): a chat contact by user name.
package com.easemob.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
