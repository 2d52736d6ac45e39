// Stand-in for the Hyphenate chat SDK's EMGroupManager: this replacement has no groups, so loading them does nothing.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
