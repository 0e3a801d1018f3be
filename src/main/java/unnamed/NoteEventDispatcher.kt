/*
 * Process-wide registry that turns raw event info into typed note events and sends each one to
 * every registered listener. Listeners are grouped by their runtime class: register and unregister
 * change the map, and dispatchEvent walks all groups. Event types outside the four handled strings
 * are dropped silently.
 */
package unnamed

import com.dorvira.teamup.data.model.EventInfo

object NoteEventDispatcher {

    interface Listener {
        fun onEvent(event: NoteEvent2)
    }

    /**
     * Keyed by concrete class, so registering the same instance twice stores it twice and notifies
     * it twice for each event.
     */
    private val classMap: MutableMap<Class<out Listener>, MutableList<Listener>> = mutableMapOf()

    fun register(listener: Listener) {
        val clazz = listener::class.java
        if (clazz !in classMap) {
            classMap[clazz] = mutableListOf(listener)
        } else {
            classMap[clazz]!!.add(listener)
        }
    }

    fun unregister(listener: Listener) {
        val clazz = listener::class.java
        classMap[clazz]?.remove(listener)
    }

    fun dispatchEvent(eventInfo: EventInfo?) {
        val info = eventInfo ?: return
        val eventType = info.eventType ?: return

        when (eventType) {
            "note.note" -> {
                val eventListener = info.noteEvent
                dispatchEvent(NoteEvent2.NoteNew(eventListener.note))
            }
            "note.read" -> {
                val eventListener = info.noteEvent
                dispatchEvent(NoteEvent2.NoteRead(eventListener.note))
            }
            "note.removenote" -> {
                val eventListener = info.noteEvent
                dispatchEvent(NoteEvent2.NoteDelete(eventListener.note))
            }
            "note.removenoteall" -> {
                val eventListener = info.noteEvent
                // If fromOrdinal gives null, no event is dispatched.
                val type = NoteEvent2.DeleteAllType.fromOrdinal(eventListener.type.toInt())
                type?.also {
                    dispatchEvent(NoteEvent2.NoteDeleteAll(it))
                }
            }
        }
    }

    /**
     * Listeners are called on the caller's thread, one class group after another, and a throwing
     * listener stops the rest.
     */
    fun dispatchEvent(event: NoteEvent2) {
        classMap.values.forEach {
            it.forEach {
                it.onEvent(event)
            }
        }
    }

}
