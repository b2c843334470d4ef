package norbevel.novi.sportsbook.fragments

/**
 * The web page of the "url" argument, opened with the global web action.
 */
class WebFragment : WebPageFragment() {

    override fun pageUrl(): String? = arguments?.getString(URL)

    private companion object {
        const val URL = "url"
    }
}
