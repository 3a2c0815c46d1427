/*
 * Shows albums as a grid on the home screen and handles what is done from it: taps on an album,
 * choices from the toolbar menu, update events and the notification permission prompt.
 * onCreateView inflates the binding and sets up the toolbar, onViewCreated builds the grid and
 * starts collecting update events, and onDestroyView drops the binding again. Every method that
 * reads the binding does so with !!, so each must run between onCreateView and onDestroyView. A
 * tap on an album reaches handleEvent, which looks the album up by position and navigates to its
 * images.
 */
package com.brasatia.photos.frg

import adapters.AlbumAdapter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ads.AdSettings2
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.databinding.FragmentHomeBinding
import com.brasatia.photos.db.PhotosDatabase

import decorations.SpacingItemDecoration

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType

import kotlinx.coroutines.launch

import app.photos.listeners.ItemActionListener

import app.home2.HomeActions
import app.photos.ui.ActionHomeToImagesOfCat
import app.photos.ui.AlbumViewLoader
import app.photos.ui.DontAskAgainFragment

import app.imaging.ItemAction
import app.imaging.SettingsKt
import app.update.UpdateAborted
import app.update.UpdateCompleted
import app.update.UpdateEvent
import app.update.UpdateFailed
import app.update.UpdateStatus

import viewmodels.HomeViewModel
import viewmodels.MainViewModel
import viewmodels.SharedViewModel

class HomeFragment : Fragment(), ItemActionListener {

    /**
     * Nullable so that onDestroyView can release it. It is set in onCreateView and read with !!
     * from then on.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * Assigned only in showGuideView. onPause checks isInitialized before using it, because the
     * guide may never have been shown.
     */
    private lateinit var mGuideView: GuideView
    /**
     * The column count comes from R.integer.cats in onViewCreated, so resource qualifiers can
     * change it per screen.
     */
    private lateinit var layoutManager: GridLayoutManager
    lateinit var callback: OnBackPressedCallback

    init {
        lifecycleScope.launchWhenCreated { AlbumViewLoader() }
        lifecycleScope.launchWhenStarted { }
    }

    val adapter = AlbumAdapter(this, this)
    /**
     * Wrapped in lazy because requireActivity would throw while the fragment is constructed and
     * not yet attached. Callers read it through .value.
     */
    val database = lazy { PhotosDatabase.getInstance(requireActivity()) }
    /**
     * Resolved on first use, which needs the fragment to be inside a navigation host by then.
     */
    private val navController by lazy { findNavController() }
    /**
     * Scoped to this fragment and built by NewInstanceFactory, which needs HomeViewModel to have a
     * no-argument constructor.
     */
    private val homeViewModel: HomeViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Activity-scoped, so this state is shared with other fragments of the same activity.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Set up as a field because activity result launchers must be registered before the fragment
     * is started. The callback ignores the result.
     */
    private val requestNotification =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            // Back asks before leaving, unless the app was opened to pick a photo. The callback is
            // bound to this fragment's lifecycle and is removed when the fragment is destroyed.
            callback = activity.onBackPressedDispatcher.addCallback(this) {
                HomeActions(5, activity, this@HomeFragment).invoke(this)
            }
        }
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cats_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        (activity as AppCompatActivity?)!!.setSupportActionBar(binding!!.catsToolbar)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its views while it sits on the back stack. Keeping the binding
        // would hold the old view tree in memory.
        this.binding = null
    }

    override fun onPause() {
        if (::mGuideView.isInitialized) {
            // Removes the guide overlay from the activity's top-level decor view, so it does not
            // stay on screen after this fragment pauses.
            val group = (context as Activity?)!!.window.decorView as ViewGroup
            group.removeView(mGuideView)
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // For example, if R.integer.cats is 3, each grid row holds three albums.
        val col = resources.getInteger(R.integer.cats)
        layoutManager = GridLayoutManager(requireContext(), col)
        binding!!.catsRecyclerView.layoutManager = layoutManager
        val columnSpacing = resources.getDimensionPixelSize(R.dimen.cat_item_space)
        val bottomSpacing = resources.getDimensionPixelSize(R.dimen.bot)
        binding!!.catsRecyclerView.addItemDecoration(SpacingItemDecoration(columnSpacing, bottomSpacing))
        binding!!.catsRecyclerView.adapter = adapter
        // Collection runs on the view lifecycle, so it is cancelled before onDestroyView clears
        // the binding that onUpdateEvent reads with !!.
        viewLifecycleOwner.lifecycleScope.launch { AdSettings2.updateState.asFlow().collect { onUpdateEvent(it) } }
        viewLifecycleOwner.lifecycleScope.launch { }
        viewLifecycleOwner.lifecycleScope.launch { }
        // Ask only once the first run is over and while the user has not opted out. A missing
        // "FIRST_TIME" key reads as true, so no prompt appears.
        if (!SettingsKt.getBooleanPref(
                requireContext(),
                "FIRST_TIME",
                true
            ) && SettingsKt.getBooleanPref(requireContext(), "show_notification_request", true)
        ) {
            askNotificationPermission()
        }

    }

    /**
     * Follows the sync and the update: the announcement panel shows while an update is checking and
     * hides on any end state. The view binding must be set, or the !! throws.
     */
    fun onUpdateEvent(event: UpdateEvent) {
        // IDLE changes nothing, so the panel keeps whatever visibility it last had.
        if (event != UpdateStatus.IDLE) {
            if (event is UpdateAborted || event is UpdateFailed) {
                val announcementPanel: View = binding!!.announcementPanel
                announcementPanel.visibility = View.GONE
            } else if (event == UpdateStatus.UP_TO_DATE || event is UpdateCompleted) {
                val announcementPanel: View = binding!!.announcementPanel
                announcementPanel.visibility = View.GONE
            } else if (event == UpdateStatus.CHECKING) {
                val announcementPanel: View = binding!!.announcementPanel
                announcementPanel.visibility = View.VISIBLE
                // Fades the text up to full opacity, starting from its current alpha.
                binding!!.announcementText.animate().alpha(1.0f).start()
            }
        }
    }

    override fun handleEvent(pos: Int, type: ItemAction) {
        val name = type.name
        try {
            // Adds the action name as a breadcrumb to later crash reports. getInstance throws if
            // Firebase is not initialized, which is why the call is guarded.
            FirebaseCrashlytics.getInstance().log("onItemClick: $name")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // -1 equals RecyclerView.NO_POSITION. Returning here keeps getItem from being called with
        // it.
        if (pos == -1) return
        when (type) {
            ItemAction.DETAILS_ALBUM -> {
                try {
                    val albumView: AlbumView = adapter.getItem(pos)
                    val action = ActionHomeToImagesOfCat(albumView, 0)
                    findNavController().navigate(action)
                } catch (e: Exception) {
                }
            }
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.display_night_mode) {
            val ctx = requireContext()
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            val mode = prefs.getInt("NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_NO)
            // Maps the stored mode to a dialog row: YES is 0, NO is 1 and FOLLOW_SYSTEM is 2. Any
            // other value shows row 1. This order must match R.array.themes_array.
            val checkedItem = when (mode) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> 2
                AppCompatDelegate.MODE_NIGHT_NO -> 1
                AppCompatDelegate.MODE_NIGHT_YES -> 0
                else -> 1
            }

            val builder = MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.night_mode))
            builder.setSingleChoiceItems(R.array.themes_array, checkedItem) { dialog, which ->
                val value = when (which) {
                    0 -> AppCompatDelegate.MODE_NIGHT_YES
                    2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
                prefs.edit().putInt("NIGHT_MODE", value).apply()
                // Applies the mode app-wide. AppCompat recreates the started activities, so the
                // new theme shows at once.
                AppCompatDelegate.setDefaultNightMode(value)
                dialog.dismiss()
            }
            builder.create().show()

        } else if (id == R.id.searchMessages) {
            val currentDestination = findNavController().currentDestination
            // The search action is defined from homeFragment. Navigating it from any other
            // destination would throw, so the item pops back instead.
            if (currentDestination == null || currentDestination.id != R.id.homeFragment) {

                findNavController().popBackStack()
                return true
            }
            val toSearch = ActionOnlyNavDirections(R.id.action_homeFragment_to_searchImagesFragment)
            findNavController().navigate(toSearch)
        } else if (id == R.id.cat_help) {
            try {
                showGuideView(
                    title = getString(R.string.help_title_search),
                    msg = getString(R.string.help_text_search),
                    targetView = binding!!.root.findViewById(R.id.searchMessages)!!
                )

            } catch (e: Exception) {
            }
            return false
        }
        return false
    }

    private fun askNotificationPermission() {
        // Re-registered on each call under the same key. A result posted under "settings_tag" to
        // the parent fragment manager launches the system prompt.
        setFragmentResultListener("settings_tag") { _, _ ->
            requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older versions
        // skip the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Ask for post notification permission
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // True after an earlier denial that was not permanent. The dialog is shown instead
                // of the prompt, and the prompt waits for the result listener above.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    DontAskAgainFragment().show(parentFragmentManager, "notification_tag")
                    return
                }
                requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun showGuideView(
        title: String,
        msg: String? = null,
        targetView: View
    ) {
        val ctx = requireContext()
        val builder = GuideView.Builder(ctx).setTargetView(targetView)
        builder.setGravity(Gravity.auto)
        // Any touch on screen dismisses the guide.
        builder.setDismissType(DismissType.anywhere)
        builder.setPointerType(PointerType.circle)
        builder.setTitle(title)
        if (msg != null) builder.setContentText(msg)
        builder.setTitleTextSize(16)
        builder.setContentTextSize(18)
        builder.setGuideListener {}
        val guideView = builder.build()
        // Kept so that onPause can detach the overlay from the window.
        mGuideView = guideView
        guideView.show()
    }
}
