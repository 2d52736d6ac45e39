// Stand-in for the Hyphenate chat SDK's EMOptions: the SDK settings the app sets at start-up.
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoAcceptGroupInvitation;
    private boolean acceptInvitationAlways;
    private boolean deleteMessagesAsExitGroup;

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }
}
