/*
 * Drives a screen that plays one casino game, or two side by side, and keeps its favourite state
 * and the reality-check alerts in step with the server. A game load goes through fetchGameData: it
 * subscribes to the play-game response, stores each game's reality-check interval and provider,
 * posts the favourite flag and hands the launch URL back through a callback. The two stored
 * intervals and the demo flags decide whether reality checks are enabled and the account
 * notification stream is joined. Each alert from that stream becomes a localized message posted to
 * the pop-up observer. Clicks in the pop-up go to realityCheckUpdate.
 */
package norbevel.novi.sportsbook.ui.viewmodels.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.casino.models.RealityCheckGameModel
import norbevel.novi.sportsbook.models.casino.models.TypeOfClickForCasinoRealityCheck
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import novi.norbevel.library.casino.NoviCasinoStorage
import novi.norbevel.library.casino.controllers.CasinoFavouritesController
import novi.norbevel.library.casino.controllers.CasinoGameRealityCheckEnableController
import novi.norbevel.library.casino.controllers.CasinoGameRealityCheckUpdateController
import novi.norbevel.library.casino.controllers.CasinoPlayGameController
import novi.norbevel.library.casino.controllers.CasinoToggleFavouriteController
import novi.norbevel.library.casino.models.CasinoPlayGame
import novi.bluebrown.library.managers.AccountSubscribeManager
import novi.bluebrown.library.signalr.AccountNotification

class CasinoGameViewModel(app: VelbetecApplication) : BaseViewModel(app) {


    /**
     * Provider of the default game, stored by setProviderGame after each load and read by
     * isAmusnetGameInDemo.
     */
    private var firstProviderSysname: String? = null
    private var secondProviderSysname: String? = null
    var isMainGameInDemo: Boolean = false
        private set
    var isSecondaryGameInDemo: Boolean = false
        private set
    private var firstGameSysname: String? = null
    private var secondGameSysname: String? = null
    var profileId: Int? = null

    private val casinoPlayGameController by lazy { CasinoPlayGameController() }
    private val casinoToggleFavouritesController by lazy { CasinoToggleFavouriteController() }
    private val casinoFavouritesController by lazy { CasinoFavouritesController() }
    private val casinoGameRealityCheckEnableController by lazy { CasinoGameRealityCheckEnableController() }
    private val casinoGameRealityCheckUpdateController by lazy { CasinoGameRealityCheckUpdateController() }
    private val accountSubscribeManager by lazy { AccountSubscribeManager() }

    private var toggleFavouritesLiveData = MutableLiveData<Pair<Boolean, CASINO_GAME>>()
    private var realityCheckLiveData = MutableLiveData<RealityCheckGameModel>()
    private var secondGameSysName = MutableLiveData<Pair<String, CASINO_GAME>>()

    private var finishActivityLiveData = MutableLiveData<Unit>()
    var isInFullScreenMode: Boolean? = false
    /**
     * True while joined to the reality-check notification stream; it keeps realityCheckEnable from
     * running a second time, and a reset or unsubscribe clears it.
     */
    private var hasAlreadySubscribeToRealityCheckSignalR = false
    /**
     * Minutes between reality checks for the default game; -1 means no interval, and
     * getShouldSubscribeForRealityCheck treats any value above -1 as active.
     */
    private var gameOneRealityCheckInterval = -1
    private var gameTwoRealityCheckInterval = -1

    /**
     * Holds the single subscription to the account state stream; it is replaced on each new
     * subscribe.
     */
    private var accountStateDisposable: Disposable? = null
    val refererAdditionalHeaders = mapOf("Referer" to "https://web.example/")
    var isInDoubleGame: Boolean? = false
        private set

    /**
     * Detaches the owner from three of the streams; the finish stream is not detached here.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        toggleFavouritesLiveData.removeObservers(owner)
        secondGameSysName.removeObservers(owner)
        realityCheckLiveData.removeObservers(owner)
    }

    enum class CASINO_GAME {
        GAME_DEFAULT,
        GAME_EXTRA
    }

    fun setFirstGameSysname(sysname: String?) {
        firstGameSysname = sysname
    }

    fun getFirstGameSysname() = firstGameSysname

    fun setSecondGameSysname(sysname: String?) {
        secondGameSysname = sysname
    }

    fun getSecondGameSysname() = secondGameSysname

    fun setMainGameIsInDemo(isInDemo: Boolean) {
        isMainGameInDemo = isInDemo
    }

    fun setSecondaryGameIsInDemo(isInDemo: Boolean) {
        isSecondaryGameInDemo = isInDemo
    }

    fun setIsDoubleGame(isDoubleGame: Boolean) {
        isInDoubleGame = isDoubleGame
    }

    /**
     * Matches the provider without regard to case, so "Amusnet" or "AMUSNET_X" both count, and a
     * null provider gives false. The game must also be flagged as demo for its slot.
     */
    fun isAmusnetGameInDemo(gameType: CASINO_GAME): Boolean {
        return if (gameType == CASINO_GAME.GAME_DEFAULT) {
            isMainGameInDemo && firstProviderSysname?.lowercase()?.contains(AMUSNET) == true
        } else {
            isSecondaryGameInDemo && secondProviderSysname?.lowercase()?.contains(AMUSNET) == true
        }
    }

    /**
     * Each observe call makes a new LiveData first, so a value posted before this call is never
     * delivered to the new observer. The same holds for the three observe methods below.
     */
    fun observeToggleFavourite(
        owner: LifecycleOwner,
        observer: Observer<Pair<Boolean, CASINO_GAME>>
    ) {
        toggleFavouritesLiveData = MutableLiveData()

        toggleFavouritesLiveData.observe(owner, observer)
    }


    fun observeSecondGameSysname(
        owner: LifecycleOwner,
        observer: Observer<Pair<String, CASINO_GAME>>
    ) {
        secondGameSysName = MutableLiveData()

        secondGameSysName.observe(owner, observer)
    }

    fun observePopUpForRealityCheckGame(
        owner: LifecycleOwner,
        observer: Observer<RealityCheckGameModel>
    ) {
        realityCheckLiveData = MutableLiveData()

        realityCheckLiveData.observe(owner, observer)
    }

    fun observeActivityFinish(
        owner: LifecycleOwner,
        observer: Observer<Unit>
    ) {
        finishActivityLiveData = MutableLiveData()

        finishActivityLiveData.observe(owner, observer)
    }

    /**
     * Turns one reality-check notification into the pop-up message and posts it, which makes it
     * safe to call off the main thread.
     */
    private fun listenSignalRNotificationForRealityCheck(
        pnl: Double,
        minutesPlaying: Double,
    ) {
        realityCheckLiveData.postValue(
            RealityCheckGameModel(
                getRealityCheckMessage(
                    pnl,
                    minutesPlaying
                )
            )
        )
    }

    /**
     * The subscription is made before initRequest and fetchData, so the response to this request
     * reaches the handler. The work then runs on Main. A null result is ignored, and any exception
     * is printed but not rethrown.
     */
    private fun fetchGameData(
        sysname: String?,
        isDemo: Boolean,
        gameType: CASINO_GAME,
        callBackUrl: (Triple<String, String, Boolean>) -> Unit,
        callBackData: (String) -> Unit
    ) {
        val fetchGameDataResponse = casinoPlayGameController.response

        // Replace any previous subscription to the same response stream
        disposables[fetchGameDataResponse.hashCode().toString()]?.dispose()
        disposables[fetchGameDataResponse.hashCode().toString()] =
            fetchGameDataResponse.subscribe { response ->
                viewModelScope.launch(Dispatchers.Main) {
                    val data = response.getOrNull() ?: return@launch

                    try {
                        // Runs before the provider is stored, so the interval and subscription
                        // state are updated first. A missing interval becomes -1, which marks this
                        // slot inactive.
                        handleRealityCheck(
                            data.mtRealityCheckInterval ?: -1,
                            gameType
                        )
                        // Case-insensitive lookup of the requested sysname in the cached
                        // favourites; a null favourites list gives false.
                        toggleFavouritesLiveData.postValue(
                            Pair(
                                NoviCasinoStorage.shared.favouritesSysNames?.firstOrNull {
                                    it.equals(sysname, true)
                                } != null, gameType
                            )
                        )

                        setProviderGame(gameType, data.providerSysname)

                        // The callback gets a triple of launch URL, caption (empty if missing) and
                        // whether demo play is forbidden. Only PlayNGo builds its URL from game
                        // parameters; every other provider uses frameSrc as it is.
                        when (data.providerSysname) {
                            PLAY_N_GO -> {
                                callBackUrl(
                                    Triple(
                                        handlePlayNGo(data),
                                        data.caption ?: "",
                                        data.noDemoPlayAllowed == true
                                    )
                                )
                            }
                            else -> {
                                callBackUrl(Triple(data.frameSrc ?: "", data.caption ?: "", data.noDemoPlayAllowed == true))
                                return@launch
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        casinoPlayGameController.initRequest(sysname ?: "", isDemo)
        casinoPlayGameController.fetchData()
    }

    private fun setProviderGame(gameType: CASINO_GAME, provider: String?) {
        if (gameType == CASINO_GAME.GAME_DEFAULT) {
            firstProviderSysname = provider
        } else {
            secondProviderSysname = provider
        }
    }

    /**
     * Builds the PlayNGo launcher address from gameParams. The interval is in minutes and is sent
     * as seconds: "20" gives 1200. A missing value, or one that throws NumberFormatException,
     * falls back to 30, which gives 1800. Null parameters are joined in as the text "null".
     */
    private fun handlePlayNGo(data: CasinoPlayGame?): String
    {
        val interval = try {
            data?.gameParams?.rcintervaltime?.toInt() ?: 30
        } catch (e: NumberFormatException) {
            30
        }

        return data?.gameParams?.launchUrl + "/casino/ContainerLauncher" +
                "?pid=" + data?.gameParams?.pid +
                "&gid=" + data?.gameParams?.gameId +
                "&lang=" + data?.gameParams?.language +
                "&practice=" + data?.gameParams?.mode +
                "&ticket=" + data?.gameParams?.sessionId +
                "&lobby=" + "window.location.origin + '/redirect?url=promoGameClose/" +
                "&country=" + data?.gameParams?.country +
                "&reloadgame=" + "window.location.origin + '/redirect?message=' + " + "${data?.gameSysname}&autoplaylimits=1&autoplayreset=1': " +
                "&rccurrentsessiontime=0" +
                "&rcintervaltime=" + interval * 60 +
                "&rcaccounthistoryurl=0" +
                "&rcexiturl=" + "window.location.origin + '/redirect?url=promoGameClose/" +
                "&rchistoryurlmode=open" +
                "&RemoveExit=true" +
                "&demo=2" +
                "&channel=mobile"
    }

    fun handleGameRequest(
        sysname: String?,
        isDemo: Boolean,
        callback: (Triple<String, String, Boolean>) -> Unit,
        callbackData: (String) -> Unit,
        gameType: CASINO_GAME
    ) {
        fetchGameData(sysname, isDemo, gameType, callback, callbackData)
    }

    /**
     * Sends the opposite of the current cached state: a game already in favourites is sent with
     * false, so it is removed. When the toggle replies, fetchFavourites reloads the list and posts
     * the new flag for this slot.
     */
    fun updateFavourites(sysname: String?, profileId: Int?, casinoGameType: CASINO_GAME) {
        val toggleFavouritesResponse = casinoToggleFavouritesController.response
        disposables[toggleFavouritesResponse.hashCode().toString()]?.dispose()
        disposables[toggleFavouritesResponse.hashCode().toString()] =
            toggleFavouritesResponse.subscribe { _ ->
                fetchFavourites(sysname, casinoGameType)
            }
        val isInFavorites =
            NoviCasinoStorage.shared.favouritesSysNames?.firstOrNull { it.equals(sysname, true) } != null
        casinoToggleFavouritesController.initRequest(profileId, sysname, !isInFavorites)
        casinoToggleFavouritesController.fetchData()
    }


    /**
     * Reloads the favourites and posts a flag only after the reply, using the refreshed cache. For
     * GAME_EXTRA, a given secondGameSysname is checked in place of sysname. This request gets no
     * initRequest before fetchData.
     */
    fun fetchFavourites(sysname: String?, casinoGameType: CASINO_GAME, secondGameSysname: String? = null) {
        val fetchFavouritesResponse = casinoFavouritesController.response

        disposables[fetchFavouritesResponse.hashCode().toString()]?.dispose()
        disposables[fetchFavouritesResponse.hashCode().toString()] =
            fetchFavouritesResponse.subscribe { _ ->
                val isInFavorites =
                    NoviCasinoStorage.shared.favouritesSysNames?.firstOrNull { it.equals(sysname, true) } != null

                when (casinoGameType) {
                    CASINO_GAME.GAME_DEFAULT -> {
                        toggleFavouritesLiveData.postValue(Pair(isInFavorites, casinoGameType))
                    }
                    CASINO_GAME.GAME_EXTRA -> {
                        secondGameSysname?.let {
                            val isSecondGameInFavorites =
                                NoviCasinoStorage.shared.favouritesSysNames?.firstOrNull {
                                    it.equals(
                                        secondGameSysname,
                                        true
                                    )
                                } != null
                            toggleFavouritesLiveData.postValue(Pair(isSecondGameInFavorites, casinoGameType))
                        } ?: kotlin.run {
                            toggleFavouritesLiveData.postValue(Pair(isInFavorites, casinoGameType))
                        }
                    }
                }
            }

        casinoFavouritesController.fetchData()
    }

    /**
     * Forwards the sysname of a newly opened game, tagged with its slot, to the observer of
     * observeSecondGameSysname.
     */
    fun postSysnameGameOpen(value: Pair<String, CASINO_GAME>) {
        secondGameSysName.postValue(value)
    }

    /**
     * Stores the interval for the given slot, then joins or leaves the notification stream based
     * on both slots together.
     */
    fun handleRealityCheck(gameInterval: Int, gameType: CASINO_GAME) {
        setRealityCheckIntervals()(gameInterval to gameType)
        handleRealityCheckSubscription()
    }

    /**
     * Returns a setter that is invoked at once; GAME_DEFAULT writes the first interval, and any
     * other slot writes the second.
     */
    private fun setRealityCheckIntervals(): (Pair<Int, CASINO_GAME>) -> Unit =
        { interval ->
            if (interval.second == CASINO_GAME.GAME_DEFAULT) gameOneRealityCheckInterval =
                interval.first else gameTwoRealityCheckInterval = interval.first
        }

    /**
     * Null from the decision leaves the current state untouched, so repeated loads with an
     * unchanged setup make no calls.
     */
    private fun handleRealityCheckSubscription() {
        getShouldSubscribeForRealityCheck()?.let { shouldSubscribe ->
            if (shouldSubscribe) realityCheckEnable() else unsubscribeFromSignalRForRealityCheck()
        }
    }

    // null means the current subscription state should be left as it is
    private fun getShouldSubscribeForRealityCheck(): Boolean? {
        // A true result needs no current subscription and at least one slot that is not demo and
        // has an interval. Example: not subscribed, main not demo, interval 15 gives true. A false
        // result needs a current subscription and both slots idle, each being demo or having an
        // interval of -1 or less. Example: subscribed, main in demo, second interval -1 gives
        // false. Every other case gives null.
        return if (!hasAlreadySubscribeToRealityCheckSignalR && (isMainGameInDemo.not().and(gameOneRealityCheckInterval > -1) || isSecondaryGameInDemo.not().and(gameTwoRealityCheckInterval > -1))) true else if (hasAlreadySubscribeToRealityCheckSignalR.and(isMainGameInDemo || gameOneRealityCheckInterval <= -1).and(isSecondaryGameInDemo || gameTwoRealityCheckInterval <= -1)) false else null
    }

    private fun notifyGameIsFavourite(): (Pair<String, CASINO_GAME>) -> Unit = {
        val isInFavorites = NoviCasinoStorage.shared.favouritesSysNames?.firstOrNull { favourite ->
            favourite.equals(
                it.first,
                true
            )
        } != null
        toggleFavouritesLiveData.postValue(Pair(isInFavorites, it.second))
    }

    // Reality Check block
    private fun realityCheckUpdate(key: TypeOfClickForCasinoRealityCheck) {
        // Sends the clicked choice by its enum name. Only a successful RESET closes the screen,
        // through finishActivityLiveData, and leaves the stream.
        val fetchGameDataResponse =
            casinoGameRealityCheckUpdateController.response
        disposables[fetchGameDataResponse.hashCode().toString()]?.dispose()
        disposables[fetchGameDataResponse.hashCode().toString()] =
            fetchGameDataResponse.subscribe { response ->
                if(response.success == true && key == TypeOfClickForCasinoRealityCheck.RESET){
                    finishActivityLiveData.postValue(Unit)
                    unsubscribeFromSignalRForRealityCheck()
                    hasAlreadySubscribeToRealityCheckSignalR = false
                }
            }
        casinoGameRealityCheckUpdateController.initRequest(key.name)
        casinoGameRealityCheckUpdateController.fetchData()
    }

    /**
     * Exposed as a function value so the pop-up can pass clicks straight through without holding a
     * reference to the view model.
     */
    val handleClickFromRealityCheckPopUp: (key: TypeOfClickForCasinoRealityCheck) -> Unit =
        { realityCheckUpdate(it) }

    /**
     * Joins the stream on success. It also joins when the error message equals
     * USER_ALREADY_EXISTS, which means the server already had the check enabled.
     */
    private fun realityCheckEnable() {
        val fetchGameDataResponse =
            casinoGameRealityCheckEnableController.response

        disposables[fetchGameDataResponse.hashCode().toString()]?.dispose()
        disposables[fetchGameDataResponse.hashCode().toString()] =
            fetchGameDataResponse.subscribe { response ->
                 if(response.success == true || response.error?.message == USER_ALREADY_EXISTS){
                     subscribeToSignalRforRealityCheck()
                 }
            }
        casinoGameRealityCheckEnableController.initRequest()
        casinoGameRealityCheckEnableController.fetchData()
    }


    /**
     * Registers with profileId, using 0 when profileId is null. The flag is set before the stream
     * subscription so that a second decision does not re-enable. Only realityCheck notifications
     * are handled.
     */
    private fun subscribeToSignalRforRealityCheck() {
        accountSubscribeManager.observeRealityCheck(profileId ?: 0)

        accountStateDisposable?.dispose()

        hasAlreadySubscribeToRealityCheckSignalR = true

        accountStateDisposable =
            accountSubscribeManager.accountStateSubject.subscribe { subscriberData ->
                if (subscriberData.value == AccountNotification.realityCheck.type) {
                    val allData =
                        subscriberData.allData
                    // Values that are missing, or that are not a Double, become 0.0, so a
                    // zero-minute, zero-loss message can still be shown.
                    val pnl =
                        allData?.get(PNL) as? Double ?: 0.0
                    val minutesPlaying =
                        allData?.get(MINUTES_PLAYING) as? Double ?: 0.0

                    listenSignalRNotificationForRealityCheck(
                        pnl,
                        minutesPlaying
                    )
                }
            }
    }

    /**
     * Clears the flag and removes the server-side registration. The local accountStateDisposable
     * is kept.
     */
    internal fun unsubscribeFromSignalRForRealityCheck() {
        hasAlreadySubscribeToRealityCheckSignalR = false
        accountSubscribeManager.removeRealityCheckSubscription()
    }

    /**
     * Any pnl of 0.0 or below uses the lost wording, and the amount is shown without a sign. For
     * example, -12.5 produces the lost text followed by 12.5 formatted as currency. The minutes
     * are inserted as a raw Double, such as 5.0.
     */
    private fun getRealityCheckMessage(pnl: Double, minutesPlaying: Double): String {
        val prefixString = if (pnl > 0.0) {
            R.string.reality_check_message_won
        } else {
            R.string.reality_check_message_lost
        }

        return app.getString(R.string.reality_check_message_part_one) + " " + minutesPlaying + " " +
                app.getString(R.string.reality_check_message_minutes) + ". " +
                app.getString(R.string.reality_check_message_part_two) + " " + app.getString(
            prefixString
        ) + " " + Math.abs(pnl).currencyFormatted()
    }
    // Reality Check block ends here

    companion object {
        /**
         * Matched as a lowercase substring of the provider name.
         */
        const val AMUSNET = "amusnet"
        /**
         * Matched exactly and with case, unlike AMUSNET.
         */
        const val PLAY_N_GO = "PlayNGo"
        /**
         * Keys read from the notification's allData map.
         */
        const val PNL = "PnL"
        const val MINUTES_PLAYING = "MinutesPlaying"
        /**
         * Error text from the enable call that is treated as success.
         */
        const val USER_ALREADY_EXISTS = "User already exists in cache"
    }
}
