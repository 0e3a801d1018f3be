/*
 * Holds a feed entry's server fields from JSON plus local user and department objects, and builds
 * its "#" tag text for display.
 */
package com.dorvira.teamup.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import unnamed.ViewUtils;

@JsonObject
public class TagFeedInfo {
    // real data - feed
    @JsonField(name = "user")
    public long userId;
    @JsonField(name = "len")
    public long length;
    @JsonField(name = "content")
    public String content = "";
    @JsonField(name = "feedgroup")
    public long feedGroup;
    @JsonField(name = "groupname")
    public String groupName = "";
    @JsonField(name = "feed")
    public long feedId;
    // 로컬에서 사용. 서버에서 사용하지 않음.
    public UserInfo userInfo;

    public DepartmentInfo departmentInfo;

    /**
     * The tag is "#" plus feedId, so feedId 57 gives "#57". A null or empty search returns that
     * text as is. Otherwise ViewUtils.highlight receives it along with the search prefixed by "#",
     * so search "5" passes "#5".
     */
    public CharSequence buildHighlightedTag(Context context, String search) {
        String htagStr = "#" + feedId;
        if (TextUtils.isEmpty(search)) {
            return htagStr;
        } else {
            return ViewUtils.highlight(context, htagStr, "#" + search);
        }
    }
}
