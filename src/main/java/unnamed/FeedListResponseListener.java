/*
 * Collects per-feed file lists for a batch of feeds. Each response is stored on its own FeedInfo
 * and counted in a Counter shared by the whole batch, and when the count reaches the batch size
 * the complete itemList goes to loadHolder.listener.
 */
package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedInfo;

import java.util.ArrayList;

public class FeedListResponseListener implements Response.Listener {
    public final FeedApi.LoadHolder loadHolder;
    public final FeedInfo tempFeedInfo;
    public final FeedApi.Counter count;
    public final ArrayList itemList;

    public FeedListResponseListener(FeedApi.LoadHolder loadHolder, FeedInfo tempFeedInfo, FeedApi.Counter count, ArrayList itemList) {
        this.loadHolder = loadHolder;
        this.tempFeedInfo = tempFeedInfo;
        this.count = count;
        this.itemList = itemList;
    }

    @Override
    public void onResponse(Object object) {
        // The response must be an ArrayList; any other type throws ClassCastException.
        this.tempFeedInfo.files = (ArrayList) object;
        count.count++;
        // Once every feed has received its files, deliver the whole list.
        if (count.count == itemList.size()) {
            // Resetting to 0 lets the same Counter serve another batch; for example, with three
            // feeds the third response brings count to 3 and triggers delivery.
            count.count = 0;
            loadHolder.listener.onResponse(itemList);
        }
    }
}
