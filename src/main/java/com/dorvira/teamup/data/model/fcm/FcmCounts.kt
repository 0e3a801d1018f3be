/*
 * Turns a push message's string map into a timestamp and chat, inform and noteinform counts. It
 * acts as an Event2 that is never shown, has no event info and reports type "counts". parseLong
 * turns a missing or unparsable value into -1. Equality and hashing use only time, so two messages
 * with the same time compare equal whatever their counts.
 */
package com.dorvira.teamup.data.model.fcm

import com.dorvira.teamup.data.model.EventInfo
import unnamed.Event2

class FcmCounts(rawDataFromFcm: Map<String, String>) : Event2 {
    val time = rawDataFromFcm["time"].parseLong()

    val chatCount = rawDataFromFcm["chat"].parseLong().toInt()
    val informCount = rawDataFromFcm["inform"].parseLong().toInt()

    init {
        // The badge value is parsed but not kept.
        rawDataFromFcm["badge"].parseLong()
    }

    val noteInformCount = rawDataFromFcm["noteinform"].parseLong().toInt()

    override fun toEventInfo(): EventInfo? = null

    override fun shouldShow(index: Long) = false

    override fun type(): String {
            return "counts"
    }

    private fun String?.parseLong(): Long {
        return try {
            this?.toLong() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FcmCounts) return false
        return time == other.time
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }
}
