package consent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the documents (user, app, device) put into hits: each starts from its extra attributes.
 */
public abstract class BaseDocumentFragment {

    protected final Map<String, Object> attributes = new LinkedHashMap<>();

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
