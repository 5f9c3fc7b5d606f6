/*
 * A client factory whose creation method never returns a client: it casts the options to
 * InternalSignInOptions, reads a constant and then throws.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import common.ClientBuilderHelper;

final class UnsupportedClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
	@SuppressWarnings("unused")
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientBuilderHelper settings, Object o,
            com.google.android.gms.common.api.c_2.b_2 connectedListener,
            com.google.android.gms.common.api.c_2.c_3 connectionFailedListener) {
        @SuppressWarnings("unused")
		InternalSignInOptions signInOptions = (InternalSignInOptions) o;
        int internalConstant = com.google.android.gms.signin.internal.a_2.M;
        // Always fails.
		throw null;
    }
}
