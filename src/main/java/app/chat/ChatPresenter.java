package app.chat;

import android.app.Activity;

/**
 * Relays the chat's state to the screen attached to it: ready, closed, updated, and the count of
 * unread messages. A screen attaches itself while it is shown and detaches when it goes away.
 */
public class ChatPresenter {

    /**
     * What an attached screen is told. Every callback does nothing unless the screen overrides it.
     */
    public interface ChatView {
        default void onReady() {
        }

        default void onClosed() {
        }

        default void onChatUpdated() {
        }

        default void onCountChanged(int count) {
        }

        default void onContentHeightReset() {
        }

        default void onContentHeightChanged(int height) {
        }
    }

    private final Activity activity;
    private ChatView view;

    public ChatPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setView(ChatView view) {
        this.view = view;
    }

    public void attach(ChatView view) {
        setView(view);
    }

    public void detach() {
        view = null;
    }
}
