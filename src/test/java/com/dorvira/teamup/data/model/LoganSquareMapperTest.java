/*
 * Checks the LoganSquare mappers: FeedGroups JSON parses into FeedGroupInfo fields, including a
 * nested thumbnail object, and PostFeedGroupRequest serialises to an exact JSON string. The
 * unknown "skip" key holds a nested object and array, and it must be passed over without
 * disturbing the fields that follow it.
 */
package com.dorvira.teamup.data.model;

import static org.junit.Assert.assertEquals;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.api.request.PostFeedGroupRequest;

import org.junit.Test;

import java.util.Arrays;

public class LoganSquareMapperTest {
    @Test
    public void parsesFeedGroupsAndWritesPostFeedGroupRequest() throws Exception {
        FeedGroups groups = LoganSquare.parse("{\"feedgroups\":[{\"feedgroup\":12,\"team\":3,\"groupname\":\"Dev\","
                + "\"usercount\":5,\"membertype\":2,\"skip\":{\"a\":[1,{}]},\"star\":1,"
                + "\"thumbnail\":{\"host\":\"h\",\"path\":\"p\",\"width\":64,\"height\":32}}]}", FeedGroups.class);
        FeedGroupInfo info = groups.getFeedGroups().get(0);
        assertEquals(12, info.feedGroupId);
        assertEquals(3, info.teamId);
        assertEquals("Dev", info.groupName);
        assertEquals(5, info.userCount);
        assertEquals(2, info.memberType);
        assertEquals(1, info.star);
        assertEquals(64, info.thumbnail.getWidth());
        assertEquals("p", info.thumbnail.getPath());

        // The empty-string argument produces no key in the output, and the ONLY_ADMIN option is
        // written as the number 2 under "invite".
        String json = LoganSquare.serialize(new PostFeedGroupRequest("Dev", Arrays.asList(1L, 2L), "",
                PostFeedGroupRequest.InviteOption.ONLY_ADMIN));
        assertEquals("{\"invite\":2,\"name\":\"Dev\",\"users\":[1,2]}", json);
    }
}
