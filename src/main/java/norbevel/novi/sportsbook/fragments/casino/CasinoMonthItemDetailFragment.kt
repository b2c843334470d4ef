/*
 * Base for the detail screens of a road map or tournament item, filled only from the fragment's
 * arguments under the keys of CasinoMonthItemDetails. Each field reads its value once, when the
 * view is created; missing text becomes empty. The banner and the play button are hidden when
 * their value is null or empty, and a tap on the button opens the game named by the stored
 * sysname.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView

/**
 * The details of a road map or tournament item (arguments from [CasinoMonthItemDetails]): its
 * banner, title, dates and info, and a button that opens its game.
 */
abstract class CasinoMonthItemDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_casino_month_item_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments an empty Bundle is read, so every text is empty and the banner and
        // button are hidden.
        val args = arguments ?: Bundle()
        val banner = args.getString(CasinoMonthItemDetails.BANNER)
        view.findViewById<ImageView>(R.id.detailBanner).apply {
            // Shown and loaded only for a non-empty banner value; otherwise the image is hidden
            // and nothing is loaded.
            toggleView(!banner.isNullOrEmpty())
            if (!banner.isNullOrEmpty()) load(banner)
        }
        view.findViewById<TextView>(R.id.detailTitle).text = args.getString(CasinoMonthItemDetails.TITLE).orEmpty()
        // Only the dates present are joined: start "A" and end "B" give "A - B", a single date
        // shows alone without a dash, and none gives an empty line.
        view.findViewById<TextView>(R.id.detailDates).text =
            listOfNotNull(args.getString(CasinoMonthItemDetails.START_DATE), args.getString(CasinoMonthItemDetails.END_DATE))
                .joinToString(" - ")
        view.findViewById<TextView>(R.id.detailInfoTitle).text = args.getString(CasinoMonthItemDetails.INFO_TITLE).orEmpty()
        view.findViewById<TextView>(R.id.detailInfoDescription).text =
            args.getString(CasinoMonthItemDetails.INFO_DESCRIPTION).orEmpty()
        val gameSysname = args.getString(CasinoMonthItemDetails.GAME_SYSNAME)
        view.findViewById<Button>(R.id.detailPlayButton).apply {
            // The button is hidden without a sysname; if tapped with a null one, the click does
            // nothing.
            toggleView(!gameSysname.isNullOrEmpty())
            setSafeOnClickListener { gameSysname?.let { activity?.goToWebCasinoGameActivity(it) } }
        }
    }
}
