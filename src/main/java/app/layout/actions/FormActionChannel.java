/*
 * Turns form actions sent by producers into a single hot stream that any number of collectors can
 * observe within the given coroutine scope.
 */
package app.layout.actions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharingStarted;

public final class FormActionChannel {

  private final Channel<FormAction> eventChannel;

  private final SharedFlow<FormAction> eventFlow;

  public FormActionChannel(CoroutineScope coroutineScope) {
    super();
    // Unbounded buffer, shared as a flow without replay.
    this.eventChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
    // Eager sharing starts draining the channel as soon as this object is built. With zero replay,
    // a collector sees only actions sent after it subscribes.
    this.eventFlow = FlowKt.shareIn(FlowKt.receiveAsFlow(eventChannel), coroutineScope, SharingStarted.Companion.getEagerly()
  , 0);
  }

  public final Object send(FormAction event, Continuation<? super Unit> continuation) {
    Object obj = eventChannel.send(event, continuation);
    // Follows the Java calling convention for a suspending function: the suspended marker is
    // passed back so the caller suspends, otherwise the send has finished and Unit is returned.
    if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED())
      return obj;
    return Unit.INSTANCE;
  }

  public final SharedFlow<FormAction> getEventFlow() {
      return this.eventFlow;
  }
}
