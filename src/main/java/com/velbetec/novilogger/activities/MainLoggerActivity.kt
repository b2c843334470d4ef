/*
 * Loads all stored entries from the shared logger on each resume. It narrows them by the search
 * text and the chosen status-code group, then pushes the result to both list adapters and the
 * duration graph. The two tabs are plain RecyclerViews hosted by a view-based pager adapter. The
 * settings panel writes straight into the logger's properties, and changes that can delete rows
 * reload the list afterwards. Export serialises only the entries currently shown.
 */
package com.velbetec.novilogger.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.GsonBuilder
import com.velbetec.novilogger.NoviLogger
import com.velbetec.novilogger.R
import com.velbetec.novilogger.databinding.ActivityMainLoggerBinding
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.ui.adapters.NetworkAdapter
import com.velbetec.novilogger.ui.adapters.PerformanceAdapter
import com.velbetec.novilogger.ui.models.PerformanceItem
import com.velbetec.novilogger.utils.LogFilter
import java.io.File

/**
 * The logger monitor: the logged calls (network tab), their timings per endpoint (performance
 * tab) with a graph of the durations, a search filter, and the logger's settings.
 */
class MainLoggerActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainLoggerBinding
        private set

    /**
     * Tapping a row opens the details screen for that entry.
     */
    private val networkAdapter = NetworkAdapter { openDetails(it) }
    private val performanceAdapter = PerformanceAdapter()
    private var entries: List<NetworkLoggingModel> = emptyList()
    /**
     * The code filter spinner's position indexes LogFilter.Codes.values(), so its string array
     * must stay in the same order as the enum.
     */
    private var codes = LogFilter.Codes.All

    /** The entries shown now, after search and status filter. */
    var shown: List<NetworkLoggingModel> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_logger)
        binding.setActivity(this)
        val logger = NoviLogger.shared

        binding.frmToolbar.toolbarTitle.setText(R.string.logger_title)
        binding.frmToolbar.toolbarBack.setOnClickListener { finish() }
        // Toggles the panel: it opens unless it is already visible.
        binding.frmToolbar.toolbarSettings.setOnClickListener { showSettings(binding.cntSettings.visibility != View.VISIBLE) }
        // Tapping the dimmed backdrop always closes the panel.
        binding.blurView.setOnClickListener { showSettings(false) }

        // Each tab's RecyclerView is built once here; the pager only adds it to and removes it
        // from the container.
        binding.viewPager.adapter = Pages(
            listOf(
                getString(R.string.logger_tab_network) to list(networkAdapter),
                getString(R.string.logger_tab_performance) to list(performanceAdapter)
            )
        )
        binding.tabs.setupWithViewPager(binding.viewPager)

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit of the search text reruns the filter on the full list.
            override fun afterTextChanged(s: Editable?) = applyFilter()
        })

        // Each switch is checked before its listener is attached, so setting the initial state
        // does not write back into the preferences.
        binding.switchLogcat.isChecked = logger.logToLogcat
        binding.switchLogcat.setOnCheckedChangeListener { _, checked -> logger.logToLogcat = checked }
        binding.switchDatabase.isChecked = logger.saveToDatabase
        binding.switchDatabase.setOnCheckedChangeListener { _, checked -> logger.saveToDatabase = checked }
        binding.switchAuto.isChecked = logger.autoDelete
        // The autoDelete setter already deletes expired rows, so the list is reloaded to drop them
        // from view.
        binding.switchAuto.setOnCheckedChangeListener { _, checked ->
            logger.autoDelete = checked
            reload()
        }
        binding.spinnerTime.adapter = choices(R.array.logger_keep_options)
        // A selection event that repeats the stored index is ignored below, so it neither deletes
        // rows nor reloads.
        binding.spinnerTime.setSelection(logger.keepIndex)
        binding.spinnerTime.onItemSelectedListener = onSelected { position ->
            if (position != logger.keepIndex) {
                logger.keepIndex = position
                reload()
            }
        }
        binding.spinnerFilterNetworkCodes.adapter = choices(R.array.logger_code_filters)
        // The position maps directly onto a LogFilter.Codes constant.
        binding.spinnerFilterNetworkCodes.onItemSelectedListener = onSelected { position ->
            codes = LogFilter.Codes.values()[position]
            applyFilter()
        }
        // Clears the table, then reloads so the lists, the performance tab and the graph all empty
        // together.
        binding.cleardbButton.setOnClickListener {
            logger.clear()
            reload()
        }
        binding.exportdbButton.setOnClickListener { export() }
    }

    /**
     * Reloads on every return, for example from the details screen, so rows stored in the meantime
     * appear.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    /** Reads the entries again from the logger's database. */
    fun reload() {
        entries = NoviLogger.shared.entries()
        applyFilter()
    }

    private fun applyFilter() {
        // Filtering always starts from the full entries list, so clearing the search restores
        // every row.
        shown = LogFilter.filter(entries, binding.searchEditText.text?.toString() ?: "", codes)
        networkAdapter.items = shown
        // Performance rows are derived from the filtered entries, not from all stored ones.
        performanceAdapter.items = PerformanceItem.from(shown)
        // If shown keeps the newest-first order, asReversed plots durations from oldest to newest
        // and rows without a duration are skipped. For example, durations 30, null, 10 (newest
        // first) become the points 10, 30.
        binding.lineGraph.values = shown.asReversed().mapNotNull { it.duration?.toFloat() }
    }

    private fun openDetails(entry: NetworkLoggingModel) {
        // An entry without an id cannot be looked up again, so the tap is ignored.
        val id = entry.id ?: return
        startActivity(DetailsLoggerActivity.intent(this, id))
    }

    /**
     * The panel and its backdrop always share one visibility.
     */
    private fun showSettings(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.cntSettings.visibility = visibility
        binding.blurView.visibility = visibility
    }

    /** Writes the shown entries as JSON into the app's external files folder. */
    private fun export() {
        try {
            // getExternalFilesDir returns null when external storage is unavailable; the export
            // then falls back to internal storage.
            val folder = getExternalFilesDir(null) ?: filesDir
            // The millisecond timestamp in the name keeps each export from overwriting an earlier
            // one.
            val file = File(folder, "novi_logger_${System.currentTimeMillis()}.json")
            // Any write or serialisation exception is caught below and reported in a toast.
            file.writeText(GsonBuilder().setPrettyPrinting().create().toJson(shown))
            Toast.makeText(this, getString(R.string.logger_exported, shown.size, file.absolutePath), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.logger_export_failed, e.message), Toast.LENGTH_LONG).show()
        }
    }

    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(this).apply {
        layoutManager = LinearLayoutManager(this@MainLoggerActivity)
        this.adapter = adapter
    }

    /**
     * Builds a spinner adapter from a string array resource, with the platform's default row and
     * dropdown layouts.
     */
    private fun choices(array: Int) = ArrayAdapter(
        this, android.R.layout.simple_spinner_item, resources.getStringArray(array)
    ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

    private fun onSelected(block: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = block(position)
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private class Pages(private val pages: List<Pair<String, View>>) : PagerAdapter() {
        override fun getCount() = pages.size
        /**
         * instantiateItem returns the page view itself, so identity decides whether a view belongs
         * to a page.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
        override fun getPageTitle(position: Int): CharSequence = pages[position].first
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pages[position].second.also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
