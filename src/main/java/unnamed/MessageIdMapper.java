package unnamed;

import com.dorvira.teamup.api.retrofit.response.PostMessageResponse;

import io.reactivex.functions.Function;

/** The id of a sent message (POST v3/message). */
public class MessageIdMapper {
    public static final Function<PostMessageResponse, Long> toMessageId = response -> response.messageId;
}
