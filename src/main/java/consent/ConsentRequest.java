package consent;

import java.io.Serializable;

/*Contains the attributes required to make a consent request call */
public class ConsentRequest implements Serializable {

    /*Label identifying the request.*/
    public String label;

    /*The url of the request.*/
    public String url = "";

    /*Timeout of the request, in seconds.*/
    public double timeoutSeconds = 0;

    /*Defines the source of the request, it can be either:
    - HTTP_REQUEST
    - SEGMENT_REQUEST
    - CONFIGURATION
    - VENDOR_DISCLOSURE
    - PARTNER*/
    public RequestType type = RequestType.HTTP_REQUEST;

    /* Additional value carried by the request */
    public String payload = "";

    public boolean hasUrl(){
        // Both null and the empty string count as having no url; since url defaults to "", a new
        // request has none until one is set.
        return url != null && !url.isEmpty();
    }

    /*Request types inside the library.*/
    public enum RequestType{
        /**
         * Each type has a fixed numeric code from 1 to 5, in declaration order.
         */
        HTTP_REQUEST(1),
        SEGMENT_REQUEST(2),
        CONFIGURATION(3),
        VENDOR_DISCLOSURE(4),
        PARTNER(5);

        private final int code;

        RequestType(int code){
            this.code = code;
        }
    }

}
