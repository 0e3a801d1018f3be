package unnamed;

import io.reactivex.functions.Action;

/** A piece of work to run, usable wherever Rx takes an Action. */
public interface Task extends Action {
}
