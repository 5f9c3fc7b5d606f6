package app.util;

/** Evènement à usage unique : son contenu n'est rendu qu'une seule fois par getContentIfNotHandled(). */
public class ConsumableEvent<T> {
    private final T content;
    private boolean handled = false;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    /**
     * Returns the content on the first call only, then null. A null content looks the same as an
     * event already handled.
     */
    public final T getContentIfNotHandled() {
        if (this.handled) {
            return null;
        } else {
            this.handled = true;
            return this.content;
        }
    }

    public final boolean isHandled() { return this.handled; }

    /** Donne accès au contenu, même s'il a déjà été consommé */
    public final T peekContent() { return this.content; }
}
