/*
 * Callback that performs a ViewAction on a View and returns a boolean. The seven nested final
 * subclasses add nothing, so each keeps the no-op applyExtras inherited from ViewAction.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewActionListener {

	boolean perform(View v, ViewAction action);

	final class ViewActionF extends ViewAction {
	}

	final class ViewActionE extends ViewAction {
	}

	final class ViewActionD extends ViewAction {
	}

	final class ViewActionC extends ViewAction {
	}

	final class ViewActionB extends ViewAction {
	}

	final class ViewActionH extends ViewAction {
	}

	final class ViewActionG extends ViewAction {
	}

	abstract class ViewAction {

		public void applyExtras(Bundle extra) {
			// do nothing
		}
	}
}
