package consent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.URLUtil;

public class ConsentManager implements ConsentEngine.ConsentRequestListener, ConsentEngine.ConsentStateListener, ConsentEngine.ConsentEventListener {

    // --------------------------------------------------------------------------------------------
    // Variables
    // --------------------------------------------------------------------------------------------

    /**
     * The single instance of ConsentManager allowed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ConsentManager instance;

    /**
     * The context used by the manager.
     * By using the ApplicationContext, we can make sure we will never create a leak
     * of the activity context by keeping an object longer than the activity life cycle.
     */
    private volatile Context appContext;

    /* ConsentStorage object that manages ConsentService Shared Preferences*/
    private ConsentStorage storage;

    public RequestQueue requestQueue;

    // --------------------------------------------------------------------------------------------
    // Initialization
    // --------------------------------------------------------------------------------------------

    private ConsentManager() {

    }

    /**
     * Singleton.
     *
     * @return The single ConsentManager instance allowed.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            // Double check performance locking
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager();
                }
            }
        }
        return instance;
    }

    /* Checks whether the given string is a valid url */
    public static Boolean isValidUrl(String url)
    {
        return URLUtil.isValidUrl(url);
    }

    public void init(Context context) {
        // Only the first call initialises anything. Later calls, even with a different context,
        // are ignored, so the listeners are never registered twice.
        if (appContext == null) {
            // Store the ApplicationContext, we cannot guess the activity life cycle here.
            appContext = context.getApplicationContext();
            requestQueue = new RequestQueue(appContext);
            storage = new ConsentStorage(appContext);
            storage.initialize();
            //Initialize engine listeners
            ConsentEngine.getInstance().addRequestListener(this);
            ConsentEngine.getInstance().addStateListener(this);
            ConsentEngine.getInstance().addEventListener(this);
        }
    }

    @Override
    public void onCategoryEvent(String label, String consentCategory) {

    }

    @Override
    public void onEvent(String label) {

    }

    @Override
    public void onSendRequest(String label, String documentString, String type) {
        // The label itself is used as the target url. A label that is not a valid url drops the
        // request without any log.
        if(!isValidUrl(label)) return;
        RequestBuilder builder = new RequestBuilder(label, appContext, "");
        if(documentString!=null) builder.setBody(documentString);
        // A non-null type routes the builder through enqueue and a null type through add. The
        // value of type is not otherwise read.
        if(type !=null) {
            requestQueue.enqueue(builder);
        } else {
            requestQueue.add(builder);
        }
    }

    @Override
    public void onDownloadFile(String label, String url) {
        if(!isValidUrl(url)) return;
        RequestBuilder builder = new RequestBuilder(url, appContext, "");
        // Only url is validated, so label must be non-null here. Any label without this prefix is
        // treated as a configuration download, and the full label travels on as the payload.
        if(label.startsWith("tc_iab_disclosures_json_prefix")){
            builder.request.type = ConsentRequest.RequestType.VENDOR_DISCLOSURE;
        } else {
            builder.request.type = ConsentRequest.RequestType.CONFIGURATION;
        }
        builder.request.payload = label;
        requestQueue.enqueue(builder);
    }

    @Override
    public void onConsentStateChanged(String label, Boolean gdprApplies, Boolean consentGiven) {

    }

    @Override
    public void onStateEvent(String label) {

    }

    @Override
    public void onTcString(String label, String tcString) {

    }
}
