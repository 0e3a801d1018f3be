package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * A feed whose files failed to load counts as done with the files it has; once every feed is
 * done, the whole list is delivered (as FeedListResponseListener does).
 */
public class FeedListErrorListener implements Response.ErrorListener {
    public final FeedApi.LoadHolder loadHolder;
    public final FeedApi.Counter count;
    public final ArrayList itemList;

    public FeedListErrorListener(FeedApi.LoadHolder loadHolder, FeedApi.Counter count, ArrayList itemList) {
        this.loadHolder = loadHolder;
        this.count = count;
        this.itemList = itemList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        count.count++;
        if (count.count == itemList.size()) {
            count.count = 0;
            loadHolder.listener.onResponse(itemList);
        }
    }
}
