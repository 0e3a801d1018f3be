/*
 * Serves room lists from three layers: an in-memory map keyed by room id, the local RoomInfo table
 * and the server, taking the first layer that has data. A network fetch writes the returned rooms
 * into the table and advances a stored timestamp so that the next fetch asks only for changes. It
 * then re-reads the table, filters by the room filter, fills the memory map and clears the stale
 * flag; until that happens the memory layer is skipped. The other methods read, build or create
 * single rooms. They also update alert, content, unread count and state in the table, and for some
 * of these in memory too.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.dorvira.teamup.data.model.Room;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Rooms;
import com.dorvira.teamup.data.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observables.GroupedObservable;

import net.sqlcipher.SQLException;
import kotlin.collections.CollectionsKt;

public class RoomRepository {

    /**
     * Created lazily by getInstance; every caller shares its memory map and stale flag.
     */
    public static RoomRepository instance;
    /**
     * While true, getCachedRooms yields nothing, so reads fall through to the database. It becomes
     * false only after a network fetch succeeds or through markLoaded, and clear sets it back to
     * true.
     */
    public boolean stale = true;
    /**
     * Entries are added or replaced by fetches, loadRoom and cacheRoom. They are removed one by
     * one by removeRoom, or all at once by clear.
     */
    public Map<Long, RoomInfo> roomsById;

    public PreferenceStore userSession;
    public ChatDatabase database;
    public ApiClient api;

    /**
     * Each collaborator is taken from its own shared instance at construction.
     */
    public RoomRepository() {
        database = ChatDatabase.getInstance();
        userSession = PreferenceStore.getInstance();
        api = ApiClient.getInstance();
        roomsById = new LinkedHashMap<>();
    }

    public static RoomRepository getInstance() {
        if (instance == null) {
            instance = new RoomRepository();
        }
        return instance;
    }

    /**
     * Empties memory and marks it stale, so the next read goes to the database or the network; the
     * table itself is untouched.
     */
    public void clear() {
        stale = true;
        roomsById = new LinkedHashMap<>();
    }

    public Observable<List<RoomInfo>> getRooms() {
        // The filter is the one held by the user session store; the layered lookup is in
        // loadRooms.
        return loadRooms(userSession.getRoomFilter());
    }

    public Observable<List<RoomInfo>> loadRooms(String filter) {
        // Sources are subscribed one after another. take(1) keeps the first list, so a later
        // source is only subscribed if every earlier one completes without an item. An empty
        // memory Maybe passes on to the database, and an empty database list to the network.
        return Observable.concat(getCachedRooms(filter).toObservable(), getAllCachedRooms(filter).filter(rooms -> !rooms.isEmpty()).toObservable(),
                fetchRoomsFromNetwork(filter).toObservable()).take(1L);
    }

    public Observable<List<RoomInfo>> observeRooms(final String filter) {
        Observable<List<RoomInfo>> observable;
        Observable<List<RoomInfo>> rooms = getCachedRooms(filter).toObservable();
        Observable<List<RoomInfo>> rooms2 = getAllCachedRooms(filter).toObservable();
        // The database is queried only when the memory Maybe completes empty. Unlike loadRooms, an
        // empty database list is not skipped here.
        observable = Observable.concat(rooms, rooms2);

        // Unlike loadRooms, this can emit twice: first the local list, then the network list.
        // publish shares one network subscription between the emitted result and takeUntil. If the
        // network answers first, the local list is cut off and never emitted, and a network error
        // ends the whole stream.
        return fetchRoomsFromNetwork(filter).toObservable().publish(new Function<Observable<List<RoomInfo>>, ObservableSource<List<RoomInfo>>>() {
            @Override
            public ObservableSource<List<RoomInfo>> apply(Observable<List<RoomInfo>> shared) {
                return Observable.merge(shared, observable.take(1L).takeUntil(shared));
            }
        });
    }

    /**
     * Returns nothing while stale. Otherwise it emits the visible rooms sorted in RoomInfo's
     * natural order, and an empty list rather than nothing when none are visible, which stops
     * loadRooms from reaching the database.
     */
    public final Maybe<List<RoomInfo>> getCachedRooms(final String filter) {
        if (stale || roomsById == null) {
            return Maybe.empty();
        }

        // The live map values are read at subscription, not when this Maybe is built.
        Observable<RoomInfo> flowable = Observable.fromIterable(roomsById.values());
        return flowable.filter(new Predicate<RoomInfo>() {
            @Override
            public boolean test(RoomInfo room) {
                return isVisible(room, filter);
            }
        }).toSortedList().toMaybe();
    }

    /**
     * Loads the rooms for the filter from the database, sorted.
     */
    public final Single<List<RoomInfo>> getAllCachedRooms(final String filter) {
        // The query runs at subscription, and populateRooms is applied to the raw result before it
        // is re-emitted sorted. An empty table gives an empty list, not an error.
        return Single.fromCallable(new Callable<List<RoomInfo>>() {
            @Override
            public List<RoomInfo> call() {
                return database.queryRooms(filter, "");
            }
        }).doOnSuccess(database::populateRooms).flatMapObservable(Observable::fromIterable).toSortedList();
    }

    /**
     * Fetches rooms from the server, stores them and caches the visible ones.
     */
    public final Single<List<RoomInfo>> fetchRoomsFromNetwork(final String filter) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return database.getLongValue(0L, "rooms_time_stamp");
            }
        }).flatMap(new Function<Long, SingleSource<Rooms>>() {
            @Override
            public SingleSource<Rooms> apply(Long timeStamp) {
                // A stored -1 requests the full room list; any other value requests changes since
                // that time, e.g. a stored 500 calls getRoomsChange(500, "all").
                return timeStamp == -1L ? api.edgeApi.getRooms("all") : api.edgeApi.getRoomsChange(timeStamp, "all");
            }
        }).map(new Function<Rooms, Rooms>() {
            @Override
            public Rooms apply(Rooms rooms) {
                List<RoomInfo> roomList = rooms.roomList;
                boolean stored = true;
                // A null or empty roomList skips the write but leaves stored true, so the
                // timestamp still advances to rooms.time.
                if (roomList != null && !roomList.isEmpty()) {
                    // Rows are mapped before the transaction opens, so a mapping failure errors
                    // the stream without touching the table.
                    ArrayList<ContentValues> valuesList = new ArrayList<>(RoomMapper.sizeOrDefault(roomList, 10));
                    Iterator<RoomInfo> iterator = roomList.iterator();
                    while (iterator.hasNext()) {
                        valuesList.add(RoomMapper.toContentValues(iterator.next()));
                    }
                    // All inserts share one transaction. Under the SQLite contract, endTransaction
                    // in finally commits only when setTransactionSuccessful was reached, so one
                    // failed insert rolls back every row of this response.
                    database.db.beginTransaction();
                    try {
                        for (ContentValues values : valuesList) {
                            // 5: replace on conflict
                            database.db.insertWithOnConflict("RoomInfo", null, values, 5);
                        }
                        database.db.setTransactionSuccessful();
                    } catch (Exception e) {
                        stored = false;
                        e.printStackTrace();
                    } finally {
                        database.db.endTransaction();
                    }
                }
                // Stored only once the inserts have succeeded, so the next fetch asks for changes
                // since this response's time.
                if (stored) {
                    database.putLongValue(0L, "rooms_time_stamp", rooms.time);
                }
                return rooms;
            }
        }).map(new Function<Rooms, List<RoomInfo>>() {
            @Override
            public List<RoomInfo> apply(Rooms roomInfos) {
                // The table is re-read instead of using the response, so the list also holds rooms
                // stored by earlier fetches, not only those in a change response.
                return database.queryRooms(filter, "");
            }
        }).map(new Function<List<RoomInfo>, List<RoomInfo>>() {
            @Override
            public List<RoomInfo> apply(List<RoomInfo> rooms) {
                // isVisible is applied on top of the query: with "active", rooms whose state is 0
                // are dropped.
                rooms = CollectionsKt.filter(rooms, room -> isVisible(room, filter));
                database.populateRooms(rooms);
                return CollectionsKt.sorted(rooms);
            }
        }).doOnSuccess(new Consumer<List<RoomInfo>>() {
            @Override
            public void accept(List<RoomInfo> rooms) {
                for (RoomInfo room : rooms) {
                    // Adds or replaces by roomId; rooms absent from this list stay in the map from
                    // earlier loads.
                    roomsById.put(room.roomId, room);
                }
            }
        }).doOnSuccess(new Consumer<List<RoomInfo>>() {
            @Override
            public void accept(List<RoomInfo> rooms) {
                // Reached only after every earlier step succeeds, so an error anywhere in the
                // chain keeps the memory layer skipped.
                stale = false;
            }
        });
    }

    public Single<RoomInfo> fetchRoom(long roomId) {
        // The server copy goes through populateRooms as a one-element list and is then saved to
        // the table; the memory map is left alone here, unlike in loadRoom.
        return api.getRoom(roomId).doOnSuccess(new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo room) {
                ArrayList<RoomInfo> rooms = new ArrayList<>();
                rooms.add(room);
                database.populateRooms(rooms);
            }
        }).doOnSuccess(database::saveRoom);
    }

    public Single<RoomInfo> loadRoom(long roomId) {
        return fetchRoom(roomId).doOnSuccess(new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo newRoom) {
                // Only after the fetch and the save succeed is the room put into memory, replacing
                // any entry with the same id.
                roomsById.put(newRoom.roomId, newRoom);
            }
        });
    }

    /**
     * Fetches the online states and state messages of a team's users and applies them to the users.
     */
    public ObservableSource<?> fetchOnlineInfo(GroupedObservable group) throws Exception {
        // The group key must be a Long team id. The group's values are mapped through
        // RoomKeyExtractor and collected by UserInfo.getIndex into one map once the group
        // completes, so one status request is sent per group.
        long teamId = (Long) group.getKey();
        Observable<UserInfo> users = group.map(RoomKeyExtractor.INSTANCE);
        return users.toMap(UserInfo::getIndex).toObservable()
                .flatMap(map -> api.getPcStatuses(teamId, map.keySet())
                        .map(info -> new Pair<>(info.getUsers(), info.getUsersMobile())).doOnSuccess(pair -> {
                            // The pair holds getUsers first and getUsersMobile second; either may
                            // be null and is then skipped.
                            Object first = pair.first;
                            if (first != null) {
                                for (Map.Entry entry : (Set<Map.Entry>) ((Map) first).entrySet()) {
                                    // Keys arrive as strings and are parsed to long, so a
                                    // non-numeric key throws and errors the stream. Ids absent
                                    // from the group's map are ignored, and matching UserInfo
                                    // objects are updated in place.
                                    long userId = Long.valueOf((String) entry.getKey());
                                    if (map.containsKey(userId)) {
                                        map.get(userId).pcStatus = (String) entry.getValue();
                                    }
                                }
                            }
                            Object second = pair.second;
                            if (second != null) {
                                // Same walk for the second map, which writes mobileStatus instead
                                // of pcStatus.
                                for (Map.Entry entry : (Set<Map.Entry>) ((Map) second).entrySet()) {
                                    long userId = Long.valueOf((String) entry.getKey());
                                    if (map.containsKey(userId)) {
                                        map.get(userId).mobileStatus = (String) entry.getValue();
                                    }
                                }
                            }
                        }).toObservable());
    }

    public static boolean isInTeam(long teamId, RoomInfo room) throws Exception {
        return room.teamId == teamId;
    }

    public static Long getTeamId(RoomInfo room) throws Exception {
        return room.teamId;
    }

    /**
     * The room as stored in the local database; read at subscription.
     */
    public Single<RoomInfo> getRoomInfo(final long roomIndex) {
        return Single.fromCallable(new Callable<RoomInfo>() {
            @Override
            public RoomInfo call() {
                return database.getRoomInfo(roomIndex);
            }
        });
    }

    public ApiClient getApiClient() {
        return api;
    }

    /**
     * The one-to-one room of the team with the user: the stored one, or a new one made on the
     * server when there is none yet.
     */
    public Single<RoomInfo> getOrCreatePrivateRoom(final long teamId, final long userId) {
        return getAllCachedRooms("all").flatMap(new Function<List<RoomInfo>, SingleSource<RoomInfo>>() {
            @Override
            public SingleSource<RoomInfo> apply(List<RoomInfo> rooms) {
                // Uses the sorted database list, not memory, and returns the first room in the
                // same team whose roomType is not 1 and whose users include userId. With no match,
                // a room holding only userId is created on the server.
                for (RoomInfo room : rooms) {
                    if (room.teamId == teamId && room.roomType != 1 && room.users.contains(userId)) {
                        return Single.just(room);
                    }
                }
                List<Long> users = new ArrayList<>();
                users.add(userId);
                return createRoom(teamId, users);
            }
        });
    }

    /**
     * Creates a room with the given users.
     */
    public Single<RoomInfo> createRoom(final long teamId, final List<Long> users) {
        return api.postRoom(teamId, users).map(new Function<Long, RoomInfo>() {
            @Override
            public RoomInfo apply(Long roomId) {
                // The server returns only the new id; the RoomInfo is built locally, so with a
                // single user and no custom name it is named after that user.
                return buildRoomInfo(teamId, roomId, users, null);
            }
        });
    }

    /**
     * Builds the new room from the stored room plus the added users; on error a new room info is built.
     */
    public SingleSource<RoomInfo> createRoomFromDetail(final long teamId, final long roomId,
            final List<Long> users, final List<Long> usersIn, Room room) throws Exception {
        // The resulting room takes its id from the server's reply, while roomId selects the stored
        // room whose data is copied.
        final long newRoomId = room.room;

        return Single.fromCallable(new Callable<RoomInfo>() {
            @Override
            public RoomInfo call() {
                // A missing stored room ends in an error, since fromCallable rejects a null
                // result, and onErrorReturn below turns that error into a freshly built room.
                RoomInfo roomInfo = database.getRoom(roomId);
                ArrayList<RoomInfo> rooms = new ArrayList<>();
                rooms.add(roomInfo);
                database.populateRooms(rooms);
                return roomInfo;
            }
        }).doOnSuccess(new RoomIdConsumer(newRoomId)).doOnSuccess(new RoomUsersConsumer(usersIn)).doOnSuccess(new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo roomInfo) {
                // Runs after RoomIdConsumer and RoomUsersConsumer, so the name is computed from
                // whatever users they leave on the room.
                roomInfo.generatedName = database.generateRoomName(teamId, roomInfo.users);
            }
        }).onErrorReturn(new Function<Throwable, RoomInfo>() {
            @Override
            public RoomInfo apply(Throwable throwable) {
                // Any earlier failure, including one in the consumers, lands here. The fallback
                // uses users followed by usersIn with duplicates kept, newRoomId, and no custom
                // name.
                List<Long> allUsers = new ArrayList<>(users);
                allUsers.addAll(usersIn);
                return buildRoomInfo(teamId, newRoomId, allUsers, null);
            }
        });
    }

    public RoomInfo createRoomInfo(long teamId, List<Long> users, String customName, Long roomId) throws Exception {
        // Unboxing means a null roomId throws NullPointerException.
        return buildRoomInfo(teamId, roomId.longValue(), users, customName);
    }

    public boolean matchesFilter(String filter, RoomInfo room) throws Exception {
        return isVisible(room, filter);
    }

    public void cacheRoom(RoomInfo room) throws Exception {
        roomsById.put(room.roomId, room);
    }

    /**
     * The list is ignored; only the flag is cleared.
     */
    public void markLoaded(List<RoomInfo> rooms) throws Exception {
        stale = false;
    }

    public void updateRoomContent(long roomId, String content, long created) {
        // Memory receives only content, while created is written to the table alone. The update
        // matches on the room column, and no matching row means nothing changes.
        if (roomsById != null && roomsById.containsKey(roomId)) {
            roomsById.get(roomId).content = content;
        }
        // Failures are printed and swallowed, so callers are never told whether the row changed;
        // endTransaction in finally always closes the transaction.
        database.db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("created", created);
            database.db.update("RoomInfo", values, "room = ?", new String[]{String.valueOf(roomId)});
            database.db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.db.endTransaction();
        }
    }

    public void clearNewCount(long roomId) {
        if (roomsById != null && roomsById.containsKey(roomId)) {
            // Zeroes the unread count both in memory, when the room is cached, and in the table.
            roomsById.get(roomId).newCount = 0L;
        }
        database.db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("newcount", 0);
            database.db.update("RoomInfo", values, "room = ?", new String[]{String.valueOf(roomId)});
            database.db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.db.endTransaction();
        }
    }

    /**
     * Unlike clearNewCount, this leaves the memory map unchanged, so a cached room keeps its old
     * state and count until it is reloaded.
     */
    public void resetRoomState(long roomId) throws Exception {
        database.db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("state", 0);
            values.put("newcount", 0);
            database.db.update("RoomInfo", values, "room = ?", new String[]{String.valueOf(roomId)});
            database.db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.db.endTransaction();
        }
    }

    /**
     * Deletes the specified room from the database.
     */
    public Completable deleteRoom(long roomId) {
        // The map, and with it the delete, runs on each subscription. Because errors are caught
        // inside, the Completable completes even when nothing was deleted, and the memory map
        // keeps the room.
        return Single.just(roomId).map(new Function<Long, Boolean>() {
            @Override
            public Boolean apply(Long id) {
                database.db.beginTransaction();
                try {
                    String[] args = {String.valueOf(id.longValue())};
                    database.db.delete("RoomInfo", "room = ?", args);
                    database.db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.db.endTransaction();
                }
                return true;
            }
        }).ignoreElement();
    }

    public void deleteRoomIfMatches(long roomId, RoomInfo room) throws Exception {
        // Saves the given room to the table only when its id equals roomId; otherwise nothing
        // happens.
        if (roomId == room.roomId) {
            database.saveRoom(room);
        }
    }

    public void removeRoom(RoomInfo room) throws Exception {
        // Touches memory only; the table row stays.
        roomsById.remove(room.roomId);
    }

    public Single<Boolean> setAlert(final long teamId, final long roomId, final boolean alert) {
        // The server change runs first. The flag is emitted and the table updated only after it
        // completes, so a server error leaves the table as it was.
        return api.changeRoomConfiguration(roomId, null, Boolean.valueOf(alert), null)
                .andThen(Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return alert;
                    }
                })).doOnSuccess(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enable) {
                        // true is stored as 1 and false as 0.
                        int alertValue = enable ? 1 : 0;
                        database.db.beginTransaction();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("team", teamId);
                            values.put("room", roomId);
                            values.put("alert", alertValue);
                            // The team and room columns are rewritten with the same values the row
                            // is matched on, so only alert actually changes.
                            database.db.update("RoomInfo", values, "team = ? AND room = ?",
                                    new String[]{String.valueOf(teamId), String.valueOf(roomId)});
                            database.db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            database.db.endTransaction();
                        }
                    }
                });
    }

    /**
     * Returns the names of the rooms with the given identifiers; null for rooms that are not stored.
     */
    public Single<List<String>> fetchRoomNames(final long teamId, final List<Long> roomIds) {
        return Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> roomNames = new ArrayList<>();
                RoomInfo roomInfo;
                // The query runs at subscription, and the result keeps one entry per id in input
                // order. A stored room with an empty name gets a generated name instead.
                for (long roomId : roomIds) {
                    roomInfo = (database.getRoom(roomId));
                    if (roomInfo != null && !TextUtils.isEmpty(roomInfo.name)) {
                        roomNames.add(roomInfo.name);
                    } else if (roomInfo != null) {
                        roomNames.add(database.generateRoomName(teamId, roomInfo.users));
                    } else {
                        roomNames.add(null);
                    }
                }
                return roomNames;
            }
        });
    }

    public final RoomInfo buildRoomInfo(long teamId, long roomId, List<Long> userIds,
            String customName) {
        // Builds the room locally without storing it. Without customName, exactly one user names
        // the room after that user, while zero or several users give an empty name; e.g. users [7,
        // 9] give "".
        RoomInfo room = new RoomInfo();
        room.roomId = roomId;
        room.teamId = teamId;
        room.extra = database.getTeamExtra(room.teamId);
        // The ids are appended to the users list the new RoomInfo starts with, and generatedName
        // below is derived from that list.
        room.users.addAll(userIds);
        room.generatedName = database.generateRoomName(room.teamId, room.users);
        if (customName == null) {
            room.name = userIds.size() == 1 ? database.getUserName(room.teamId, userIds.get(0)) : "";
        } else {
            room.name = customName;
        }
        return room;
    }

    /** Whether given room is visible with {@code filter}. */
    public final boolean isVisible(RoomInfo room, String filter) {
        // Only the "active" filter hides anything, and only rooms with state 0. Any other filter
        // shows every room, e.g. "all" with state 0 gives true, while a null filter throws.
        return !filter.equals("active") || room.state != 0;
    }

    public void replaceAllRooms(List<RoomInfo> rooms) throws Exception {
        // Every row is deleted before the list is inserted; the memory map is not changed.
        database.db.delete("RoomInfo", null, null);
        database.insertRooms(rooms);
    }
}
