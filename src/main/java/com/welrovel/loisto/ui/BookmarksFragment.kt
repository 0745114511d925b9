/*
 * Shows route, place and trace lists in three tabs and runs the bookmark export flow. onCreate
 * fetches the BookmarksViewModel and starts two collectors: one maps its state onto the export,
 * cancel and confirm buttons and the progress bar, the other passes each export result to
 * onExportResult. onCreateView wires the buttons to enter or leave select mode or to export into a
 * gpx folder in the cache directory, then builds the pager. A successful export is shared through
 * a FileProvider URI, and a failure is logged and shown in a dialog.
 */
package com.welrovel.loisto.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.ui.adapters.ViewPagerAdapter
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.MediaType
import com.welrovel.loisto.util.asVisibility
import com.torsaro.Either
import com.torsaro.doEither
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * Shows the bookmarked routes, places and traces in tabs and exports selected bookmarks.
 */
class BookmarksFragment : Fragment() {
    private var viewModel: BookmarksViewModel? = null

    internal var exportButton: FloatingActionButton? = null
    internal var cancelButton: FloatingActionButton? = null
    internal var confirmButton: FloatingActionButton? = null
    internal var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = requireActivity().application as LoistoApplication
        val apiComponent = application.apiComponent

        val viewModel = apiComponent
            .viewModelProviderFactory()
            .create(requireActivity())
            .get(BookmarksViewModel::class.java)
        // Kept in a field so the click listeners set up later in onCreateView can reach the same
        // view model.
        this.viewModel = viewModel

        apiComponent.inject(this)

        super.onCreate(savedInstanceState)

        // collect suspends while it runs, so each flow gets its own child coroutine; in one
        // coroutine the export results would wait for the state flow to finish.
        lifecycleScope.launch {
            // Update button and progress visibility from the view model state.
            launch {
                // Collection stops when the fragment drops below STARTED and restarts on each
                // start. This runs on the fragment's lifecycle, not the view's, so views are
                // reached only through the nullable fields.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.state.collect { state ->
                        val selectMode = state.selectMode
                        val exportInProgress = state.exportInProgress

                        // Example: with no export and select mode off, only the export button
                        // shows. With select mode on, cancel and confirm show. While an export
                        // runs, all three are hidden and only the progress bar shows.
                        exportButton?.visibility = (!exportInProgress && !selectMode).asVisibility()
                        cancelButton?.visibility = (!exportInProgress && selectMode).asVisibility()
                        confirmButton?.visibility = (!exportInProgress && selectMode).asVisibility()
                        progressBar?.visibility = exportInProgress.asVisibility()

                        // Confirm stays disabled until something is selected, so doExport is only
                        // reachable with a selection.
                        confirmButton?.isEnabled = state.hasSelection
                    }
                }
            }

            // Handle export results.
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.exportResult.collect(::onExportResult)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_view_pager, container, false)

        val viewPager: ViewPager2 = rootView.findViewById(R.id.fragment_bookmarks_viewpager)
        val tabLayout: TabLayout = rootView.findViewById(R.id.fragment_bookmarks_tab_layout)

        exportButton = rootView.findViewById<FloatingActionButton>(R.id.btn_export).apply {
            setOnClickListener {
                // Only the view model changes here; the button swap comes back through the state
                // collector.
                viewModel?.setSelectMode(true)
            }
        }
        cancelButton = rootView.findViewById<FloatingActionButton>(R.id.btn_cancel).apply {
            setOnClickListener {
                viewModel?.setSelectMode(false)
            }
        }
        confirmButton = rootView.findViewById<FloatingActionButton>(R.id.btn_confirm).apply {
            setOnClickListener {
                // The file ends up under this cache subfolder, so the FileProvider paths must
                // include it or getUriForFile in onExportResult throws.
                val cacheDir = File(requireContext().cacheDir, "gpx")
                viewModel?.doExport(cacheDir.path)
            }
        }

        progressBar = rootView.findViewById(R.id.progress_bar)

        setupViewPager(viewPager, tabLayout)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear the view references; later uses go through null safe calls (?.foo()).
        exportButton = null
        cancelButton = null
        confirmButton = null
        progressBar = null
    }

    /**
     * Sets the required adapters and stuff for the pager and tabs.
     */
    private fun setupViewPager(viewPager: ViewPager2, tabLayout: TabLayout) {
        // Tab order follows the addFrag order: routes at 0, places at 1, traces at 2.
        val adapter = ViewPagerAdapter(this)
        adapter.addFrag(RoutesFragment(), getString(R.string.routes))
        adapter.addFrag(PlacesFragment(), getString(R.string.places))
        adapter.addFrag(TrackFragment(), getString(R.string.traces))

        viewPager.adapter = adapter

        // attach links tab selection to pager paging and labels each tab with its page title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
    }

    /**
     * Handles export results. This will trigger the export activity chooser with the results file.
     *
     * @param result Result with the file path as result and Exception as error.
     */
    internal fun onExportResult(result: Either<String, IOException>) {
        // The first lambda gets the exported file path and the second gets the IOException.
        result.doEither(
            { resultFile ->
                val authority = "${requireActivity().application.packageName}.fileprovider"
                val fileUri = FileProvider.getUriForFile(requireContext(), authority, File(resultFile))

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND

                    setDataAndType(fileUri, MediaType.GPX.defaultMediaType)
                    // The URI is set as data, clip data and stream extra; the read-grant flag
                    // covers data and clip data URIs, so the receiving app can open the file.
                    clipData = ClipData.newRawUri("", fileUri)
                    putExtra(Intent.EXTRA_STREAM, fileUri)
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }

                // A null title leaves the chooser with the system's default title.
                val shareActivityIntent = Intent.createChooser(shareIntent, null)
                startActivity(shareActivityIntent)
            }, { error ->
                Log.w(TAG, "Failed to export bookmarks.", error)

                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.generic_error)
                    .setMessage(R.string.export_error_dialog_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // Do nothing.
                    }
                    .show()
            })
    }

    companion object {
        /**
         * Used as the log tag for the export failure warning.
         */
        val TAG: String = BookmarksFragment::class.java.simpleName
    }
}
