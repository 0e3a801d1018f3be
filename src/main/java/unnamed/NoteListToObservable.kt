/*
 * Turns a note list into an Observable that emits each note in list order.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

object NoteListToObservable : Function<List<TitledRecord>, Observable<TitledRecord>> {
    override fun apply(t: List<TitledRecord>): Observable<TitledRecord> = Observable.fromIterable(t)
}
