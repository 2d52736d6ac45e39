// Stand-in for EaseUI's EaseCustomChatRowProvider: the app only names it as a return type, so it has no members.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
