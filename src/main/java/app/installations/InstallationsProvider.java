/*
 * Supplies an installation id and an auth token, each as an asynchronous Task.
 */
package app.installations;

import com.google.firebase.installations.f_2;

import tasks.Task;

public interface InstallationsProvider {
    Task<String> getId();
    Task<f_2> getAuthToken(boolean forceRefresh);
}
