package common.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of an API call: a status, a message and the content items. Crosses the wire as JSON.
 */
public class APIResponse<T> {

    public APIStatus status;
    public String message;
    public List<T> content;

    public APIResponse(APIStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public void addContent(T item) {
        if (content == null) {
            content = new ArrayList<>();
        }
        content.add(item);
    }

    /**
     * The first content item, or null when there is none.
     */
    public T getFirst() {
        return content == null || content.isEmpty() ? null : content.get(0);
    }
}
