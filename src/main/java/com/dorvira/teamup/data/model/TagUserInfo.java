package com.dorvira.teamup.data.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.hshi.R;

import unnamed.ViewUtils;

/**
 * teamName and label have no JsonField, so parsing never fills them. They stay "" unless code
 * assigns them.
 */
@JsonObject
public class TagUserInfo {
    /**
     * 태그된 사용자 번호
     */
    @JsonField(name = "user")
    public long userId;

    /**
     * 태그된 사용자의 이름.
     */
    @JsonField(name = "name")
    public String name;

    @JsonField(name = "profile")
    public String profile;

    /**
     * 멤버십여부. 1이면 멤버.
     */
    @JsonField(name = "joined")
    public int joined;

    /**
     * 팀이 있으면 팀 이름.
     */
    public String teamName = "";

    public String label = "";

    /**
     * @return '멤버/비멤버' 등 사용자의 멤버십 여부를 설명하는 문자열. 팀 이름이 있으면 함께 표시한다.
     */
    public String describeMembership(Resources res) {
        // Only joined == 1 counts as member. A value of 0 or any other value shows not_member.
        String jStr = res.getString(this.joined == 1 ? R.string.member : R.string.not_member);
        if(TextUtils.isEmpty(teamName)) return jStr;

        // teamName is the first format argument and the membership string is the second.
        return String.format(res.getString(R.string.tag_team_and_member), teamName, jStr);
    }

    /**
     * 주어진 검색 키워드에 따라서 이름 글자중 글자 색상이 바뀌는 부분이 있을 수 있는 글자를 리턴한다.
     */
    public CharSequence highlightName(Context context, String keyword) {
        // A null or empty keyword returns name unchanged, and name may itself be null.
        if(TextUtils.isEmpty(keyword)) return name;

        return ViewUtils.highlight(context, name, keyword);
    }
}
