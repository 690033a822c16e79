/*
 * Passes routes from the screens to the navigation host and remembers the latest one.
 */
package kg.paymentpage.msdk.ui.navigation

import kotlinx.coroutines.flow.*

/**
 * Hands routes to the navigation host that collects [sharedFlow]; [lastRoute] is the latest one.
 */
class Navigator {
    private val routes = MutableSharedFlow<Route>(extraBufferCapacity = 16)
    val sharedFlow: SharedFlow<Route> = routes
    var lastRoute: Route? = null
        private set

    fun navigateTo(route: Route) {
        lastRoute = route
        // There is no replay: a route emitted while nothing collects is dropped, though lastRoute
        // still keeps it.
        routes.tryEmit(route)
    }
}
