/*
 * Checks that registerNetworkCallbacks, run inside a callbackFlow, turns the ConnectivityManager's
 * lost and available callbacks into ConnectivityEvent values in the order they fire. It also
 * checks that the callback is unregistered once collection stops. Robolectric's shadow
 * ConnectivityManager lets the test fire those callbacks by hand.
 */
package app.netstate

import android.app.Application
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkMonitorTest {
    @Test
    fun reportsEachChangeOfTheDefaultNetworkUntilCollectionEnds() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // UNDISPATCHED starts the collector at once on this thread. take(2) cancels the flow after
        // the second event, which should end in the callback being unregistered.
        val events = async(start = CoroutineStart.UNDISPATCHED) {
            // as BackgroundFlowCollector collects it
            callbackFlow<ConnectivityEvent> { registerNetworkCallbacks(TaskRegistry(context = context)) }.take(2).toList()
        }
        // runBlocking has a single thread, so yielding is what lets the flow's producer run far
        // enough to register its callback.
        while (connectivity.networkCallbacks.isEmpty()) yield()
        val network = manager.activeNetwork!!
        connectivity.networkCallbacks.single().onLost(network)
        connectivity.networkCallbacks.single().onAvailable(network)

        assertEquals(listOf(ConnectivityEvent.Lost, ConnectivityEvent.Available), events.await())
        // An empty callback list shows that the flow's cancellation removed the registration.
        assertEquals(0, connectivity.networkCallbacks.size)
    }
}
