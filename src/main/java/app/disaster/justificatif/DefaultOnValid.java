/*
 * A no-argument callback that does nothing and returns Unit; DocFooterSheet falls back to its
 * shared INSTANCE when no onValid callback is given.
 */
package app.disaster.justificatif;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultOnValid extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultOnValid INSTANCE = new DefaultOnValid();

    DefaultOnValid() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Unit invoke() {
        noOp();
        return Unit.INSTANCE;
    }
}
