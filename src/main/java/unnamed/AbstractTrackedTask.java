/*
 * Abstract task that stores a fixed enabled flag and exposes its result through an optional
 * callback, reporting null until resultHolder is set.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public abstract class AbstractTrackedTask extends AbstractTask {

  public final boolean enabled;
  public ValueCallback<ValueHolder<?>> resultHolder;

  public AbstractTrackedTask(NoteItem notes, Annotations annotations, Name name, Item owner, boolean enabled, SourceInfoProvider sourceInfo) {
    super(notes,annotations,name,owner,sourceInfo);
    this.enabled = enabled;
  }

  @Override
  public ValueHolder<?> getResultValue() {
    // Reads the field once so that the null check and the call see the same reference.
    ValueCallback<ValueHolder<?>> resultHolder = this.resultHolder;
    return resultHolder != null ? (ValueHolder<?>) resultHolder.getResult() : null;

  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }



}
