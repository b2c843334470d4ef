/*
 * Hosts a chatbot page in a web view: the view model supplies the HTML and its base URL, and
 * cookies from ConnectionStorage are copied in before loading. A flipper shows a loading child
 * until the web client reports the page ready or an error in the 200..398 range. Page script calls
 * the "callbackHandler" bridge, which resolves the department, opens the chat screen through
 * ActivityRouter with startForResult, and fires an analytics event. When that launched screen
 * returns, this activity finishes.
 */
package norbevel.novi.sportsbook.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.activity.result.contract.ActivityResultContracts
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.SimpleToolbar
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.ActivityChatBotBinding
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.DeepLinksManager
import norbevel.novi.sportsbook.managers.EVENTS
import norbevel.novi.sportsbook.managers.ErrorTracker
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.managers.NoviAnalytics
import norbevel.novi.sportsbook.ui.viewmodels.ChatBotViewModel
import norbevel.novi.sportsbook.utils.webclients.ChatBotJavascriptInterface
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import norbevel.novi.sportsbook.utils.webclients.WebException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.LazyThreadSafetyMode
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.SportBookStorage
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class ChatBotActivity : BaseActivity<ChatBotViewModel>() {
    private val deepLinksManager = DeepLinksManager(NoviAccountStorage.shared.deepLinkDestinations)

    /**
     * NONE skips synchronization, so the binding is only safe to touch from the main thread, where
     * it is inflated on first use.
     */
    override val binding: ActivityChatBotBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityChatBotBinding.inflate(layoutInflater)
    }

    private val analytics: NoviAnalytics by inject()

    override val viewModel: ChatBotViewModel by viewModel()

    /**
     * Child indexes of webviewFlipper: 0 is the loading view and 1 is the web view.
     */
    private var STATE_LOADING = 0
    private val STATE_WEBVIEW =1
    /**
     * Counts page-finished callbacks, but it only ever goes from 0 to 1 and is not reset in
     * onNewIntent.
     */
    private var count = 0
    override var toolbarType: ToolbarType = SimpleToolbar()
    override fun render(viewState: ViewState) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    override fun onBackPressed() {
        when{
            // Steps back in web history only when the view model asks to preserve it; otherwise
            // the activity closes even if pages could go back.
            binding.webview.canGoBack() && viewModel.preserveHistory -> binding.webview.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        binding.webview.apply {
            // Passing true also deletes disk-cached files. The web view must not be used after
            // destroy, so the framework teardown runs last.
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initLayout() {
        binding.webviewFlipper.displayedChild = STATE_LOADING
        with(binding.webview.settings) {
            javaScriptEnabled = true
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            allowFileAccess = true
            allowContentAccess = true
        }
        // Exposed to page JavaScript as "callbackHandler"; a null payload is ignored.
        binding.webview.addJavascriptInterface(ChatBotJavascriptInterface{
            it?.let {
                // The payload department is matched against helviaSysname of the stored
                // departments. With no stored list or no match, department is null and
                // departmentName becomes an empty string.
                val department = SportBookStorage.shared.chatDepartments?.departments?.firstOrNull {
                        department -> department.helviaSysname == it.params?.department
                }
                val name = it.params?.name ?: ""
                val email =  it.params?.email ?: ""
                val departmentName = department?.sysName ?: ""

                // startForResult makes this screen finish once the chat activity returns.
                ActivityRouter.gotoChat(email,name, departmentName, this@ChatBotActivity, startForResult, it)

                // Lowercased, so "NONE" and "none" both give VipUser "false"; a missing session
                // gives null, which is not "none", so VipUser is "true".
                val vipInfo = NoviAccountStorage.shared.userSession?.vipType?.sysname?.lowercase()
                // fireEventWithExtraInfo returns a lambda, which is invoked here with the map.
                fireEventWithExtraInfo()(mapOf(
                    "Release" to "Android 3.13.00.458",
                    "VipUser" to (vipInfo !="none").toString(),
                    "HelviaDepartment" to (it.params?.department ?: "Helvia's response department is null"),
                    "KnownDepartmentAfterMatching" to (department?.sysName ?: "Department from Helvia not Matching with firebase known departments"),
                    "HasKnownDepartmentsFirebase" to ((SportBookStorage.shared.chatDepartments?.departments?.size ?: 0) > 0).toString()
                ))
            }
        }, "callbackHandler")
        // Downloads are handed to any app that can view the URL; if none exists the failure is
        // only logged to Crashlytics.
        binding.webview.setDownloadListener { url, _, _, _, _ ->
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                try {
                    startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    with(FirebaseCrashlytics.getInstance()) {
                        e.printStackTrace()
                        log(
                            String.format(
                                "%s %s %s",
                                "setDownloadListener",
                                ChatBotActivity::class.java.simpleName,
                                Unit
                            )
                        )
                    }
                }
            }
        }
        binding.webview.webViewClient = NoviWebClient({
            // The first page-finished callback is skipped; the web view is shown from the next one on.
            if(count == 0){
                count++
            }
            else{
                binding.webviewFlipper.displayedChild = STATE_WEBVIEW
            }
        }, { ex: WebException ->
            ErrorTracker.send(LogTypes.ERROR, "SplashActivity", ex.message)
            // An error whose code lies in 200..398 still reveals the web view; any other code
            // leaves the loading child showing.
            if(ex.errorCode in 200..398){
                binding.webviewFlipper.displayedChild = STATE_WEBVIEW
            }
        }, handleInternalIntent(), {
            // A null URL is passed on as an empty string, and this handler always returns true.
            universalLinksRouteManager()(it ?: "")
            true
        })
        binding.webview.webChromeClient = NoviChromeWebClient()
        // All cookies are cleared first, so the page only receives the stored connection cookies
        // plus the channel cookie.
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            setAcceptCookie(true); setAcceptThirdPartyCookies(
            binding.webview,
            true
        )
          val cookies = ConnectionStorage.getCookiesFor(viewModel.chatbotBaseUrl) ?: ""
          try {
              // Each ';' piece is set on its own, keeping any leading space, e.g. "a=1; b=2" sets
              // "a=1" and " b=2" for the base URL host.
              cookies.split(";").forEach {
                  setCookie(Uri.parse(viewModel.chatbotBaseUrl).host, it)
              }
              setCookie(Uri.parse(viewModel.chatbotBaseUrl).host,"Webview-Channel=AndroidMobile")
          } catch (e: Exception) {
              e.printStackTrace()
          }
        }
        // Using the chatbot base URL as origin lets relative URLs and the cookies set above apply
        // to the generated HTML.
        binding.webview.loadDataWithBaseURL(viewModel.chatbotBaseUrl,viewModel.configureChatbotHTML(),"text/html","UTF-8",null)
    }


    override fun onNewIntent(intent: Intent) {
        viewModel.stopObservation(this@ChatBotActivity)
        // The page is not reloaded; only form data and back history are cleared, and the new
        // intent becomes the one returned by getIntent.
        binding.webview.clearFormData()
        binding.webview.clearHistory()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    // region Start Activity for Result
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result, whatever its code, closes this activity.
            finish()
        }
    //endregion

    private fun handleInternalIntent(): (Intent) -> Boolean = { intent ->
        try {
            // A missing handler is only logged; true is returned either way.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.d("exception", e.toString())
        }
        true
    }

    /**
     * Sends the CHATBOT event with a null second argument and the given map as extra info.
     */
    private fun fireEventWithExtraInfo(): (Map<String,String>) -> Unit = { extraInfo ->
        analytics.fireEvent(EVENTS.CHATBOT,null,extraInfo)
    }
}
