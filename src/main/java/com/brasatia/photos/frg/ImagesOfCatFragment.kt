/*
 * Shows one album's photos in a grid whose column count is the adapter's layoutMode, toggled
 * between 1 and 3 from the menu and saved under the "spans" preference. onCreateView binds the
 * views by hand and picks the adapter; onViewCreated then builds the grid layout manager from that
 * adapter, wires the toolbar to navigation and starts the photo and sub-album loads in the view's
 * lifecycle scope. The options menu offers a help guide, a sort dialog and the layout toggle,
 * while sortPhotos clears the list and gives the view model a new PhotoQuery. Item events reach
 * handleEvent, which dispatches on the ItemAction ordinal. Back press, the home item and the
 * toolbar's navigation button all go through goBack.
 */
package com.brasatia.photos.frg

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ProgressBar

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brasatia.photos.R
import com.brasatia.photos.databinding.FragmentImagesOfCat2Binding

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import photos.adapter.PhotoAdapter

import ads.AdsHelper

import decorations.SpacingItemDecoration

import app.photos.data.CategoryViewModel
import app.photos.data.PhotoQuery
import app.photos.ui.ClipboardCopyJob
import app.photos.ui.IncrementAppUsesCoroutine
import app.photos.ui.ImagesOfCatCheckCoroutine
import app.photos.ui.ImagesOfCatHelpHandler
import app.photos.ui.ImagesOfCatLoadCoroutine
import app.photos.ui.ImagesOfCatBackContinuation
import app.photos.ui.ImagesOfCatUpdateContinuation
import app.photos.ui.ImagesOfCatViewModelFactory
import app.photos.ui.OptionDialogListener
import app.photos.ui.InitImagesOfCatAdapterCoroutine
import app.photos.ui.PhotoOptionsFragment
import app.photos.ui.UpdateViewTypeIconCoroutine
import app.photos.ui.loadSubAlbums

import app.imaging.ItemAction
import app.imaging.ListType
import app.model.SubAlbum
import app.imaging.SettingsKt
import app.photos.data.SortOrder

/**
 * Hosts the album grid and routes its item and menu actions; most work is handed to coroutine and
 * listener objects that receive this fragment.
 */
class ImagesOfCatFragment : PhotoOptionsFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    @JvmField
    var initialized = false

    /**
     * Set in onCreateOptionsMenu. handleEvent checks isInitialized before using it, because an
     * item event can arrive before the menu is built.
     */
    lateinit var vMenu: Menu

    /**
     * Assigned only when the help item builds a guide; onPause checks isInitialized before
     * detaching it.
     */
    lateinit var mGuideView: GuideView


    @JvmField
    var _binding: FragmentImagesOfCat2Binding? = null
    /**
     * Throws if read before onCreateView binds the views or after onDestroyView clears them;
     * showProgressBar reads _binding instead so it can run at any time.
     */
    val binding get() = _binding!!

    /**
     * Navigation arguments: cat supplies the toolbar title, and imageToShow decides in
     * onCreateView which adapter is used.
     */
    val category: ImagesOfCatFragmentArgs by navArgs()

    /**
     * The album's photos, for the query the screen sets; the model lives as long as this fragment.
     */
    val imagesViewModel: Lazy<CategoryViewModel> = viewModels(
        factoryProducer = { ImagesOfCatViewModelFactory(this) })

    /**
     * Starts as DSC; sortPhotos replaces it, and the sort dialog preselects its row from it.
     */
    var sortOrder = SortOrder.DSC


    /**
     * Built at construction with getSpanCount(); onCreateView replaces it when category.imageToShow
     * > 0, so nothing should keep a reference to this first instance.
     */
    @JvmField
    var adapter: PhotoAdapter = PhotoAdapter(this, getSpanCount(), this, ListType.CAT)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val act: FragmentActivity? = activity
        if (act != null) {
            // The callback is tied to this fragment's lifecycle, so it only intercepts back
            // presses while the fragment is started and is removed when the fragment is destroyed.
            callback = act.onBackPressedDispatcher.addCallback(this) {
                goBack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.images_of_cat_menu, menu)
        vMenu = menu

        // Runs in the view's lifecycle scope, so the icon update is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(
            block = UpdateViewTypeIconCoroutine(this, null) as suspend CoroutineScope.() -> Unit
        )

        val act: FragmentActivity? = activity
        if (act != null) {
            // When the host was started to pick or get content, the layout toggle is hidden;
            // onViewCreated puts the adapter in selection mode for the same two actions.
            if (act.intent.action == Intent.ACTION_PICK || act.intent.action == Intent.ACTION_GET_CONTENT
            ) {
                vMenu.findItem(R.id.images_of_cat_view_type).isVisible = false
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_images_of_cat2, container, false)
        // id of the first required child view that could not be found
        var missingId = R.id.ch
        val ch = ViewBindings.findChildViewById<ChipGroup>(view, R.id.ch)
        if (ch != null) {
            // The root view serves both as the binding root and as its coordinator layout, which
            // is why layout is passed twice.
            val layout = view as CoordinatorLayout
            missingId = R.id.images_toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.images_toolbar)
            if (toolbar != null) {
                missingId = R.id.main_app_bar
                val mainAppBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.main_app_bar)
                if (mainAppBar != null) {
                    missingId = R.id.main_col
                    val mainCol = ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.main_col)
                    if (mainCol != null) {
                        missingId = R.id.progressBar
                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            missingId = R.id.recyclerview
                            val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                            if (recyclerview != null) {
                                missingId = R.id.sccc
                                val sccc = ViewBindings.findChildViewById<HorizontalScrollView>(view, R.id.sccc)
                                if (sccc != null) {
                                    _binding = FragmentImagesOfCat2Binding(
                                        layout, ch, layout, toolbar, mainAppBar, mainCol,
                                        progressBar, recyclerview, sccc
                                    )
                                    // setSupportActionBar needs the host to be an
                                    // AppCompatActivity; any other host fails on the cast or the
                                    // !!.
                                    toolbar.title = category.cat.Name
                                    val hostActivity = activity as AppCompatActivity?
                                    hostActivity!!.setSupportActionBar(toolbar)
                                    // Passes 1 where the default adapter uses getSpanCount(); only
                                    // imageToShow 0 sets the adapter up with the saved spans.
                                    if (category.imageToShow > 0) {
                                        adapter = PhotoAdapter(this, 1, this, ListType.CAT)
                                    } else {
                                        // Launched in the view scope so the adapter setup stops if
                                        // the view goes away.
                                        viewLifecycleOwner.lifecycleScope.launch(
                                            block = InitImagesOfCatAdapterCoroutine(this, null) as suspend CoroutineScope.() -> Unit
                                        )
                                    }
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.images_of_cat_help) {
            // Any failure while building the guide is ignored and the item does nothing.
            // mGuideView is set before show() so onPause can detach it.
            try {
                val context: Context = requireContext()
                val title = getString(R.string.help_title_sort)
                val text = getString(R.string.help_text_sort)

                // Anchors the guide on the sort item's view inside the toolbar; if it is not laid
                // out yet, the !! throws and the catch below swallows it.
                val individualView: View = binding.root.findViewById(R.id.images_of_cat_order)!!
                val listener = ImagesOfCatHelpHandler(this, 0)
                val builder = GuideView.Builder(context).setTargetView(individualView)
                builder.setGravity(Gravity.auto)
                builder.setDismissType(DismissType.anywhere)
                builder.setPointerType(PointerType.circle)
                builder.setTitle(title)
                if (text != null) {
                    builder.setContentText(text)
                }
                builder.setTitleTextSize(16)
                builder.setContentTextSize(18)
                builder.setGuideListener(listener)
                mGuideView = builder.build()
                mGuideView.show()
            } catch (_: Exception) {
            }
        } else if (id == android.R.id.home) {
            goBack()
        } else if (id == R.id.images_of_cat_order) {
            // Preselects row 1 or 2 when sortOrder's ordinal is 1 or 2 and row 0 otherwise, so the
            // checked row matches sortPhotos' mapping only as long as SortOrder's declaration
            // order does.
            val whichSort: Int = when (sortOrder.ordinal) {
                1 -> 1
                2 -> 2
                else -> 0
            }
            val dialog = MaterialAlertDialogBuilder(requireContext(), 0)
            dialog.setTitle(getString(R.string.help_title_sort))
            val listener = OptionDialogListener(this, 1)
            dialog.setSingleChoiceItems(
                dialog.context.resources.getTextArray(R.array.sort_array), whichSort, listener)
            dialog.create().show()

            return false
        } else if (id == R.id.images_of_cat_view_type) {
            // layoutMode is both the adapter's mode and the column count. Example: from 1, it
            // becomes 3, the icon changes to view_stream, "spans" stores 3 and the grid gets 3
            // columns; the next tap reverses it.
            if (this.adapter.layoutMode == 1) {
                this.adapter.layoutMode = 3
                item.setIcon(R.drawable.view_stream)
            } else {
                this.adapter.layoutMode = 1
                item.setIcon(R.drawable.view_module)
            }
            val spans = this.adapter.layoutMode
            context?.let {
                SettingsKt.setIntPref(
                    it,
                    "spans",
                    spans
                )
            }
            // A fixed size is declared only for the 3-column grid, matching onViewCreated and
            // handleEvent.
            binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
            layoutManager.spanCount = this.adapter.layoutMode
            // Scrolls back to the item that was first visible so the switch does not jump, then
            // refreshes only the visible range.
            binding.recyclerview.scrollToPosition(layoutManager.findFirstVisibleItemPosition())
            this.adapter.refreshSpans(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
            )
        }
        return false
    }

    override fun onPause() {
        if (this::mGuideView.isInitialized) {
            // Removes the guide from the window's decor view when leaving the screen. Once the
            // guide has been built, this runs on every pause, and removing a view that is not a
            // child does nothing.
            val hostActivity = context as Activity?
            val decorView = hostActivity!!.window.decorView
            (decorView as ViewGroup).removeView(mGuideView)
        }
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setting span count
        val ctx: Context = requireContext()
        // The grid starts with as many columns as the adapter's layoutMode, which is 1 or 3 after
        // the menu toggle.
        val spanCount = this.adapter.layoutMode
        layoutManager = GridLayoutManager(
            ctx, spanCount
        )
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
        // handle settings
        context?.let {
            // Passes the "mem" preference to the adapter, or 0 when it has never been stored.
            this.adapter.ramSizeMb = SettingsKt.getLongPref(it, "mem", 0L)
        }
        val act: FragmentActivity? = activity
        if (act != null) {
            if (act.intent.action == Intent.ACTION_PICK || act.intent.action == Intent.ACTION_GET_CONTENT
            ) {
                this.adapter.selectionMode = (true)
            }
        }
        // recycler view
        val recyclerView: RecyclerView = binding.recyclerview
        val spacing: Int = resources.getDimensionPixelSize(R.dimen.cm_dp_4)
        // The RecyclerView is newly inflated each time the view is created, so this decoration is
        // not stacked across view recreations.
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing, spacing))
        binding.recyclerview.adapter = adapter

        val navController = findNavController()
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        binding.imagesToolbar.setupWithNavController(navController, appBarConfiguration)
        // Replaces the click handler set by setupWithNavController, so the navigation button goes
        // through goBack and only does so while the root is visible.
        binding.imagesToolbar.setNavigationOnClickListener {
            if (binding.root.visibility == View.VISIBLE) {
                goBack()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            ImagesOfCatLoadCoroutine(this@ImagesOfCatFragment)
        }
        val chipGroup = binding.ch
        // The chip is inflated here on the main thread without attaching it, and is handed to the
        // sub-album loader that runs on the IO dispatcher.
        val chip = layoutInflater.inflate(R.layout.chips, chipGroup, false) as Chip
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            loadSubAlbums(this@ImagesOfCatFragment, chip)
        }
    }


    override fun handleEvent(
        position: Int,
        action: ItemAction
    ) {
        val name = action.name
        try {
            // A failure to log is printed and ignored so the action still runs.
            FirebaseCrashlytics.getInstance().log("onItemClick: $name")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Position -1 means no item, so neither the usage count nor any action is run.
        if (position != -1) {
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO, block = IncrementAppUsesCoroutine(this, null) as suspend CoroutineScope.() -> Unit
            )

            // branches follow the declaration order of ItemAction
            when (action.ordinal) {
                // Switches to a single column at the tapped item. Example: in a 3-column grid,
                // tapping item 7 sets 1 column, refreshes items 7 through the last visible one and
                // puts item 7 at the top. Any exception stops the switch silently.
                0 -> {
                    try {
                        this.adapter.layoutMode = 1
                        binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
                        layoutManager.spanCount = this.adapter.layoutMode

                        this.adapter.refreshSpans(
                            position,
                            layoutManager.findLastVisibleItemPosition()
                        )
                        layoutManager.scrollToPositionWithOffset(position, 0)
                        if (this::vMenu.isInitialized) {
                            vMenu.findItem(R.id.images_of_cat_view_type).setIcon(R.drawable.view_module)
                        }
                    } catch (_: Exception) {
                    }
                }

                2 -> {
                    // The photo is read on the main thread before the check runs on the IO
                    // dispatcher.
                    val details = adapter.getPhoto(position)
                    details.ID.toString()
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        ImagesOfCatCheckCoroutine(this@ImagesOfCatFragment, details)
                    }
                }

                // Actions 3, 4 and 5 differ only in the package string given to sharePhoto.
                3 -> sharePhoto(adapter.getPhoto(position), "")

                4 -> sharePhoto(adapter.getPhoto(position), "com.whatsapp")

                5 -> sharePhoto(adapter.getPhoto(position), "com.facebook.katana")

                6, 7, 9, 10, 11, 13 -> throw NotImplementedError()

                8 -> launchAction(
                    adapter.getPhoto(
                        position
                    )
                )

                // The options window is anchored on the grid itself, not on the tapped item's
                // view.
                12 -> showOptionsWindow(
                    binding.recyclerview,
                    adapter.getPhoto(
                        position
                    )
                )

                // The photo lookup happens inside the IO job, so it reads whatever the adapter
                // holds at that position when the job runs.
                14 -> viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    ClipboardCopyJob(
                        adapter.getPhoto(
                            position
                        )
                    )
                }

                // The photo is looked up when the ad closes, so the action goes on for the same
                // item.
                15 -> AdsHelper.show(requireActivity()) {
                    // position is captured by the callback, so if the list changes while the ad is
                    // showing, the lookup reads the current item at that position.
                    val catPhoto = adapter.getPhoto(position)
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        ImagesOfCatUpdateContinuation(this@ImagesOfCatFragment, catPhoto)()
                    }
                }
            }
        }
    }

    /**
     * Needs a live view, since viewLifecycleOwner throws when the fragment has none; the back
     * continuation runs on the main dispatcher.
     */
    fun goBack() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            ImagesOfCatBackContinuation(this@ImagesOfCatFragment)(this)
        }
    }

    /**
     * The sort dialog's choice: 0 newest first, 1 oldest first, 2 not seen yet. The checked
     * sub-album chip stays the filter.
     */
    fun sortPhotos(dialog: DialogInterface, which: Int) {
        // Any value other than 0, 1 or 2 falls back to DSC.
        sortOrder = when (which) {
            0 -> SortOrder.DSC
            1 -> SortOrder.ASC
            2 -> SortOrder.UNSEEN
            else -> SortOrder.DSC
        }
        val subAlbumCode = try {
            // With no chip checked, checkedChipId is View.NO_ID and findViewById returns null, so
            // the code "0" is used; any exception, such as a tag that is not a SubAlbum, also
            // yields "0".
            val id = binding.ch.checkedChipId
            val view = binding.ch.findViewById<Chip>(id)
            if (view != null) (view.tag as SubAlbum).SubCategoryCode else "0"
        } catch (e: Exception) {
            e.printStackTrace(); "0"
        }
        // The list is emptied and the progress bar shown before the new query, so old results are
        // not shown under the new order while loading.
        adapter.submitList(emptyList())
        val taskParams = PhotoQuery(sortOrder, subAlbumCode)
        showProgressBar()
        imagesViewModel.value.setQuery(taskParams)
        dialog.dismiss()
    }

    /**
     * Does nothing when the view is gone, because _binding is then null.
     */
    fun showProgressBar() {
        try {
            _binding?.let {
                it.progressBar.visibility = View.VISIBLE
            }
        } catch (_: Exception) {
        }
    }

}
