/*
 * Fetches two server configurations when the service handles an intent and copies their values
 * into the shared PreferenceHolder. Both requests start at once as Rx singles delivered on the
 * main thread, and each finishes on its own, so either group of preferences can be updated without
 * the other. A failure only prints its stack trace and leaves the stored values as they were.
 * Every subscription goes into one CompositeDisposable, which is cleared when the service is
 * destroyed.
 */
package com.dorvira.teamup.common

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.dorvira.teamup.data.model.ChatEventConfig
import com.dorvira.teamup.data.model.EventConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.LocaleManager
import unnamed.PreferenceHolder
import unnamed.ApiClient
import unnamed.SchedulerProvider

class GetConfigService : IntentService("GetConfigService") {

	val compositeDisposable = CompositeDisposable()

	override fun attachBaseContext(base: Context?) {
		super.attachBaseContext(LocaleManager.wrapContext(base))
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clearing disposes any request still pending, so its callback no longer writes to the
		// preferences.
		compositeDisposable.clear()
	}

	override fun onHandleIntent(intent: Intent?) {
		val client = ApiClient.getInstance()
		val preferenceHolder = PreferenceHolder.instance

		//Event
		compositeDisposable.add(client.eventConfigApi.getEventConfigs()
			.compose(SchedulerProvider.toMainThreadSchedulers())
			.subscribeBy(
				onSuccess = { eventConfig: EventConfig ->
					with(preferenceHolder) {
						setLpIdleTime(eventConfig.lpIdleTime)
						//lp 대기 타임아웃은 서버 값보다 5 크게 저장함.
						setLpWaitTimeout(eventConfig.lpWaitTimeout + 5)
					}
				},
				onError = Throwable::printStackTrace
			))

		//Edge
		compositeDisposable.add(client.edgeApi.getChatConfigs()
			.compose(SchedulerProvider.toMainThreadSchedulers())
			.subscribeBy(
				onSuccess = { config: ChatEventConfig ->
					with(preferenceHolder) {
						setRoomMaxUserCount(config.roomMaxUserCount)
						setRoomNameUserCount(config.roomNameUserCount)
						setNoteMaxUserCount(config.noteMaxUserCount)
					}
				},
				onError = Throwable::printStackTrace
			))
	}
}
