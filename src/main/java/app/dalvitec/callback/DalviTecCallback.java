package app.dalvitec.callback;

/**
 * A page of the direct-debit pager that wants to know when it is shown.
 */
public interface DalviTecCallback {
    void onPageEvent(PageSelectedEvent event);
}
