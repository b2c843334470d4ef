/*
 * Looks up the entry through the shared logger by the id in the intent, builds its detail pages,
 * then binds the layout and fills the toolbar and the status line. A view pager shows one fragment
 * per page. Each fragment is created from its position alone, and that position indexes the
 * activity's pages list, which also supplies the tab titles.
 */
package com.velbetec.novilogger.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velbetec.novilogger.NoviLogger
import com.velbetec.novilogger.R
import com.velbetec.novilogger.databinding.ActivityDetailsLoggerBinding
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.ui.screens.details.DetailsLoggerFragment
import com.velbetec.novilogger.ui.screens.details.DetailsPage
import com.velbetec.novilogger.utils.LoggerFormat

/**
 * One logged entry: its status in the header, then request, response and info tabs. Closes at
 * once when the entry no longer exists.
 */
class DetailsLoggerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_ID = "logger_entry_id"

        fun intent(context: Context, id: String): Intent =
            Intent(context, DetailsLoggerActivity::class.java).putExtra(EXTRA_ID, id)
    }

    lateinit var binding: ActivityDetailsLoggerBinding
        private set

    var pages: List<DetailsPage> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra and an id with no stored row both give null. The activity then finishes
        // before any layout is set, so binding stays uninitialised.
        val entry: NetworkLoggingModel? = intent.getStringExtra(EXTRA_ID)?.let { NoviLogger.shared.entry(it) }
        if (entry == null) {
            finish()
            return
        }
        pages = DetailsPage.of(this, entry)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_details_logger)
        binding.setActivity(this)

        binding.detailsToolbar.toolbarTitle.text =
            "${LoggerFormat.method(entry.requestMethod)} ${entry.url?.let { android.net.Uri.parse(it).path } ?: ""}".trim()
                .ifEmpty { getString(R.string.logger_details_title) }
        binding.detailsToolbar.toolbarBack.setOnClickListener { finish() }
        binding.detailsToolbar.toolbarSettings.visibility = View.GONE

        val status = LoggerFormat.code(entry.responseCode)
        // Joins only the non-empty parts: the status text and the message separated by a space,
        // either one alone, or an empty line when neither exists.
        binding.responseCode.text = listOfNotNull(status.ifEmpty { null }, entry.responseMessage?.ifEmpty { null })
            .joinToString(" ")
        binding.responseCode.setTextColor(LoggerFormat.codeColor(entry.responseCode))

        // A limit of pages.size - 1 keeps every page in memory at once, so switching tabs does not
        // recreate them.
        binding.detailsViewPager.offscreenPageLimit = pages.size - 1
        // With this behaviour only the visible page's fragment reaches the resumed state; the
        // others stay started.
        binding.detailsViewPager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = pages.size
            // The fragment gets only its index into pages.
            override fun getItem(position: Int): Fragment = DetailsLoggerFragment.newInstance(position)
            override fun getPageTitle(position: Int): CharSequence = pages[position].title
        }
        binding.detailsTabs.setupWithViewPager(binding.detailsViewPager)
    }
}
