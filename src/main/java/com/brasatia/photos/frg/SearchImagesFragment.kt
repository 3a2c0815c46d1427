/*
 * Runs the photo search screen, switching its single RecyclerView between a list of trend terms
 * (trendsAdapter) and a grid of matching photos (photoAdapter). showingTrends records which list
 * is active, and onViewCreated reads it to restore that list after the view is recreated.
 * searchImages sets showingTrends to false and builds the search index off the main thread.
 * loadTrends and showTrends switch back to the trends list. Clicks on photos arrive in handleEvent
 * and are dispatched by ItemAction ordinal. The back callback registered in onCreate first returns
 * a single-column view to three columns, and only otherwise leaves the screen.
 */
package com.brasatia.photos.frg

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.brasatia.photos.R
import photos.adapter.PhotoAdapter
import photos.adapter.CategoryAdapter
import ads.AdsHelper
import com.brasatia.photos.databinding.FragmentSearchPhotosBinding
import app.imaging.ItemAction
import app.imaging.ListType
import app.imaging.SettingsKt
import app.model.SearchTrendModel
import decorations.SpacingItemDecoration
import app.model.TitleModel
import app.photos.query.PhotoQueryTask
import androidx.activity.OnBackPressedCallback
import app.photos.ui.ClipboardCopyJob
import app.photos.ui.SearchImagesDetailsContinuation
import app.photos.ui.loadAlbumView
import app.ui.ActionClickListener
import com.brasatia.photos.data.PhotoDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.photos.ui.PhotoOptionsFragment
import app.photos.ui.SearchEditorActionListener
import app.photos.ui.SearchImagesLifecycleCoroutine
import app.photos.ui.SearchImagesRefreshContinuation
import app.photos.ui.SearchImagesUpdateContinuation
import app.photos.ui.buildSearchIndex
import app.photos.ui.SearchSuggestionListener
import app.photos.ui.SearchViewTypeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchImagesFragment : PhotoOptionsFragment() {

    companion object {
        const val defaultIndex = 0
    }

    init {
        // Runs once the fragment reaches the CREATED state; lifecycleScope is the fragment's own
        // scope, not the view's, so this job does not restart when the view is recreated.
        lifecycleScope.launchWhenCreated { SearchImagesRefreshContinuation(this@SearchImagesFragment)() }
    }

    @JvmField
    var _binding: FragmentSearchPhotosBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    val binding get() = _binding!!

    /**
     * Assigned in onViewCreated only when context is non-null; showTrends and the trends branch of
     * onViewCreated both read it.
     */
    private lateinit var trendsLayoutManager: LinearLayoutManager

    @JvmField
    val trendsAdapter = CategoryAdapter(SearchSuggestionListener(this), 1)

    /**
     * Built when the fragment is constructed, so getSpanCount() is called before onCreate.
     */
    @JvmField
    val photoAdapter = PhotoAdapter(this, getSpanCount(), this, ListType.SEARCH)

    /**
     * True while the trends list is shown; onViewCreated uses it to pick which adapter to attach.
     */
    @JvmField
    var showingTrends: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the
            // fragment is destroyed; onBackPressed can also disable and remove it itself.
            callback = it.onBackPressedDispatcher.addCallback(
                this,
                onBackPressed = { onBackPressed(this) }
            )
        }
        setHasOptionsMenu(true)
        activity?.apply {
            // When the activity was started to pick or get content, tapping photos selects them
            // instead of running the normal actions.
            if (intent.action == Intent.ACTION_PICK || intent.action == Intent.ACTION_GET_CONTENT)
                photoAdapter.selectionMode = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.random_images_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search_photos, container, false)
        // Id of the first required child that could not be found
        var missingId = R.id.recyclerview
        // Each required child is looked up in turn, and missingId is moved forward before each
        // lookup, so the error below names the first child that is absent.
        val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
        if (recyclerview != null) {
            missingId = R.id.search_bar_header
            val searchBarHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.search_bar_header)
            if (searchBarHeader != null) {
                missingId = R.id.search_bar_layout
                val searchBarLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.search_bar_layout)
                if (searchBarLayout != null) {
                    missingId = R.id.search_msg_toolbar
                    val searchMsgToolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.search_msg_toolbar)
                    if (searchMsgToolbar != null) {
                        missingId = R.id.searchProgressBar
                        val searchProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.searchProgressBar)
                        if (searchProgressBar != null) {
                            missingId = R.id.search_text
                            val searchText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.search_text)
                            if (searchText != null) {
                                missingId = R.id.trend_title
                                val trendTitle = ViewBindings.findChildViewById<TextView>(view, R.id.trend_title)
                                if (trendTitle != null) {
                                    missingId = R.id.viewTypeBtn
                                    val viewTypeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.viewTypeBtn)
                                    if (viewTypeBtn != null) {
                                        _binding = FragmentSearchPhotosBinding(
                                            view as ConstraintLayout,
                                            recyclerview,
                                            searchBarHeader,
                                            searchBarLayout,
                                            searchMsgToolbar,
                                            searchProgressBar,
                                            searchText,
                                            trendTitle,
                                            viewTypeBtn
                                        )
                                        (activity as AppCompatActivity).setSupportActionBar(searchMsgToolbar)
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a lookup above returned null; the message carries the full resource
        // name of that view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; binding must not be read again until the next onCreateView.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No menu item is handled here, so every selection returns false and is passed on.
        return when (item.itemId) {
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The span count comes from the adapter's current layout mode, so a grid that was left in
        // one column comes back in one column.
        layoutManager = GridLayoutManager(requireContext(), photoAdapter.layoutMode)
        context?.let {
            trendsLayoutManager = LinearLayoutManager(it)
        }

        val navController = findNavController()
        val appBarConfig = AppBarConfiguration(navController.graph)
        // The same listener class is used with argument 0 here and 1 for the start icon below.
        binding.viewTypeBtn.setOnClickListener(SearchViewTypeClickListener(this, 0))
        binding.searchMsgToolbar.setupWithNavController(
            navController,
            appBarConfig
        )

        binding.recyclerview.addItemDecoration(
            SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.cm_dp_4), resources.getDimensionPixelSize(R.dimen.cm_dp_4))
        )
        binding.searchText.apply {

            setOnEditorActionListener(SearchEditorActionListener(this@SearchImagesFragment, binding.searchText))
        }

        binding.searchBarLayout.apply {
            // The end icon of the search field uses an ActionClickListener with argument 2 and the
            // text field.
            setEndIconOnClickListener(ActionClickListener(2, binding.searchText, this@SearchImagesFragment))
            setStartIconOnClickListener(
                SearchViewTypeClickListener(
                    this@SearchImagesFragment,
                    1
                )
            )
            // Moves focus into the search bar when the screen opens.
            requestFocus()
        }
        viewLifecycleOwner.lifecycleScope.launch(
            block = { SearchImagesLifecycleCoroutine(this@SearchImagesFragment) }
        )

        // Stays hidden until searchImages runs, which makes it visible unless the screen is in
        // pick mode.
        binding.viewTypeBtn.visibility = View.GONE
        binding.recyclerview.apply {
            layoutManager = GridLayoutManager(requireContext(), 1)
            // Attaches whichever list was active when the view was last destroyed, together with
            // its matching layout manager.
            adapter = if (showingTrends) {
                layoutManager = trendsLayoutManager
                trendsAdapter
            } else {
                layoutManager = this@SearchImagesFragment.layoutManager
                photoAdapter
            }
        }
    }

    /**
     * The back key: with the results in one column it returns to the grid; else it leaves the
     * screen.
     */
    fun onBackPressed(callback: OnBackPressedCallback) {
        // Same flow as NewImagesFragment.onBackPressed, except the view-type button is updated directly and a
        // failed switch is not reported.
        if(photoAdapter.layoutMode == 1) {
            try {
                // Goes back to three columns, matching the single-column switch made for ordinal 0
                // in handleEvent.
                photoAdapter.layoutMode = 3
                layoutManager.spanCount = photoAdapter.layoutMode
                // The first visible row is read after the span change and scrolled to, so the item
                // the user was viewing stays on screen.
                val position = layoutManager.findFirstVisibleItemPosition()
                binding.recyclerview.scrollToPosition(position)
                photoAdapter.refreshSpans(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                binding.viewTypeBtn.setImageResource(R.drawable.view_stream)
                return
            } catch (ignored: Exception) {
                // A failed switch falls through to disabling the callback and then leaving the
                // screen, like a plain back press.
                try {
                    callback.isEnabled = false
                    callback.remove()
                } catch (ignored2: Exception) {
                    // If the callback cannot be removed, the screen stays open instead of popping.
                    return
                }
            }
        } else {
            try {
                callback.isEnabled = false
                callback.remove()
            } catch (ignored: Exception) {
                return
            }
        }
        try {
            // Popping is done only after the callback is removed, so a later back press is not
            // caught by this fragment again.
            findNavController().popBackStack()
        } catch (ignored: Exception) {
        }
    }

    override fun handleEvent(index: Int, action: ItemAction) {
        try {
            // A logging failure is printed and does not stop the action from being handled.
            FirebaseCrashlytics.getInstance().log("onItemClick: ${action.name}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when {
            // Events without an adapter position are dropped, so getPhoto is never called with
            // NO_POSITION.
            index != RecyclerView.NO_POSITION -> {
                // Every handled click increments the stored app-use count, whatever the action.
                context?.let { SettingsKt.incrementAppUses(it) }

                // Branches are keyed on the position of the action in ItemAction
                when (action.ordinal) {
                    0 -> {
                        // Switch the grid to a single column and keep the clicked item in view
                        photoAdapter.apply {
                            // Single column mode; layoutMode doubles as the span count, so the
                            // value 1 gives one photo per row.
                            layoutMode = 1
                            layoutManager.spanCount = layoutMode
                            // Spans are refreshed from the clicked index to the last visible row,
                            // and then the clicked index is pinned to the top with offset 0.
                            refreshSpans(
                                index,
                                layoutManager.findLastVisibleItemPosition()
                            )
                            layoutManager.scrollToPositionWithOffset(index, 0)
                        }
                        // The icon is set here to view_module; onBackPressed sets it back to
                        // view_stream.
                        binding.viewTypeBtn.setImageResource(R.drawable.view_module)
                    }
                    2 -> {
                        val details = photoAdapter.getPhoto(index)
                        // The photo is read on the main thread first, and the details continuation
                        // then runs on the IO dispatcher.
                        viewLifecycleOwner.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = { SearchImagesDetailsContinuation(
                                this@SearchImagesFragment,
                                details
                            )() }
                        )
                    }
                    3 -> {
                        // Passes an empty package name; ordinals 4 and 5 pass fixed package names
                        // instead.
                        sharePhoto(
                            photoAdapter.getPhoto(index),
                            ""
                        )
                    }
                    4 -> {
                        sharePhoto(
                            photoAdapter.getPhoto(index),
                            "com.whatsapp"
                        )
                    }
                    5 -> {
                        sharePhoto(
                            photoAdapter.getPhoto(index),
                            "com.facebook.katana"
                        )
                    }
                    6, 7, 9, 11, 13 -> TODO()
                    8 -> {
                        launchAction(
                            photoAdapter.getPhoto(
                                index
                            )
                        )
                    }
                    10 -> {
                        val details = photoAdapter.getPhoto(index)
                        viewLifecycleOwner.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = { loadAlbumView(
                                this@SearchImagesFragment,
                                details
                            ) }
                        )
                    }
                    12 -> {
                        showOptionsWindow(
                            binding.recyclerview,
                            photoAdapter.getPhoto(index)
                        )
                    }
                    14 -> {
                        // getPhoto runs inside the IO coroutine here, not before it as in the
                        // other branches.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { ClipboardCopyJob(photoAdapter.getPhoto(index)) }
                    }
                    15 -> {
                        // The photo is looked up when the ad closes, so the options window opens
                        // for the same index.
                        AdsHelper.show(requireActivity()) {
                            val details = photoAdapter.getPhoto(index)
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                SearchImagesUpdateContinuation(this@SearchImagesFragment, details)()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /** Shows the photos the search found. */
    suspend fun handleSearchResults(photos: List<PhotoDetails>) {
        photoAdapter.submitList(photos)
    }

    /**
     * A null query is searched as an empty string.
     */
    fun searchImages(text: String?) {
        activity?.apply {
            binding.viewTypeBtn.visibility =
                if (intent.action == Intent.ACTION_PICK || intent.action == Intent.ACTION_GET_CONTENT)
                    View.GONE
                else View.VISIBLE

        }
        showingTrends = false
        // The index is built on the IO dispatcher inside the view lifecycle scope, so it is
        // cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            block = { buildSearchIndex(
                this@SearchImagesFragment,
                text.orEmpty()
            ) }
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadTrends() {
        // The flag is set before the query runs, so onViewCreated picks the trends list even while
        // loading.
        showingTrends = true
        val trendDao = getDatabase().photoDao()
        // With no DAO, trends is null and the list ends up holding only the title row.
        val trends: List<SearchTrendModel>? = if (trendDao == null) {
            null
        } else {
            // Reads every SearchTrendModel row through Room with no bound arguments; the query is
            // not cancellable from here because the signal is never triggered.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM SearchTrendModel", 0)
            val cancellationSignal = CancellationSignal()
            CoroutinesRoom.execute(
                trendDao.database,
                false,
                cancellationSignal,
                PhotoQueryTask(trendDao, query, 0)
            ) as List<SearchTrendModel>
        }
        val list = ArrayList<Any>()
        if (trends != null) {

            // Each row is copied into a new SearchTrendModel that carries only its title.
            for (trend in trends) {
                list.add(
                    SearchTrendModel(
                        trend.Title
                    )
                )
            }
        }
        // The title goes in at position 0 ahead of the trends; for example, 3 stored trends give a
        // 4-item list with the title first.
        list.add(
            defaultIndex,
            TitleModel(
                getString(R.string.trends_words)
            )
        )
        trendsAdapter.submitList(list)
    }

    fun showTrends() {
        binding.recyclerview.apply {
            adapter = trendsAdapter
            layoutManager = trendsLayoutManager
            // Clears the old results so a later search starts from an empty grid, and hides the
            // progress bar in case a search was still loading.
            photoAdapter.submitList(emptyList())
            binding.searchProgressBar.visibility = View.GONE
            showingTrends = true
        }
    }
}
