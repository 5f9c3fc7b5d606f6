package app.dalvitec.callback;

/**
 * Tells a page of the direct-debit pager that it became the shown one.
 */
public class PageSelectedEvent {
    private final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
