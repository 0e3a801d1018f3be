/*
 * Receives each BoardEvent handed to it through one callback.
 */
package unnamed;

public interface EventListener {

    void onEvent(BoardEvent event);
}
