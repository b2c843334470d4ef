package norbevel.novi.sportsbook.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

/**
 * Tells a screen when the device gets or loses internet access, on the main thread. Like the
 * platform's own callback, registering reports a connection that already exists at once.
 */
class ConnectionManager {

    interface ConnectivityListener {
        fun onConnectionEstablished()
        fun onConnectionLost()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var callback: ConnectivityManager.NetworkCallback? = null
    private var connected: Boolean? = null

    fun register(context: Context, listener: ConnectivityListener) {
        unregister(context)
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                report(true, listener)
            }

            override fun onLost(network: Network) {
                // Another network may still carry the connection.
                report(isConnected(manager), listener)
            }
        }
        callback = networkCallback
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        manager.registerNetworkCallback(request, networkCallback)
        if (isConnected(manager)) report(true, listener)
    }

    fun unregister(context: Context) {
        val networkCallback = callback ?: return
        callback = null
        connected = null
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            manager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            // Already unregistered by the system.
        }
    }

    /** Reports only changes, so a second network coming up does not report again. */
    private fun report(isConnected: Boolean, listener: ConnectivityListener) {
        mainHandler.post {
            if (callback == null || connected == isConnected) return@post
            connected = isConnected
            if (isConnected) listener.onConnectionEstablished() else listener.onConnectionLost()
        }
    }

    @Suppress("DEPRECATION")
    private fun isConnected(manager: ConnectivityManager): Boolean =
        manager.activeNetworkInfo?.isConnected == true
}
