/*
 * Adapts a Kotlin one-argument callback: given a FeedGroupInfo, it posts an OpenFile view action
 * for the stored file model to the stored search view model's live event. host must be a
 * SearchFileViewModel and target a SearchFileModel, and both are cast only when invoke runs.
 * variant picks between two branches with the same body, and any value other than 0 or 1 throws.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeedGroupInfoHandler2 extends LambdaBase2 implements Function1 {
  public final int variant;
  public final Object host;
  public final Object target;

  public FeedGroupInfoHandler2(int variant, Object host, Object target) {
    super(1);
    this.variant = variant;
    this.host = host;
    this.target = target;
  }

  /**
   * Both variants send an OpenFile event for target, opening in its FeedGroup, to the search
   * screen's view actions.
   */
  @Override
  public final Object invoke(Object value) {
    int variant = this.variant;
    if (variant != 0) {
      if (variant != 1) {
        throw null;
      }
      FeedGroupInfo info = (FeedGroupInfo) value;
      SingleLiveEvent<ViewActionEvent> emitter = ((SearchFileViewModel) host).getViewActionData();
      SearchFileModel target = (SearchFileModel) this.target;
      // The callback argument is checked for null under the label "it" before the payload is
      // built, so a null FeedGroupInfo fails here.
      Intrinsics.checkNotNullExpressionValue(info, "it");
      FileOpenTarget.FeedGroup payload = new FileOpenTarget.FeedGroup(info);
      emitter.setValue(new ViewActionEvent.OpenFile(target, payload));
      return kotlin.Unit.INSTANCE;
    }
    FeedGroupInfo info = (FeedGroupInfo) value;
    SingleLiveEvent<ViewActionEvent> emitter = ((SearchFileViewModel) host).getViewActionData();
    SearchFileModel target = (SearchFileModel) this.target;
    Intrinsics.checkNotNullExpressionValue(info, "it");
    FileOpenTarget.FeedGroup payload = new FileOpenTarget.FeedGroup(info);
    emitter.setValue(new ViewActionEvent.OpenFile(target, payload));
    return kotlin.Unit.INSTANCE;
  }
}
