/*
 * Lists the sign-in client operations: connect, disconnect, pass an account accessor with a
 * boolean, and deliver a sign-in response.
 */
package signin;

import signininternal.SignInResponse;

public interface SignInClient extends com.google.android.gms.common.api.a_2.f_2 {
	void connect();
	
	void disconnect();
	
	void getAccountAccessor(com.google.android.gms.common.internal.e_2 accountAccessor, boolean b);
	
	void sendSignInResponse(SignInResponse response);
}
