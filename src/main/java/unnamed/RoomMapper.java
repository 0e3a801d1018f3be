/*
 * Builds a ContentValues row for the room table, with each RoomInfo field under a fixed column
 * name. Members are stored as Gson JSON and the file as LoganSquare JSON.
 */
package unnamed;

import android.content.ContentValues;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.RoomInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collection;

/**
 * Rows of the RoomInfo table for rooms the server sent.
 */
public final class RoomMapper {
    public static final Gson GSON = new Gson();

    /**
     * Only a Collection reports its size without iterating; a list of 4 gives 4, while another
     * Iterable with default 10 gives 10.
     */
    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    public static ContentValues toContentValues(RoomInfo room) {
        ContentValues values = new ContentValues();
        values.put("team", room.teamId);
        values.put("room", room.roomId);
        values.put("roomtype", room.roomType);
        values.put("state", room.state);
        values.put("alert", room.alert);
        values.put("star", room.star);
        values.put("name", room.name);
        values.put("user", room.userId);
        values.put("msg", room.msgId);
        values.put("msgtype", room.msgType);
        values.put("len", room.msgLength);
        values.put("content", room.content);
        values.put("created", room.createdTime);
        values.put("newcount", room.newCount);
        values.put("newmsg", room.newMsgId);
        values.put("users", GSON.toJson(room.users));
        try {
            // A null file is stored as the text "null". If serializing throws, the files column is
            // left out of the row.
            values.put("files", room.file == null ? "null" : LoganSquare.serialize(room.file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }
}
