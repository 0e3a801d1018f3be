package unnamed;

import com.dorvira.teamup.data.model.NewsInfo;

import java.util.List;

/**
 * Loads a notification list and gives each notification the stored users it names.
 */
public class NormalNewsLoader {
    public final NewsRepository repository;
    public final EstDatabase database;

    public NormalNewsLoader(NewsRepository repository, EstDatabase database) {
        this.repository = repository;
        this.database = database;
    }

    public void saveUserInfo(List<NewsInfo> news) {
        for (NewsInfo info : news) {
            info.actorInfo = database.getUser(info.teamId, info.userId);
            info.feedUserInfo = database.getUser(info.teamId, info.feedUserId);
            info.replyInfo = info.parentInfo = database.getUser(info.teamId, info.replyUserId);
        }
    }
}
