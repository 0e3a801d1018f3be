package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Note 이벤트의 data를 정의한다.
 * data내의 모든 value는 key이기 때문에 long타입으로 되어있다.
 * 예)
 * {"note":3921,"team":2612,"user":2301,"type":1}
 */
@JsonObject
public class NoteEvent {
    /**
     * A key missing from the JSON leaves this at 0, so 0 cannot be told apart from an absent id.
     */
    @JsonField(name = "note") public long note;
    public long getNote() {return note;}

    @JsonField(name = "team") public long team;
    public long getTeam() {return team;}

    @JsonField(name = "user") public long user;
    public long getUser() {return user;}

    @JsonField(name = "type") public long type;
    public long getType() {return type;}

    /**
     * All four ids start at 0, and parsing sets only the keys present, so a partial event keeps 0
     * for the rest.
     */
    public NoteEvent() {
        note = 0;
        team = 0;
        user = 0;
        type = 0;
    }

    /*
    * setter
    * Logansquare를 통해 Json to Java parsing시 필요함
    */
    public void setNote(long l) {this.note = l;}
    public void setTeam(long l) {this.team = l;}
    public void setUser(long l) {this.user = l;}
    public void setType(long l) {this.type = l;}
}
