/*
 * Shows newly found photos in a grid that switches between one column and three, with a toolbar
 * menu, a help tooltip and custom back handling. onCreate registers a back callback and turns on
 * adapter selection mode when the host activity was started to pick content. onCreateView binds
 * the views by hand and installs the toolbar, and onViewCreated sets up a GridLayoutManager whose
 * span count equals adapter.layoutMode before starting two coroutines. The layout mode, span count
 * and menu icon change together in the menu handler, item action 0 and onBackPressed, and each of
 * these then calls refreshSpans. The binding exists only between onCreateView and onDestroyView.
 */
package com.brasatia.photos.frg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import photos.adapter.PhotoAdapter
import ads.AdsHelper
import com.brasatia.photos.R
import com.brasatia.photos.databinding.FragmentNewImagesBinding
import decorations.SpacingItemDecoration
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType
import app.imaging.ItemAction
import app.imaging.ListType
import app.imaging.SettingsKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.photos.data.PhotosLoaded
import app.photos.data.PhotoListState
import app.photos.ui.ClipboardCopyJob
import app.photos.ui.NewImagesCollector
import app.photos.ui.NewImagesFlowCollector
import app.photos.ui.NewImagesLoader
import app.photos.ui.PhotoOptionsFragment
import app.photos.ui.loadAlbumView
import app.photos.ui.toggleNewImageFavorite

class NewImagesFragment : PhotoOptionsFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! use assumes the view
     * currently exists.
     */
    var binding: FragmentNewImagesBinding? = null
    /**
     * Built only when the help item is chosen, so onPause checks isInitialized before detaching
     * it.
     */
    private lateinit var mGuideView: GuideView
    /**
     * Captured in onCreateOptionsMenu; handleEvent and onBackPressed check isInitialized because a
     * click or back press can arrive before the menu exists.
     */
    lateinit var vMenu: Menu

    /**
     * Created with the fragment instance, before onCreate, so selection mode is switched on later;
     * its layoutMode doubles as the grid's span count.
     */
    val adapter = PhotoAdapter(this, getSpanCount(), this, ListType.NEW)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The callback is tied to this fragment's lifecycle and passes itself to
            // onBackPressed, so it can disable and remove itself before navigating back.
            callback = it.onBackPressedDispatcher.addCallback(
                this,
                onBackPressed = { onBackPressed(this) }
            )
        }

        setHasOptionsMenu(true)
        val hostActivity = activity
        // ACTION_PICK and ACTION_GET_CONTENT mean another app started the activity to get content
        // back, so the adapter goes into selection mode.
        if (hostActivity != null && (hostActivity.intent.action == Intent.ACTION_PICK || hostActivity.intent.action == Intent.ACTION_GET_CONTENT)) {
            adapter.selectionMode = true
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.new_images_menu, menu)
        this.vMenu = menu
        // view_stream is paired with layoutMode 3 and view_module with 1, the same pairing used by
        // the toggle, action 0 and onBackPressed.
        if (adapter.layoutMode == 3) {
            this.vMenu.findItem(R.id.new_images_view_type)
                .setIcon(R.drawable.view_stream)
        } else {
            this.vMenu.findItem(R.id.new_images_view_type)
                .setIcon(R.drawable.view_module)

        }
        val hostActivity = activity
        // In pick mode the layout toggle is hidden and the grid keeps its current mode.
        if (hostActivity != null && (hostActivity.intent.action == Intent.ACTION_PICK || hostActivity.intent.action == Intent.ACTION_GET_CONTENT)) {
            this.vMenu.findItem(R.id.new_images_view_type).isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_images, container, false)
        // Binds the required child views; the id of the first missing one is reported
        var missingId = R.id.images_toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.images_toolbar)
        if (toolbar != null) {
            missingId = R.id.newImagesRecyclerview
            val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.newImagesRecyclerview)
            if (recycler != null) {
                missingId = R.id.progressBar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                if (progressBar != null) {
                    binding = FragmentNewImagesBinding(view as ConstraintLayout, toolbar, recycler, progressBar)
                    val appCompatActivity = activity as AppCompatActivity?
                    appCompatActivity!!.setSupportActionBar(toolbar)
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext() // Get the context

        // The span count is read from the adapter, and the adapter outlives the view, so a mode
        // chosen earlier carries over when the view is recreated.
        layoutManager = GridLayoutManager(context, adapter.layoutMode)
        binding!!.newImagesRecyclerview.layoutManager = layoutManager

        val spacingInPx = resources.getDimensionPixelSize(R.dimen.cm_dp_4)
        binding!!.newImagesRecyclerview.addItemDecoration(
            SpacingItemDecoration(
                spacingInPx, spacingInPx
            )
        )
        binding!!.newImagesRecyclerview.setHasFixedSize(true)
        binding!!.newImagesRecyclerview.adapter = adapter
        // Two separate launches in the view lifecycle scope let both suspend calls run at the same
        // time; both are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            NewImagesCollector()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            NewImagesLoader()
        }
    }

    /** Shows the progress bar while the new photos load, then hands the loaded list on. */
    suspend fun handleUiState(state: Any) {
        // Every state other than Loading hides the bar, PhotosLoaded included; the safe calls skip
        // this step once the view is gone.
        binding?.progressBar?.visibility = if (state == PhotoListState.Loading) View.VISIBLE else View.GONE
        if (state is PhotosLoaded) {
            NewImagesFlowCollector(state)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.new_images_help) {
            try {
                val context = requireContext()
                val titleResId = R.string.help_title_view // Use specific title for view type help
                val textResId = R.string.help_text_view   // Use specific text for view type help
                val title = getString(titleResId)
                val text = getString(textResId)

                val anchorView = binding!!.root.findViewById<View>(R.id.new_images_view_type)
                val guideView = GuideView.Builder(context).setTargetView(anchorView)

                guideView.setGravity(Gravity.auto)
                guideView.setDismissType(DismissType.anywhere)
                guideView.setPointerType(PointerType.circle)

                guideView.setTitle(title)
                if (text != null) {
                    guideView.setContentText(text)
                }

                guideView.setTitleTextSize(16)
                guideView.setContentTextSize(18)


                // Kept in a field so that onPause can take it off the window.
                this.mGuideView = guideView.build()
                mGuideView.show()
            } catch (e: Exception) {
                // Failures while showing the guide are ignored
            }
        } else if (itemId == R.id.new_images_view_type) {
            val icon: Int
            // Mode 1 becomes 3 and any other value becomes 1; for example, starting from 3 gives
            // one column and the view_module icon.
            if (adapter.layoutMode == 1) {
                adapter.layoutMode = 3
                icon = R.drawable.view_stream
            } else {
                adapter.layoutMode = 1
                icon = R.drawable.view_module
            }
            item.setIcon(icon)
            layoutManager.spanCount = adapter.layoutMode
            // The first visible item is read after the span change and scrolled to, which keeps
            // the current place; refreshSpans then gets the visible range.
            binding!!.newImagesRecyclerview.scrollToPosition(layoutManager.findFirstVisibleItemPosition())
            adapter.refreshSpans(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
            )
        }
        // Returns false for every item, including the two handled here.
        return false
    }

    override fun handleEvent(position: Int, action: ItemAction) {
        try {
            // The breadcrumb is logged before the position check, so ignored clicks are logged as
            // well.
            FirebaseCrashlytics.getInstance().log("onItemClick: ${action.name}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A position of -1 is dropped before the app-use count is increased.
        if (position == -1) {
            return
        }

        context?.let {
            SettingsKt.incrementAppUses(it)
        }
        // Actions are matched by their position in ItemAction
        when (action.ordinal) {
            0 -> {
                // Switch to a single column and jump to the clicked item
                adapter.layoutMode = 1
                layoutManager.spanCount = adapter.layoutMode
                // Spans are refreshed from the clicked item to the last visible one, and offset 0
                // then puts the clicked item at the top.
                adapter.refreshSpans(position, layoutManager.findLastVisibleItemPosition())
                layoutManager.scrollToPositionWithOffset(position, 0)
                if (::vMenu.isInitialized) {
                    vMenu.findItem(R.id.new_images_view_type)
                        .setIcon(R.drawable.view_module)
                }
            }

            2 -> {
                val item = adapter.getPhoto(position)
                // The favorite toggle runs on the IO dispatcher inside the view scope and is
                // cancelled if the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    toggleNewImageFavorite(this@NewImagesFragment, item)
                }
            }

            3 -> {
                val item = adapter.getPhoto(position)
                // Actions 3, 4 and 5 differ only in the second sharePhoto argument: an empty
                // string here and a fixed package name for 4 and 5.
                sharePhoto(item, "")
            }

            4 -> {
                val item = adapter.getPhoto(position)
                sharePhoto(item, "com.whatsapp")
            }

            5 -> {
                val item = adapter.getPhoto(position)
                sharePhoto(item, "com.facebook.katana")
            }

            6, 7, 9, 11, 13 -> throw NotImplementedError()

            8 -> {
                val item = adapter.getPhoto(position)
                launchAction(item)
            }

            10 -> {
                val albumLatestItem = adapter.getPhoto(position)
                // The album view is loaded on the IO dispatcher for the photo at the clicked
                // position.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    loadAlbumView(this@NewImagesFragment, albumLatestItem)
                }
            }

            12 -> {
                val item = adapter.getPhoto(position)
                // The options window is anchored to the recycler view.
                showOptionsWindow(binding!!.newImagesRecyclerview, item)
            }

            14 -> {
                val item = adapter.getPhoto(position)
                // The clipboard copy runs on the IO dispatcher, away from the main thread.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { ClipboardCopyJob(item) }
            }

            15 -> {
                // The options window opens in the callback passed to AdsHelper.show.
                AdsHelper.show(requireActivity()) {
                    // The photo is looked up only when the callback runs, by position and through
                    // the binding as they are at that moment.
                    showOptionsWindow(binding!!.newImagesRecyclerview, adapter.getPhoto(position))
                }
            }

            else -> {}
        }
    }

    /**
     * The back key: in the one-column stream it returns to the grid; in the grid it leaves the
     * screen.
     */
    fun onBackPressed(callback: OnBackPressedCallback) {
        // In one column, back returns to the three-column grid and stays on screen. In any other
        // mode, and also after a failed switch, the callback is removed and the back stack is
        // popped.
        if(adapter.layoutMode == 1) {
            try {
                adapter.layoutMode = 3
                layoutManager.spanCount = adapter.layoutMode
                val position = layoutManager.findFirstVisibleItemPosition()
                binding!!.newImagesRecyclerview.scrollToPosition(position)
                adapter.refreshSpans(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                if (::vMenu.isInitialized) {
                    val verticalImagesStream =
                        vMenu.findItem(R.id.new_images_view_type)
                    verticalImagesStream.setIcon(R.drawable.view_stream)
                }
                // Returning here keeps the screen open, and the callback stays registered for the
                // next back press.
                return
            } catch (e: Exception) {
                try {
                    // The failure is recorded and control then falls through to leaving the
                    // screen, as in grid mode.
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e2: Exception) {
                    try {
                        e2.printStackTrace()
                    } catch (ignored3: Exception) {
                        return
                    }
                }
                try {
                    callback.isEnabled = false
                    callback.remove()
                } catch (ignored2: Exception) {
                    return
                }
            }
        } else {
            try {
                // Disabling and removing the callback before popping means a later back press is
                // not caught by this fragment again.
                callback.isEnabled = false
                callback.remove()
            } catch (ignored: Exception) {
                return
            }
        }
        try {
            // Navigation failures are swallowed, so the back press then does nothing.
            findNavController().popBackStack()
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; handleUiState's safe calls depend on this being null
        // afterwards.
        binding = null
    }

    override fun onPause() {
        // The guide is removed from the activity's decor view on pause so it does not stay over
        // other screens.
        if (::mGuideView.isInitialized) {
            val hostActivity = context as Activity?
            (hostActivity!!.window.decorView as ViewGroup).removeView(mGuideView)
        }
        super.onPause()
    }
}
