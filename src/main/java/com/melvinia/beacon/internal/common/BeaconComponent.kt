/*
 * Creates the SDK's shared objects the first time they are asked for. It wires the preferences
 * store, colours and strings into one HTTP client, three Retrofit services, the API clients and
 * the repository, then hands them to per-screen view model factories. Property initializers and
 * the init block run in declaration order, and the wiring depends on that order: the store exists
 * before init copies the settings into it, and init writes the logs flag before the HTTP client
 * reads it.
 */
package com.melvinia.beacon.internal.common

import android.app.Application
import android.content.Context
import com.melvinia.beacon.ApiClient
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.SafeLazy
import com.melvinia.beacon.internal.api.BeaconChatApiService
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.api.BeaconUiApiService
import com.melvinia.beacon.internal.api.RemoteApiClient
import com.melvinia.beacon.internal.api.RemoteChatApiClient
import com.melvinia.beacon.internal.common.cookie.CookieSyncer
import com.melvinia.beacon.internal.common.cookie.SharedPrefsCookieDatastore
import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.api.BeaconOkHttpClientBuilder
import com.melvinia.beacon.internal.core.api.DeviceIdInterceptor
import com.melvinia.beacon.internal.core.api.UserAgentInterceptor
import com.melvinia.beacon.internal.core.api.datastore.CookieInterceptor
import com.melvinia.beacon.internal.core.prefs.BeaconPrefs
import com.melvinia.beacon.internal.core.prefs.ConversationDraftStore
import com.melvinia.beacon.internal.core.util.ChatFeatureToggle
import com.melvinia.beacon.internal.data.BeaconInternalRepository
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.chat.PrefsChatStorage
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Builds the SDK's objects once per process, from the application context:
 * BeaconComponent.getValue(context).
 */
internal class BeaconComponent private constructor(val context: Context) {

    val dataStore: BeaconDataStore = BeaconPrefs(context, ChatFeatureToggle())
    val colors = BeaconColours()
    val stringResolver = BeaconStringResolver(context)
    val draftStore = ConversationDraftStore(context)
    val dispatchers: CoroutineContext = Dispatchers.IO

    init {
        // The settings given to Beacon.Builder, and a user identified before the SDK opened.
        Beacon.settings?.let {
            dataStore.setBeaconId(it.beaconId)
            // setEnabled writes the LOGS_ENABLED key.
            dataStore.setEnabled(it.logsEnabled)
        }
        // Assigning the store runs ApiClient's setter, which writes any parked identify into it.
        ApiClient.dataStore = dataStore
    }

    /**
     * The cookie interceptor and CookieSyncer both use this one store, so they work on the same
     * cookies.
     */
    private val cookieDatastore = SharedPrefsCookieDatastore(context)

    /**
     * One client serves all three services, so every request passes through the user agent, device
     * id and cookie interceptors. The logs flag is read only once, here, so later changes to it do
     * not reach this client.
     */
    private val okHttpClient = BeaconOkHttpClientBuilder()
        // isChatEnabled reads the LOGS_ENABLED key.
        .withLogsEnabled(dataStore.isChatEnabled())
        .withUserAgentInterceptor(UserAgentInterceptor(context as Application))
        .withDeviceIdInterceptor(DeviceIdInterceptor(dataStore))
        .withCookieInterceptor(CookieInterceptor(cookieDatastore))
        .build()

    /**
     * Read once and used twice: as the docs service's base URL and by RemoteApiClient.
     */
    private val contentUrl = context.getString(R.string.hs_beacon_content_url)

    val api: BeaconInternalApi = RemoteApiClient(
        dataStore,
        BeaconUiApiService.createService(okHttpClient, context.getString(R.string.hs_beacon_api_url)),
        BeaconApiService.createService(okHttpClient, contentUrl),
        CookieSyncer(cookieDatastore),
        contentUrl
    )

    val chatApi = RemoteChatApiClient(
        dataStore,
        BeaconChatApiService.createService(okHttpClient, context.getString(R.string.hs_beacon_chat_api_url)),
        PrefsChatStorage(context)
    )

    val repository: BeaconRepository = BeaconInternalRepository(api, dataStore, colors, stringResolver)

    /**
     * Each call returns a new factory, but the component objects it hands out are shared.
     */
    fun viewModelFactory(screenType: ViewModelFactory.ScreenType) = ViewModelFactory(this, screenType)

    /**
     * The factory passes applicationContext, so the component never holds an Activity, whatever
     * context the caller supplies.
     */
    companion object : SafeLazy<BeaconComponent, Context>({ BeaconComponent(it.applicationContext) })
}
