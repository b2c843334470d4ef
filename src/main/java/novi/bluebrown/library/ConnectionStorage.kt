/*
 * Keeps process-wide HTTP session state in companion-object members: cookies and server ids per
 * URL, custom request headers, negotiate cookies, and login and session lock flags. updateCookies
 * merges incoming cookie pairs into a map for each URL and rebuilds a "key=value;" string.
 * getCookiesFor returns that string, falling back through substring matches to the base URL's
 * cookies. While the login is locked, callers can queue 401 requests with addPending401.
 * unlockLogin, which unlockSession also reaches, replays that queue and then clears it.
 */
package novi.bluebrown.library

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response

import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.Pair

import novi.bluebrown.library.account.models.HeadersResponse
import novi.bluebrown.library.utils.ReadWriteLock
import novi.norbevel.library.RequestHeaders

class ConnectionStorage {
    companion object {
        val cookiesEventsHandler = CookiesEventsHandler()

        private var _uuid: Long? = null

        /**
         * Created once per process from the current time plus a random long; the sum may wrap past
         * Long.MAX_VALUE without error.
         */
        fun getUuid(): Long {
            if (_uuid == null) {
                this._uuid =
                    System.currentTimeMillis() + Random().nextLong()
            }
            return _uuid!!
        }

        //retain the cookies for different urls
        private val lock = ReentrantReadWriteLock()
        private val lockExtraHeaders = ReentrantReadWriteLock()
        /**
         * Cookie name-to-value pairs per URL; updateCookies only adds or overwrites entries and
         * never removes them.
         */
        private var _urlCookies = mutableMapOf<String, MutableMap<String, String>>()
        private val customHeaders = mutableMapOf<String, String>()
        /**
         * Serialized cookie string per URL, rebuilt from _urlCookies, for example "a=1;b=2;".
         */
        private var _cookies = mutableMapOf<String, String>()
        /**
         * Written on every updateCookies call, so a missing srvId stores null for that URL.
         */
        private var _srvIds = mutableMapOf<String, String?>()
        private val loginLock = AtomicBoolean(false)
        /**
         * Requests held while the login is locked; unlockLogin replays them.
         */
        private var pending401RequestQueue = mutableListOf<PendingServiceOP<Pair<Body, Response>>>()
        private var isSessionLocked: ReadWriteLock<Boolean> = ReadWriteLock(false)
        var isNextSessionLocker: ReadWriteLock<Boolean> = ReadWriteLock(false)

        private var negotiateCookies = ConcurrentHashMap<String, String>()

        /**
         * The default is evaluated on each call, so calling this before baseUrl is assigned
         * throws.
         */
        fun getServerId(keyUrl: String = ConnectionManagerStorage.shared.baseUrl): String? {
            return _srvIds[keyUrl]
        }

        /**
         * Tries four steps in order: an exact key; the first stored key that contains url; the
         * first stored key that url contains; then the base URL's cookies. Example: with only "ab"
         * stored, asking for "abc" fails the first two steps and matches in the third.
         */
        fun getCookiesFor(url: String): String? {
            lock.readLock().lock()
            try {
                // An empty url returns null without reaching the base-URL fallback.
                if (url.isEmpty()) return null
                var cookies: String? = _cookies[url]
                var urlKey: String?
                if (cookies.isNullOrEmpty()) {
                    // mutableMapOf keeps insertion order, so the earliest matching key wins.
                    urlKey = _cookies.keys.firstOrNull { it.contains(url) }
                    cookies = urlKey?.let { _cookies[it] }
                }
                if (cookies.isNullOrEmpty()) {
                    urlKey = null
                    for (key in _cookies.keys) {
                        if (url.contains(key)) {
                            urlKey = key
                            break
                        }
                    }
                    cookies = urlKey?.let { _cookies[it] }
                }


                return cookies ?: getDefaultBaseUrlCookies()
            } finally {
                lock.readLock().unlock()
            }

        }

        /**
         * Exact lookup only, with no substring or base-URL fallback.
         */
        fun getCookiesForUrlOrNull(url: String): String? {
            lock.readLock().lock()
            try {
                if (url.isEmpty()) return null
                return _cookies[url]
            } finally {
                lock.readLock().unlock()
            }
        }

        fun getDefaultBaseUrlCookies(): String? {
            lockExtraHeaders.readLock().lock()
            try {
                return _cookies[ConnectionManagerStorage.shared.baseUrl]
            } finally {
                lockExtraHeaders.readLock().unlock()
            }
        }

        /**
         * Returns the same map instance that updateCookies mutates.
         */
        fun getDefaultBaseUrlCookiesHeaders(): MutableMap<String, String>? {
            lockExtraHeaders.readLock().lock()
            try {
                return _urlCookies[ConnectionManagerStorage.shared.baseUrl]
            } finally {
                lockExtraHeaders.readLock().unlock()
            }
        }

        /**
         * Returns the live customHeaders map that updateHeaders writes into.
         */
        fun getHeaders(): Map<String, String> {
            return customHeaders
        }

        /**
         * Does nothing for a null or empty url, or for empty cookies. Example: stored {a=1} merged
         * with {a=2, b=3} gives {a=2, b=3} and the string "a=2;b=3;".
         */
        fun updateCookies(cookies: Map<String, String>, url: String?, srvId: String? = null) {
            lock.writeLock().lock()
            try {
                if (url.isNullOrEmpty() || cookies.isEmpty()) return
                _srvIds[url] = srvId
                // The reset is needed because appending to a missing entry would start the string
                // with "null".
                _cookies[url] = ""
                var urlCookies = _urlCookies[url]
                if (urlCookies == null)
                    urlCookies = mutableMapOf<String, String>()
                for (item in cookies) {
                    urlCookies[item.key] = item.value
                }
                urlCookies.forEach {
                    val key = it.key
                    val value = it.value
                    _cookies[url] = _cookies[url] + "$key=$value;"
                }
                _urlCookies[url] = urlCookies

            } finally {
                lock.writeLock().unlock()
            }

        }

        /**
         * Null fields are stored as "", so after the first call every header key is present.
         */
        fun updateHeaders(headersResponse: HeadersResponse) {
            lockExtraHeaders.writeLock().lock()
            try {
                this.customHeaders[RequestHeaders.Channel.value] =
                    headersResponse.channel ?: ""
                this.customHeaders[RequestHeaders.LanguageSysname.value] =
                    headersResponse.languageSysname ?: ""
                this.customHeaders[RequestHeaders.ApplicationName.value] =
                    headersResponse.applicationName ?: ""
                this.customHeaders[RequestHeaders.DomainKey.value] =
                    headersResponse.domainKey ?: ""
                this.customHeaders[RequestHeaders.CmsKey.value] =
                    headersResponse.cmsKey ?: ""
                this.customHeaders[RequestHeaders.CountrySysname.value] =
                    headersResponse.countrySysname ?: ""
                this.customHeaders[RequestHeaders.StateSysname.value] =
                    headersResponse.stateSysname ?: ""
                this.customHeaders[RequestHeaders.CurrencySysname.value] =
                    headersResponse.currencySysname ?: ""
            } finally {
                lockExtraHeaders.writeLock().unlock()
            }

        }

        /**
         * Only the serialized strings are dropped; _urlCookies survives, so the next updateCookies
         * for a URL brings back its earlier cookies merged with the new ones.
         */
        fun invalidateCookies() {
            this._cookies = mutableMapOf()
        }

        fun areCookiesNull(): Boolean {
            return this._cookies.isEmpty()
        }

        /**
         * Checks only for a missing Channel key, so this is true only until updateHeaders runs,
         * because that stores "" for null.
         */
        fun areCustomHeadersNull(): Boolean {
            return this.customHeaders[RequestHeaders.Channel.value] == null
        }

        // Login locks
        fun lockLogin() {
            loginLock.set(true)
        }

        /**
         * The flag is cleared before the replay, so isLoginLocked reads false while queued
         * requests continue.
         */
        fun unlockLogin() {
            loginLock.set(false)

            pending401RequestQueue.forEach {
                it.service.continuePendingRequest(it.callBackResponse)
            }
            pending401RequestQueue.clear()

        }

        fun isLoginLocked(): Boolean {
            return loginLock.get()
        }

        fun addPending401(serviveOP: PendingServiceOP<Pair<Body, Response>>) {
            pending401RequestQueue.add(serviveOP)
        }

        //Session locks
        fun isSessionLocked(): Boolean {
            return isSessionLocked.get()
        }

        fun setSessionLocked(sessionLocked: Boolean) {
            this.isSessionLocked.set(sessionLocked)
        }

        /**
         * Clears the next-session flag, then the session flag, then unlocks the login, which
         * replays the queued 401 requests.
         */
        fun unlockSession() {
            ConnectionStorage.isNextSessionLocker.set(false)
            ConnectionStorage.setSessionLocked(false)
            ConnectionStorage.unlockLogin()
        }

        /**
         * Kept in a ConcurrentHashMap, so these accessors take neither read-write lock.
         */
        fun setNegotiateCookies(baseUrl: String, cookies: String) {
            negotiateCookies[baseUrl] = cookies
        }

        fun removeNegotiateCookie(baseUrl: String) {
            negotiateCookies.remove(baseUrl)
        }

        fun getNegotiateCookies(baseUrl: String): String? {
            return negotiateCookies[baseUrl]
        }
    }
}
