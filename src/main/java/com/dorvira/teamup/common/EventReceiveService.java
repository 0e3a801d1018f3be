/*
 * Long-polls an event endpoint and acts on the events it returns. onCreate builds a dedicated
 * Retrofit client whose timeouts come from preferences, along with the use cases the handlers
 * need. Each fetchEvents call cancels the previous request, stores the new one in the static
 * pendingCall and schedules the next fetch on pollHandler from its callback. This forms a loop
 * that runs while shouldShowLock returns true at each fetch. Events are cut down to the latest of
 * each type, then either queued on EventQueueManager or handled here and passed to EventRouter.
 */
package com.dorvira.teamup.common;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.dorvira.teamup.api.retrofit.EventApi;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.Events;
import com.dorvira.teamup.hshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ApiClient;
import unnamed.FeedApi;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.AuthTokenHandler;
import unnamed.DeleteTeam;
import unnamed.DepartmentInfoRepository;
import unnamed.EventQueueManager;
import unnamed.EventRouter;
import unnamed.GetTeamTree;
import unnamed.GetTeamTreeChange;
import unnamed.GetTeamsUseCase;
import unnamed.LoganSquareConverterFactory;
import unnamed.NotificationFactory;
import unnamed.PcStatusRepository;
import unnamed.PreferenceHolder;
import unnamed.TeamRepository;
import unnamed.UserInfoRepository;
import unnamed.SchedulerProvider;
import android.app.Service;
import io.reactivex.Completable;
import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class EventReceiveService extends Service {
    /**
     * Static so that cancelPolling can reach the outstanding request; each fetchEvents replaces
     * it.
     */
    public static Call<Events> pendingCall;

    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Main-thread handler holding the scheduled fetches; onDestroy clears it so no poll starts
     * after the service ends.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());

    /**
     * Delay before the next fetch after a response with no events, from the "LP_IDLE_TIME"
     * preference in seconds; the default 1 gives 1000 ms.
     */
    public long idlePollDelayMillis;
    public EventQueueManager eventHandler;

    public EventApi eventApi;

    public AppDatabase settings;

    public GetTeamsUseCase exitUseCase;
    public GetTeamTree userApprovalUseCase;
    public GetTeamTreeChange organizationApprovalUseCase;
    public DeleteTeam blockUseCase;

    @Override
    public void onCreate() {
        super.onCreate();

        FeedApi apiRequestManager = FeedApi.instance;
        settings = AppDatabase.getInstance();
        AppPreferences preferences = AppPreferences.getInstance();
        PreferenceHolder pref = PreferenceHolder.instance;
        // Read, write and connect timeouts all use this many seconds, 30 by default, so a
        // held-open poll fails once the server waits longer than that.
        long timeout = pref.prefs.getInt("LP_WAIT_TIMEOUT", 30);
        idlePollDelayMillis = pref.prefs.getInt("LP_IDLE_TIME", 1) * 1000;

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {

        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // With retryOnConnectionFailure off, OkHttp does not retry on its own, so failures reach
        // onFailure, which has its own 3-second retry.
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(AuthTokenHandler.authHandler)
                .addInterceptor(httpLoggingInterceptor)
                .authenticator(AuthTokenHandler.authHandler)
                .retryOnConnectionFailure(false);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(TeamUPApplication.instance.appContext.getString(R.string.event_host_name))
                .client(httpClient.build())
                .addConverterFactory(new LoganSquareConverterFactory())
                // callbacks on the main thread, as Retrofit gives them on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Retrofit retrofit = builder.build();

        eventApi = retrofit.create(EventApi.class);

        // The shared singletons are created on first use only, so every service instance works
        // with the same EventQueueManager.
        if (NotificationFactory.instance == null) {
            NotificationFactory.instance = new NotificationFactory();
        }
        NotificationFactory notificationFactory = NotificationFactory.instance;
        AppDatabase database = settings;
        if (EventQueueManager.instance == null) {
            EventQueueManager.instance = new EventQueueManager(notificationFactory, database, preferences);
        }
        eventHandler = EventQueueManager.instance;

        TeamRepository teamRepository = new TeamRepository(ApiClient.getInstance(), AppDatabase.getInstance());
        PcStatusRepository organizationRepository = new PcStatusRepository(ApiClient.getInstance(), AppDatabase.getInstance());
        DepartmentInfoRepository departmentRepository = new DepartmentInfoRepository(AppDatabase.getInstance());
        UserInfoRepository userInfoRepository = new UserInfoRepository(getApplicationContext(), ApiClient.getInstance(), AppDatabase.getInstance());

        exitUseCase = new GetTeamsUseCase(teamRepository);
        userApprovalUseCase = new GetTeamTree(teamRepository);
        organizationApprovalUseCase = new GetTeamTreeChange(teamRepository, organizationRepository, departmentRepository, userInfoRepository);
        blockUseCase = new DeleteTeam(teamRepository, organizationRepository, departmentRepository, userInfoRepository);
    }

    @Override
    public void onDestroy() {
        // Cancelling first makes the pending callback arrive as a cancelled failure, which
        // onFailure does not reschedule; clearing the handler drops fetches already scheduled.
        cancelPolling();
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static entry point that the scheduled runnables call to start the next fetch on this
     * service.
     */
    public static void refreshEvents(EventReceiveService receiveService) {
        receiveService.fetchEvents();
    }

    public final void fetchEvents() {
        TeamUPApplication teamUP = TeamUPApplication.instance;
        // Polls only while this returns true; when it is false nothing is requested or scheduled,
        // and the loop stays stopped until onStartCommand calls fetchEvents again.
        if (teamUP.shouldShowLock()) {

            // Cancels the previous request before the new call is stored.
            cancelPolling();
            pendingCall = eventApi.getEvents();
            pendingCall.enqueue(new Callback<Events>() {
                @Override
                public void onResponse(Call<Events> call, Response<Events> response) {
                    // A non-empty batch refetches at once; an empty or missing body, including an
                    // error response, waits idlePollDelayMillis.
                    long delayMillis = idlePollDelayMillis;

                    if (response.body() != null) {
                        List<EventInfo> list = response.body().events;
                        if (list != null && !list.isEmpty()) {
                            handleEvents(list);
                            // immediately restart
                            delayMillis = 0;
                        }
                    }

                    // pollHandler runs on the main thread, where Retrofit on Android delivers
                    // callbacks.
                    pollHandler.postDelayed(() -> EventReceiveService.refreshEvents(EventReceiveService.this), delayMillis);
                }

                @Override
                public void onFailure(Call<Events> call, Throwable t) {
                    // Retry after a short delay unless the call was cancelled
                    if (!call.isCanceled()) {
                        // A network failure or timeout retries in 3 seconds; a call cancelled by
                        // cancelPolling does not, so cancelling never starts a second loop.
                        pollHandler.postDelayed(() -> EventReceiveService.refreshEvents(EventReceiveService.this), 3000);
                    }
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command fetches at once and cancels any poll in flight; START_STICKY lets the
        // system recreate the service, and the intent is not read here, so a null one is harmless.
        fetchEvents();
        return START_STICKY;
    }

    public void cancelPolling() {
        boolean isPending = pendingCall != null && !pendingCall.isCanceled();
        if (isPending)
            pendingCall.cancel();
    }

    /**
     * Handles one batch; if shouldShowLock turns false partway through, the return drops the rest
     * of the batch.
     */
    public final void handleEvents(List<EventInfo> events) {
        // 동일 유형의 이전 이벤트를 제거한다.
        HashMap<String, EventInfo> queue = new HashMap<>();
        // 기존 Queue에 동일 유형이 있으면 지운다.
        for (EventInfo eventInfo : events) {
            String type = eventInfo.eventType;
            // Later events overwrite earlier ones of the same type, so [A1, B1, A2] leaves A2 and
            // B1; HashMap order is unspecified, so the survivors may not run in arrival order.
            queue.put(type, eventInfo);
        }

        // 남은 이벤트를 처리한다.
        for (String eventType : queue.keySet()) {
            EventInfo event = queue.get(eventType);
            new StringBuilder("Handling event : ").append(event.eventType).toString();

            // lock 켜져있는 조건
            boolean showLock = TeamUPApplication.instance.shouldShowLock();
            if (!showLock)
                return;

            // Types in supportedTypes go only to the queue manager; continue skips the EventRouter
            // dispatch that every other type gets at the end.
            if (EventQueueManager.supportedTypes.contains(event.eventType)) {
                eventHandler.enqueue(this, event);
                continue;
            } else if (event.eventType.equalsIgnoreCase("user.password")) {
                // Acts only when the event concerns this device's own user id.
                if ((event.user.userId == settings.getMyUserId())) {
                    // current device has logged out by other device change password.
                    TeamUPApplication.instance.resetAndRestart();
                }
            } else if (event.eventType.equalsIgnoreCase("user.approval")) {
                long teamId = event.user.teamId;
                // A team "organization" value of -1 picks GetTeamTree and any other value picks
                // GetTeamTreeChange; results are ignored and errors are only printed.
                Disposable disposable = settings.getTeamValue(teamId, "organization") == -1 ?
                        userApprovalUseCase.execute(new GetTeamTree.Param(teamId))
                                .compose(SchedulerProvider.SINGLE())
                                .subscribe(in -> {
                                }, Throwable::printStackTrace) :
                        organizationApprovalUseCase.execute(new GetTeamTreeChange.Param(teamId))
                                .compose(SchedulerProvider.SINGLE())
                                .subscribe(in -> {
                                }, Throwable::printStackTrace);
                subscriptions.add(disposable);
            } else if (event.eventType.equalsIgnoreCase("user.exit")
                    || event.eventType.equalsIgnoreCase("user.block")) {
                // Runs DeleteTeam for the event's team, discards its result, then runs
                // GetTeamsUseCase; an empty team list logs the user out, and any error shows a
                // toast.
                Disposable disposable = blockUseCase.execute(new DeleteTeam.Param(new DeleteTeam.Target.Team(event.user.teamId)))
                        .flatMapCompletable(dummy -> Completable.complete())
                        .andThen(exitUseCase.execute(Unit.INSTANCE))
                        .compose(SchedulerProvider.SINGLE())
                        .subscribe(teamItems -> {
                            // no team exists
                            if (teamItems.size() == 0) {
                                TeamUPApplication.instance.logoutDroppedUser(true);
                            }
                        }, ex -> {
                            Toast.makeText(EventReceiveService.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
                        });
                subscriptions.add(disposable);
            } else if (event.eventType.equalsIgnoreCase("user.drop")) {
                // The same own-user check; drop events for other users are only dispatched to
                // EventRouter.
                boolean dropEvent = (event.user.userId == settings.getMyUserId());
                if (dropEvent) {
                    Toast.makeText(this, R.string.alert_dropped_user_logout, Toast.LENGTH_SHORT).show();
                    TeamUPApplication.instance.restartToSplash();
                }
            }
            // Reached by every type except those in supportedTypes.
            EventRouter.dispatchEvent(event);
        }
    }
}
