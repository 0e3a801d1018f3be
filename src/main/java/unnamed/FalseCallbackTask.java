/*
 * Task that, when run, sets loadingEvent on the SearchFileViewModel passed as owner to false,
 * ending its loading state.
 */
package unnamed;

public final class FalseCallbackTask implements Task {
    public final int variant;
    public final Object owner;

    @Override
    public final void run() {
        // Variants 0, 1 and 2 do the same thing; any other variant throws a NullPointerException
        // through throw null.
        switch (variant) {
            case 0:
                ((SearchFileViewModel)owner).loadingEvent.setValue(false);
                return;
            case 1:
                ((SearchFileViewModel)owner).loadingEvent.setValue(false);
                return;
            case 2:
                ((SearchFileViewModel)owner).loadingEvent.setValue(false);
                return;
            default:
                throw null;
        }
    }

    public FalseCallbackTask(int variant, Object value) {
        this.variant = variant;
        this.owner = value;
    }
}
