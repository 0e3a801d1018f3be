/*
 * Keeps the app-wide static state (instance, preferences, update flags) and registers a
 * LifecycleTracker that records every live activity and detects when the app enters or leaves the
 * foreground. On a foreground entry the tracker runs a root check, the version check and the
 * server notice, re-registers the push token, reloads team data, and then either opens the
 * password screen or asks the user to set one up. When the resumed activity stops, the tracker
 * stops the event service and stores the background time, which shouldRequireUnlock later compares
 * with the lock type. The logout paths share clearAllData and then return to the splash screen in
 * a fresh task. instance and preferences are assigned during attachBaseContext and onCreate, and
 * the static helpers read them without null checks.
 */
package com.dorvira.teamup.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.dorvira.teamup.data.chat.sending.SendingChatDatabase;
import com.dorvira.teamup.data.model.ServerInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.dialog.TranslucentDialogActivity;
import com.dorvira.teamup.ui.login.LoginActivity;
import com.dorvira.teamup.ui.push.ShowChatPushActivity;
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivitiesClearedListener;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.FeedApi;
import unnamed.AppInitializer;
import unnamed.AuthConfig;
import unnamed.FcmTokenRegistrarImpl;
import unnamed.BaseActivity;
import unnamed.DataCache;
import unnamed.DepartmentInfoRepository;
import unnamed.FcmTokenStore;
import unnamed.DialogBuilder;
import unnamed.FeatureFlags;
import unnamed.GlobalErrorHandler;
import unnamed.MyProfileRepository;
import unnamed.InformPresenter;
import unnamed.GetTeamTreeChange;
import unnamed.LoadingDialog;
import unnamed.LocalDatabase;
import unnamed.LocaleHelper;
import unnamed.NotificationChannelType;
import com.dorvira.teamup.data.model.notification.ChatNotification;
import unnamed.PcStatusRepository;
import unnamed.ProfileCache;
import unnamed.RoomRepository;
import unnamed.RootChecker;
import unnamed.SettingRepository;
import unnamed.PushTokenUpdater;
import unnamed.TeamListLoader;
import unnamed.GetTeamsUseCase;
import unnamed.TeamRepository;
import unnamed.TeamSession;
import unnamed.TeamUPPreferences;
import unnamed.TokenStorage;
import unnamed.TransientCache;
import unnamed.RestartClickListener;
import unnamed.UserInfoRepository;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import io.reactivex.plugins.RxJavaPlugins;
import androidx.core.app.NotificationCompat;
import io.reactivex.functions.Predicate;
import kotlin.Unit;
import androidx.multidex.MultiDexApplication;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TeamUPApplication extends MultiDexApplication
{
	static
	{
		// Runs once when the class loads, so Volley's verbose request logging stays off before any
		// request is made.
		VolleyLog.DEBUG = false;
	}

	public static final String TAG = TeamUPApplication.class.getSimpleName();
	/**
	 * Assigned in attachBaseContext and again in onCreate; every static helper here dereferences
	 * it.
	 */
	public static TeamUPApplication instance;
	/**
	 * Assigned in onCreate; the tracker callbacks and the lock checks read it directly.
	 */
	public static TeamUPPreferences preferences;
	/**
	 * Each listener is called from onActivityDestroyed whenever the tracked activity set becomes
	 * empty.
	 */
	public List<ActivitiesClearedListener> listeners = new ArrayList<>();
	/**
	 * Set to this in attachBaseContext, then replaced with getApplicationContext() in onCreate.
	 */
	public Context appContext;
	public LifecycleTracker lifecycleTracker;
	/**
	 * Launcher activity class name, looked up on the first badge update and reused after that.
	 */
	public static String badgeClassName;
	/**
	 * Kept so showServerNotice can dispose a still-running request before it starts a new one.
	 */
	public static Disposable serverInfoSubscription = null;
	/**
	 * Written by the version check listeners; while it is true, each resume that is not a
	 * foreground entry shows the update dialog again.
	 */
	public static boolean updateRequired = false;
	/**
	 * Prevents stacked update dialogs: it is set after the dialog shows and cleared on dismiss or
	 * when the resumed activity is finishing.
	 */
	public static boolean updateDialogShowing = false;

	// 기기의 화면이 현재 켜져있는 상태인지 확인한다.
	@SuppressWarnings("deprecation")
	public static boolean isScreenOn2() {

		// PowerManager.isInteractive exists from API 20; older releases fall back to the
		// deprecated isScreenOn.
		if (Build.VERSION.SDK_INT < 20) {
			return ((PowerManager) instance.appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
		} else {
			return ((PowerManager) instance.appContext.getSystemService(Context.POWER_SERVICE)).isInteractive();
		}
	}

	/**
	 * Records the activity lifecycle for the whole app. inForeground flips on the first qualifying
	 * resume and flips back when that resumed activity stops, and only that transition triggers
	 * the security, version, push and lock work.
	 */
	public class LifecycleTracker implements Application.ActivityLifecycleCallbacks
	{
		/**
		 * Holds each activity from onActivityCreated until onActivityDestroyed; the finish helpers
		 * and getActivityCount use this set.
		 */
		public HashSet<Activity> activities = new HashSet<>();
		/**
		 * Created lazily on the first foreground entry outside the login screen and reused on
		 * later entries.
		 */
		public GetTeamsUseCase pushChecker;
		/**
		 * The previous team-refresh chain; it is disposed before a new one starts, so at most one
		 * runs at a time.
		 */
		public Disposable pushSubscription;
		public GetTeamTreeChange chatPushHandler;
		public PushTokenUpdater syncTrigger;
		public Activity startedActivity;
		/**
		 * Stays true between a qualifying resume and the stop of the resumed activity, so resumes
		 * inside the app skip the foreground work.
		 */
		public boolean inForeground;
		public Activity resumedActivity;
		public DialogBuilder lockDialog;
		public Context context;

		/**
		 * Only the first launchUnlockScreen call waits 100 ms; that call sets this to false, so
		 * every later launch is posted with no delay.
		 */
		public boolean delayUnlock = true;

		public LifecycleTracker(Context context)
		{
			this.context = context;
		}

		public Activity getStartedActivity()
		{
			return startedActivity;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			Log.d(TAG, "● onActivityCreated : " + activity.getClass().getSimpleName());
			activities.add(activity);

			// 화면 캡쳐 및 미리보기 방지
			if (preferences.isAppLock())
			{
				// FLAG_SECURE blocks screenshots and the recent-apps preview while app lock is on;
				// clearing it otherwise lets a lock that was turned off take effect for newly
				// created activities.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
			else
			{
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
			Log.d(TAG, "● onActivityDestroyed : " + activity.getClass().getSimpleName());
			activities.remove(activity);
			// Once the last tracked activity is destroyed, the in-memory profile and transient
			// caches are dropped and each registered listener is notified.
			if (activities.isEmpty())
			{
				ProfileCache.userCache.clear();
				TransientCache.INSTANCE.clear();

				for (ActivitiesClearedListener listener : listeners)
				{
					listener.onAllActivitiesDestroyed();
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
			Log.d(TAG, "● onActivityPaused : " + activity.getClass().getSimpleName());
		}

		public Activity getResumedActivity()
		{
			return resumedActivity;
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
			Log.d(TAG, "● onActivityResumed : " + activity.getClass().getSimpleName());

			// The push popup and the splash screen are never recorded as resumed and never start
			// foreground handling, so a popup shown over another app does not run the lock flow.
			if(activity instanceof ShowChatPushActivity) return;
			if(activity instanceof SplashActivity) return;

			resumedActivity = activity;

			// isChangingConfigurations excludes the recreate caused by a rotation, so it does not
			// count as a new foreground entry.
			if(!inForeground && !activity.isChangingConfigurations())
			{
				inForeground = true;

				// On a rooted device the user sees a warning toast and is logged out. The one
				// exception is the login screen with an empty access or refresh token, where the
				// method returns without logging out.
				if (RootChecker.isRooted())
				{
					Toast.makeText(instance.appContext, instance.appContext.getString(R.string.rooted_popup_message), Toast.LENGTH_LONG).show();
					if(activity.getClass().getName().equals(LoginActivity.class.getName()) && (TokenStorage.INSTANCE.getAccessToken().isEmpty()||TokenStorage.INSTANCE.getRefreshToken().isEmpty()))
					{
						return;
					}
					instance.logoutAndClear(null);
					return;
				}

				// 앱 버전 체크
				checkAppVersion();

				// 서버 상태 메시지
				showServerNotice();

				// The login screen skips the push-token sync, the team refresh and the lock
				// checks.
				if(!activity.getClass().getName().equals(LoginActivity.class.getName()))
				{
					if (syncTrigger == null)
					{
						syncTrigger = new PushTokenUpdater(new SettingRepository(ApiClient.getInstance()), new FcmTokenRegistrarImpl(ApiClient.getInstance(), FcmTokenStore.INSTANCE, TokenStorage.INSTANCE, instance.appContext));
					}
					// Failures are only printed, so a failed token sync does not stop the rest of
					// this flow.
					syncTrigger.execute(Unit.INSTANCE).compose(SchedulerProvider.COMPLETABLE).subscribe(() -> {}, Throwable::printStackTrace);

					if (pushSubscription != null && !pushSubscription.isDisposed())
					{
						pushSubscription.dispose();
					}
					if (pushChecker == null)
					{
						TeamRepository teamRepository = new TeamRepository(ApiClient.getInstance(), LocalDatabase.getInstance());
						pushChecker = new GetTeamsUseCase(teamRepository);
					}

					// Loads the teams, runs GetTeamTreeChange for each team index and collects the
					// results. An empty result list logs the user out with the dropped-user
					// notice. A non-empty list refreshes TeamSession and starts the event service
					// if shouldShowLock holds.
					pushSubscription = pushChecker.execute(Unit.INSTANCE)
										   .flatMapObservable(Observable::fromIterable)
										   .flatMapSingle(index ->
														  {
															  // Built once, with its four repositories, the first
															  // time a team is processed, and reused for every
															  // later team and entry.
															  if (chatPushHandler == null)
															  {
																  TeamRepository teamRepository = new TeamRepository(ApiClient.getInstance(), LocalDatabase.getInstance());
																  PcStatusRepository pcStatusRepository = new PcStatusRepository(ApiClient.getInstance(), LocalDatabase.getInstance());
																  DepartmentInfoRepository departmentInfoRepository = new DepartmentInfoRepository(LocalDatabase.getInstance());
																  UserInfoRepository userInfoRepository = new UserInfoRepository(context, ApiClient.getInstance(), LocalDatabase.getInstance());
																  chatPushHandler = new GetTeamTreeChange(
																		  teamRepository,
																		  pcStatusRepository,
																		  departmentInfoRepository,
																		  userInfoRepository);
															  }

															  return chatPushHandler.execute(new GetTeamTreeChange.Param(index.index));
														  })
										   .collect(ArrayList::new, ArrayList::add)
										   .compose(SchedulerProvider.SINGLE())
										   .subscribe(resultList ->
													  {
														  if (resultList.isEmpty())
														  {
															  instance.logoutDroppedUser(true);
														  }
														  else
														  {
															  TeamSession.refresh();
															  if (instance.shouldShowLock())
															  {
																  instance.startEventReceiver();
															  }
														  }
													  }, error ->
													  {
														  error.printStackTrace();
														  // An IOException shows the no-connection toast; any
														  // other error is only printed.
														  if (error instanceof IOException)
														  {
															  Toast.makeText(instance.appContext, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
														  }
													  });

					String className = activity.getClass().getName();
					// These screens belong to the launch and lock flow themselves, so no lock
					// check runs over them.
					if (className.equals(SplashActivity.class.getName()) ||
						className.equals(ShowChatPushActivity.class.getName()) ||
						className.equals(InsertPasswordActivity.class.getName()))
					{
						; //아무것도 하지 않는다.
					}
					else if (shouldRequireUnlock())
					{
						// A true flag skips the unlock screen for this entry; the flag is reset to
						// false at the end of the block.
						boolean runningOtherAppOnTop = preferences.prefs.getBoolean("Running_Other_App_On_Top", false);

						if(!runningOtherAppOnTop)
						{
							launchUnlockScreen(activity, InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK);
						}
					}
					else if (TeamUPApplication.needsPasswordSetup(activity) && FeatureFlags.passwordLockEnabled)
					{
						DialogBuilder dialogBuilder = new DialogBuilder(activity);
						dialogBuilder.setTitle(R.string.need_lock);
						dialogBuilder.setPositiveButton(
								R.string.dialog_yes,
								v -> launchUnlockScreen(activity, InsertPasswordActivity.LaunchType.LAUNCH_SETTING_CONFIG));

						DialogInterface.OnDismissListener dismissListener = dialogInterface ->
								launchUnlockScreen(activity, InsertPasswordActivity.LaunchType.LAUNCH_SETTING_CONFIG);

						dialogBuilder.dialog.setOnDismissListener(dismissListener);
						dialogBuilder.cancelable = false;
						dialogBuilder.dialog.setCanceledOnTouchOutside(false);
						dialogBuilder.dialog.setCancelable(false);
						if (dialogBuilder.dialog.getWindow() != null)
						{
							// Full dimming hides the activity behind the dialog.
							dialogBuilder.dialog.getWindow().setDimAmount(1.0F);
						}

						lockDialog = dialogBuilder;
						if (lockDialog != null && !lockDialog.dialog.isShowing())
						{
							lockDialog.show();
						}
					}
				}

				// Runs after every foreground entry, except when the root check returned early.
				preferences.setRunningOtherAppOnTop(false);
			}
			else if(updateRequired && !updateDialogShowing)
			{
				showEssentialUpdate();
			}
		}

		/**
		 * Posts the start of InsertPasswordActivity with the launch type as an extra. new
		 * Handler() binds to the calling thread's looper, so this must be called on a looper
		 * thread such as the main thread.
		 */
		public final void launchUnlockScreen(Activity activity, InsertPasswordActivity.LaunchType setConfig)
		{
			final Handler handler = new Handler();
			final Runnable intentRunnable = () ->
			{
				Intent intent = new Intent(activity, InsertPasswordActivity.class);
				intent.putExtra("LaunchType", setConfig);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// NO_ANIMATION lets the lock screen appear over the current screen without a
				// transition.
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				activity.startActivity(intent);
			};
			final long delay = delayUnlock ? 100 : 0L;
			handler.postDelayed(intentRunnable, delay);

			delayUnlock = false;
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
			Log.d(TAG, "● onActivityStarted : " + activity.getClass().getSimpleName());
			// The last activity to start, which is not always the resumed one; getCurrentActivity
			// returns it.
			this.startedActivity = activity;
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
			Log.d(TAG, "● onActivityStopped : " + activity.getClass().getSimpleName());
			// The push popup can stop without ending the foreground session.
			if(activity instanceof ShowChatPushActivity) return;

			// Only the stop of the resumed activity ends the session; an older activity stopping
			// while another stays resumed does not, and neither does a rotation.
			if(inForeground && activity == resumedActivity && !activity.isChangingConfigurations())
			{
				inForeground = false;
				startedActivity = null;
				resumedActivity = null;
				// Posted so the service stop and the time write run after this lifecycle callback
				// returns.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						instance.stopEventReceiver();
						// The time is written only while app lock is on and the password has been
						// confirmed, with true used when that key is missing; shouldRequireUnlock
						// measures elapsed time from this value.
						if (preferences.isAppLock() && preferences.prefs.getBoolean("Password_Confirmed", true)) {
							preferences.editor.putLong("Lock_Last_Background_Time", System.currentTimeMillis()).apply();
						}
					}
				});

			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
			// Don't have to throw any implementation in here
		}

		public HashSet<Activity> getActivitySet() {
			return activities;
		}
	}

	/**
	 * Maps the lock type to a grace period since the last background time: type 0 and unknown
	 * types always require unlock; types 1 to 4 require it after more than 1, 5, 15 or 60 minutes.
	 * For example, type 2 with a 4-minute absence gives 240000 ms, which is not above 300000, so
	 * the result is false. With app lock off the result is false.
	 */
	public static boolean shouldRequireUnlock() {

		if (preferences.isAppLock())
		{
			long lastBackground = preferences.getLockLastBackgroundTime();
			long now = System.currentTimeMillis();
			switch (preferences.getLockType())
			{
				case 0 :
					return true;

				case 1:
					if (now - lastBackground > 60 * 1000) {
						return true;
					}
					break;

				case 2:
					if (now - lastBackground > 5 * 60 * 1000) {
						return true;
					}
					break;

				case 3:
					if (now - lastBackground > 15 * 60 * 1000) {
						return true;
					}
					break;

				case 4:
					if (now - lastBackground > 60 * 60 * 1000) {
						return true;
					}
					break;

				default:
					return true;
			}

			return false;
		}

		return false;
	}

	/**
	 * Below API 23 the result is false, because getSystemService(Class) and isDeviceSecure need
	 * API 23. Otherwise the result is true only when app lock is off and the keyguard reports that
	 * the device is not secure.
	 */
	public static boolean needsPasswordSetup(Activity activity) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return false;
		}

		KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);

		if (!preferences.isAppLock() && keyguard != null && !keyguard.isDeviceSecure()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Asynchronous: the listeners set updateRequired once the response or the error arrives, and
	 * TAG is passed as the request tag.
	 */
	public static void checkAppVersion() {
		FeedApi.getInstance().checkAppVersion(TAG, new VersionCheckListener(), new VersionCheckErrorListener());
	}

	/**
	 * Takes the first server's check message and shows it in a dialog on the resumed activity. An
	 * empty server list finishes without a dialog, and so does an empty message.
	 */
	public static void showServerNotice() {

		if (serverInfoSubscription != null && !serverInfoSubscription.isDisposed()) {
			serverInfoSubscription.dispose();
		}

		serverInfoSubscription = ApiClient.getInstance()
										  .getServers()
										  .filter((Predicate<List<ServerInfo>>) list -> !list.isEmpty())
										  .map(list -> list.get(0))
										  .map(ServerInfo::getCheckMessage)
										  .compose(SchedulerProvider.MAYBE())
										  .subscribe(message -> {
											  // Read when the result arrives, so it is null if the
											  // app left the foreground in the meantime.
											  Activity activity = instance.lifecycleTracker.getResumedActivity();
											  if (!TextUtils.isEmpty(message) && activity != null) {
												  DialogBuilder builder = DialogBuilder.from(activity);
												  builder.setTitle(R.string.app_name);
												  builder.setMessage(message);
												  builder.setPositiveButton(R.string.dialog_confirm, null);
												  builder.show();
											  }
										  }, error -> error.printStackTrace());
	}

	/**
	 * If the resumed activity is finishing, the flag is reset and nothing is shown. Otherwise a
	 * non-cancelable dialog is posted to the main looper, and its dismissal clears the flag and
	 * finishes every tracked activity.
	 */
	public static void showEssentialUpdate()
	{
		if(instance.lifecycleTracker.getResumedActivity().isFinishing()) {
			updateDialogShowing = false;
		} else {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable essentialUpdateRunnable = () ->
			{
				// The resumed activity is read again when the runnable runs.
				DialogBuilder dialogBuilder = DialogBuilder.from(instance.lifecycleTracker.getResumedActivity());

				dialogBuilder.setTitle(R.string.essential_update);
				dialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
				dialogBuilder.setPositiveButton(R.string.update, RestartClickListener.instance);

				DialogInterface.OnDismissListener dismissListener = dialogInterface ->
				{
					updateDialogShowing = false;
					finishActivitiesForLock();
				};
				dialogBuilder.setOnDismissListener(dismissListener);
				dialogBuilder.setCancelable(false);
				dialogBuilder.show();

				// Set only after show(), inside the posted runnable.
				updateDialogShowing = true;
			};
			mainHandler.post(essentialUpdateRunnable);
		}
	}

	public static void showUpdatePrompt()
	{
		showEssentialUpdate();
	}

	/**
	 * Opens the store URI first. If starting that fails, it tries the web URL, and a toast is
	 * shown when that also fails. NEW_TASK is needed because the application context starts the
	 * activity.
	 */
	public static void openUpdateStore() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.appContext.getString(R.string.update_market_uri)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.appContext.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.appContext.getString(R.string.update_url)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.appContext.startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
				Toast.makeText(instance.lifecycleTracker.getResumedActivity(), instance.appContext.getString(R.string.wrong_web_url), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * BaseActivity instances use forceFinish; other activities use finish().
	 */
	public static void finishActivitiesForLock()
	{
		for(Activity activity : instance.lifecycleTracker.getActivitySet())
		{
			if(activity instanceof BaseActivity)
			{
				((BaseActivity)activity).forceFinish();
			}
			else
			{
				activity.finish();
			}
		}
	}

	public static Context getLocalizedContext() {
		return LocaleHelper.wrap(instance.appContext);
	}

	/**
	 * Stops the event service and wipes all data, then starts the splash screen with CLEAR_TASK
	 * and NEW_TASK so no earlier activity stays on the back stack.
	 */
	public void restartToSplash()
	{
		stopEventReceiver();
		clearAllData();

		Intent i = new Intent(getApplicationContext(), SplashActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Requests events only when both tokens are non-empty; the result and the error are ignored.
	 */
	public void syncPendingChats()
	{
		if (!TokenStorage.getInstance().getAccessToken().isEmpty() && !TokenStorage.getInstance().getRefreshToken().isEmpty())
		{
			FeedApi.getInstance().getEvents(
					result ->
					{
					},
					error ->
					{
					});
		}
	}

	/**
	 * Marks the user as logged out before restartToSplash wipes the data.
	 */
	public void resetAndRestart()
	{
		TeamUPPreferences.getInstance().setLoggedOut(true);
		restartToSplash();
	}

	public void finishAllActivities()
	{
		for (Activity activity : lifecycleTracker.getActivitySet())
		{
			activity.finish();
		}
	}

    public void finishChatActivities()
    {
        for (Activity activity : lifecycleTracker.getActivitySet())
        {
            if (activity instanceof ChatActivity) {
                activity.finish();
            }
        }
    }

	/**
	 * Collects the package lists of processes whose importance is IMPORTANCE_FOREGROUND; the set
	 * removes packages that appear in several processes.
	 */
	public String[] getForegroundPackages()
	{
		Set<String> packageSet = new HashSet<String>();

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : tasks)
		{
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				packageSet.addAll(Arrays.asList(info.pkgList));
			}
		}

		String[] packageStrings = new String[packageSet.size()];
		packageSet.toArray(packageStrings);
		return packageStrings;
	}

	/**
	 * Above API 20 this uses process importance; older releases read the top running task.
	 */
	public String[] getRunningPackages()
	{
		if (android.os.Build.VERSION.SDK_INT > 20)
		{
			return getForegroundPackages();
		}
		else
		{
			return getTopTaskPackages();
		}
	}

	public String[] getTopTaskPackages()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		@SuppressWarnings("deprecation") // starting from Android Build.VERSION_CODES.LOLLIPOP, this method will just return its own package data;
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		// Returns a one-element array holding the package of the top task's top activity.
		return new String[]{tasks.get(0).topActivity.getPackageName()};
	}

	/**
	 * Returns the last started activity, not the resumed one.
	 */
	public Activity getCurrentActivity()
	{
		return lifecycleTracker.getStartedActivity();
	}

	public HashSet<Activity> getActivities() {
		return lifecycleTracker.getActivitySet();
	}

	public final void loadUserInfo()
	{
		TeamUPPreferences preferences = TeamUPPreferences.getInstance();
		// Copies the job-title and rank display settings into the UserInfo statics before the team
		// list loads.
		UserInfo.showJobTitle = preferences.isShowJob();
		UserInfo.showPosition = preferences.isShowRank();

		fetchTeamList();
	}

	public boolean isUnlocked()
	{
		return !shouldShowLock();
	}

	/**
	 * True only when the app is in the foreground, the screen is on, no push popup or translucent
	 * dialog exists and the password screen is not resumed.
	 */
	public boolean shouldShowLock()
	{
		return isAppInForeground() && isScreenOn2() && ShowChatPushActivity.activeInstance == null &&
			   TranslucentDialogActivity.instance == null && !InsertPasswordActivity.isResumed;
	}

	/**
	 * Scans the running package names for this app's own package.
	 */
	public boolean isAppInForeground()
	{
		String[] foregroundPackages = getRunningPackages();
		boolean result = false;
		if(foregroundPackages != null)
		{
			String appPackageName = this.getPackageName();
			for (String packageName : foregroundPackages)
			{
				if (packageName.equals(appPackageName))
				{
					return true;
				}
			}
		}
		return result;
	}

	// The host may build the manifest's receivers before onCreate, and they read the app here.
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Set before onCreate, so code that runs earlier can already reach instance and
		// appContext.
		TeamUPApplication.instance = this;
		appContext = this;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		TeamUPApplication.instance = this;
		appContext = this.getApplicationContext();

		// Registered first, so Rx errors raised during the rest of startup reach the global
		// handler.
		RxJavaPlugins.setErrorHandler(GlobalErrorHandler.INSTANCE);

		// Must be assigned before the tracker is registered, because its callbacks read
		// preferences.
		preferences = TeamUPPreferences.getInstance();

		AppInitializer.INSTANCE.init(getApplicationContext());

		Analytics.init(appContext);

		lifecycleTracker = new LifecycleTracker(this);
		// Registered before loadUserInfo, so activities created from here on are tracked.
		this.registerActivityLifecycleCallbacks(lifecycleTracker);

		loadUserInfo();

		Analytics.createNotificationChannels(this);

		SendingChatDatabase.Factory.initialize(this);

		AuthConfig.Companion companion = AuthConfig.Companion;
		// The auth host name comes from a string resource.
		companion.setHostName(this.getString(R.string.auth_host_name));
	}

	public final void fetchTeamList()
	{
		// Loads teams on the io scheduler; the result is ignored and errors are printed.
		TeamListLoader.load(appContext)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(response ->
							 {
							 }, error ->
							 {
								 error.printStackTrace();
							 });
	}

    public int getActivityCount() {
        return lifecycleTracker.getActivitySet().size();
    }

	/**
	 * startEventReceiver and stopEventReceiver start and stop EventReceiveService with an explicit
	 * intent.
	 */
	public void startEventReceiver()
	{
		Intent eIntent = new Intent(getApplicationContext(), EventReceiveService.class);
		startService(eIntent);
	}

    public void stopEventReceiver() {
        Intent eIntent = new Intent(getApplicationContext(), EventReceiveService.class);
        stopService(eIntent);
        // Each stop also triggers syncPendingChats.
        syncPendingChats();
    }

	public void logoutDroppedUser(boolean showNotice) {
		if (showNotice) {
			// The optional toast is shown before restartToSplash clears the data and restarts.
			Toast.makeText(this, getString(R.string.alert_dropped_user_logout), Toast.LENGTH_LONG).show();
		}
		
		restartToSplash();
	}

	public void logoutWithNotice(boolean showNotice) {
		// Marks the user as logged out, stops the service and wipes the data before the optional
		// notice is posted.
		TeamUPPreferences.getInstance().setLoggedOut(true);
		instance.stopEventReceiver();
		instance.clearAllData();

		if (showNotice) {
			// The millisecond clock cast to int keeps its low 32 bits and serves as the
			// PendingIntent request code, so successive notices get different codes.
			int notiId = (int) System.currentTimeMillis();
			Intent intent = new Intent(instance.appContext, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(instance.appContext, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					instance.appContext, NotificationChannelType.OTHERS.getLabel());

			notificationBuilder.setTicker(instance.appContext.getString(R.string.password_changed));
			notificationBuilder.setSmallIcon(R.drawable.ic_noti);
			notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			notificationBuilder.setVibrate(ChatNotification.VIBRATE_PATTERN);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentTitle(instance.appContext.getString(R.string.app_name));
			notificationBuilder.setContentText(instance.appContext.getString(R.string.password_changed));
			notificationBuilder.setContentIntent(pendingIntent);

			NotificationManager notificationManager =
					(NotificationManager) instance.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed notification id, so a newer notice replaces an older one.
			notificationManager.notify(666, notificationBuilder.build());
		}

		// Finishes every tracked activity; tapping the notice opens the splash screen in a new
		// task.
		instance.finishAllActivities();
	}

	/**
	 * Broadcasts the badge count with this package and the launcher class name. Any exception,
	 * such as a missing launch intent during the class lookup, is printed and the badge is left
	 * unchanged.
	 */
	public static void updateBadgeCount(Context context, int count)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());

			if (badgeClassName == null)
			{
				String packageName = instance.appContext.getPackageName();
				badgeClassName = instance.appContext.getPackageManager().
						getLaunchIntentForPackage(packageName).getComponent().getClassName();
			}

			intent.putExtra("badge_count_class_name", badgeClassName);
			context.sendBroadcast(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleUnlockFlow(boolean showNotice)
	{
		// When the lock would show, the app resets and restarts; otherwise it logs out with the
		// optional notice.
		if (shouldShowLock())
		{
			resetAndRestart();
		}
		else
		{
			logoutWithNotice(showNotice);
		}
	}

	/**
	 * Unregisters the push token, then runs the teardown on a new thread: it stops the service,
	 * wipes the data, deletes the Firebase instance id, dismisses the dialog and starts the splash
	 * screen.
	 */
	public void logoutAndClear(LoadingDialog dialog)
	{
		// Disable the dialog cancelable.
		if (dialog != null)
		{
			// The dialog is made non-cancelable so the user cannot dismiss it while logout runs.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}

		FcmTokenRegistrarImpl logoutTrigger = new FcmTokenRegistrarImpl(
				ApiClient.getInstance(), FcmTokenStore.getInstance(), TokenStorage.getInstance(), this);

		logoutTrigger.unregister(result ->
						{
							(new Thread(() ->
										{
											try
											{
												stopEventReceiver();
												clearAllData();
											}
											catch (NullPointerException e)
											{
												// A NullPointerException is caught so that the
												// instance-id deletion and the restart still run.
												e.printStackTrace();
											}

											try
											{
												// deleteInstanceId blocks, which is why this work
												// runs on its own thread rather than the main
												// thread.
												FirebaseInstanceId.getInstance().deleteInstanceId();
											}
											catch (IOException | IllegalStateException e)
											{
												e.printStackTrace();
											}
											finally
											{
												if (dialog != null)
												{
													dialog.dismiss();
												}
											}

											// Prepares a looper so new Handler() works on this
											// thread; the posted quit makes loop() return right
											// away, and the thread then ends.
											Looper.prepare();
											Intent i = new Intent(getApplicationContext(), SplashActivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
											i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(i);
											new Handler().post(() -> Looper.myLooper().quit());
											Looper.loop();
										}
							)).start();

							return Unit.INSTANCE;
						});
	}

	public void clearAllData()
	{
		// Clears the stored session, password, auto-login, lock settings and deleted-board list,
		// and turns app lock off.
		TeamUPPreferences preferences = TeamUPPreferences.getInstance();
		preferences.clearSession();
		preferences.clearPw();
		preferences.clearAutoLogin();
        preferences.clearDeletedBoardSeq();
		preferences.setAppLock(false);
		preferences.clearAppLockPassword();
		preferences.clearLockSettings();

		Analytics.resetTracker();

		// Pending feed requests are cleared and flushed before the tokens are removed.
		FeedApi.getInstance().clearPending();
		FeedApi.getInstance().flushPending();
		TokenStorage.getInstance().clear();

		DataCache.getInstance().clear();
		LocalDatabase.getInstance().clear();
		// The local database is emptied first and then released.
		LocalDatabase.release();
		ProfileCache.clearCache();
		TransientCache.reset();

		// Resets both badge counters and the launcher badge to zero, and cancels every posted
		// notification.
		InformPresenter.Companion.setNormalBadgeCount(0);
		InformPresenter.Companion.setWatchBadgeCount(0);
		TeamUPApplication.updateBadgeCount(instance.appContext, 0);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if(manager != null) {
			manager.cancelAll();
		}
		MyProfileRepository.INSTANCE.clear();
		RoomRepository.getInstance().clear();
	}
}
