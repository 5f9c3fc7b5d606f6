/*
 * A client factory whose creation method casts the options object to SignInOptions and builds a
 * client from the context, looper, settings and both listeners. The cast value is not passed on; a
 * value computed from the settings and the constant true are passed instead.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import common.ClientBuilderHelper;

final class SignInClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientBuilderHelper settings, Object o,
            com.google.android.gms.common.api.c_2.b_2 connectedListener,
            com.google.android.gms.common.api.c_2.c_3 connectionFailedListener) {
        // A non-null object of any other type makes this cast throw a ClassCastException.
        SignInOptions signInOptions = (SignInOptions) o;
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, settings,
                com.google.android.gms.signin.internal.a_2.q0(settings), connectedListener, connectionFailedListener);
    }
}
