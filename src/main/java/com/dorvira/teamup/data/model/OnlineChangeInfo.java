package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Map;

/**
 * online 상태에 변화가 생겼을때 받는 전문을 정의한다.
 * time key에는 시간을 long타입으로 저장하고 있다.
 * "users_mobile"key와 "users"key는 같은 형태(Map<String, String>)를 가지고 있다.
 */
@JsonObject
public class OnlineChangeInfo {
    @JsonField(name = "team_index") public long teamIndex;
    public long getTeamIndex() {return teamIndex;}

    @JsonField(name = "time") public long time;
    public long getTime() {return time;}

    /**
     * Null when the key is absent or not a JSON object. Values inside the map may be null.
     */
    @JsonField(name = "users") public Map<String, String> users;
    public Map<String, String> getUsers() {return users;}

    /**
     * Same shape and the same null rules as users.
     */
    @JsonField(name = "users_mobile") public Map<String, String> usersMobile;
    public Map<String, String> getUsersMobile() {return usersMobile;}

    /**
     * Both numbers start at 0, so a missing key reads as 0. The two maps stay null unless the JSON
     * carries them.
     */
    public OnlineChangeInfo() {
        time = 0;
        teamIndex = 0;
    }

    /*
    * setter
    * Logansquare를 통해 Json to Java parsing시 필요함
    */
    public void setTeamIndex(long defaultInt) {this.teamIndex = defaultInt;}
    public void setTime(long time) { this.time = time; }
    public void setUsers(Map<String, String> parsed_users) { this.users = parsed_users; }
    public void setUsersMobile(Map<String, String> parsed_users) { this.usersMobile = parsed_users; }
}
