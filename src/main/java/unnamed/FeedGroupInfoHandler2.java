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
   * Both variants emit a Result event carrying a FeedGroup payload for target to the host's
   * emitter.
   */
  @Override
  public final Object invoke(Object value) {
    int variant = this.variant;
    if (variant != 0) {
      if (variant != 1) {
        // Any other variant throws a NullPointerException.
        throw null;
      }
      FeedGroupInfo info = (FeedGroupInfo) value;
      EventEmitter<ScreenEvent> emitter = ((EventHost) host).getEmitter();
      ActionTarget target = (ActionTarget) this.target;
      // A null info fails here, before anything is emitted.
      Intrinsics.checkNotNullExpressionValue(info, "it");
      ResultPayload.FeedGroup payload = new ResultPayload.FeedGroup(info);
      emitter.emit(new ScreenEvent.Result(target, payload));
      return UnitValue.INSTANCE;
    }
    FeedGroupInfo info = (FeedGroupInfo) value;
    EventEmitter<ScreenEvent> emitter = ((EventHost) host).getEmitter();
    ActionTarget target = (ActionTarget) this.target;
    Intrinsics.checkNotNullExpressionValue(info, "it");
    ResultPayload.FeedGroup payload = new ResultPayload.FeedGroup(info);
    emitter.emit(new ScreenEvent.Result(target, payload));
    return UnitValue.INSTANCE;
  }
}
