package app.cache

import android.content.Context
import app.config.RuntimeConfig
import app.dispatch.DispatcherFactory
import app.time.Clock
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.urbanairship.cache.CacheDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Cache backed by [CacheDatabase]; expired items are cleared when it is created.
 */
public class AirshipCache(
    context: Context,
    runtimeConfig: RuntimeConfig,
    useAppKey: Boolean = true,
    private val appVersion: String = UAirship.j().toString(),
    private val sdkVersion: String = UAirship.getVersion(),
    private val clock: Clock = Clock.DEFAULT_CLOCK,
    dispatcher: CoroutineDispatcher = DispatcherFactory.newDispatcher()
) {

    /**
     * Same as the primary constructor with every optional argument left at its default.
     */
    public constructor(context: Context, runtimeConfig: RuntimeConfig) : this(context, runtimeConfig, useAppKey = true)

    /**
     * SupervisorJob keeps one failed child from cancelling the scope for later launches.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * When useAppKey is true, the database is opened with the config's app key.
     */
    private val database: CacheDao = if (useAppKey) {
        CacheDatabase.b(context, runtimeConfig.configOptions.appKey).E()
    } else {
        CacheDatabase.a(context).E()
    }

    /**
     * The cleanup runs in the background, so the constructor never waits for it. A failure is only
     * logged.
     */
    init {
        // Clear expired items
        scope.launch {
            try {
                clearExpired()
            } catch (ex: Exception) {
                UALog.e(ex) { "Failed to clear expired cache items" }
            }
        }
    }

    /**
     * Clears cached items.
     *
     * @param appVersion The current app version.
     * @param sdkVersion The current version of the SDK.
     * @param currentTime The current time for expired items.
     */
    public suspend fun clearExpired(
        appVersion: String = this.appVersion,
        sdkVersion: String = this.sdkVersion,
        currentTime: Long = clock.currentTimeMillis()
    ) {
        // The version defaults are fixed at construction, while the default time is read again on
        // every call.
        database.deleteExpired(appVersion, sdkVersion, currentTime)
    }
}
