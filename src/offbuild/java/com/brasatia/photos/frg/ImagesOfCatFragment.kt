package com.brasatia.photos.frg

import android.app.Activity
import android.content.Context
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
import com.brasatia.photos.R

import gd.d_2

import i.h_2
import i.p_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import s6.b_2

import adapters.PhotoAdapter

import ads.AdsHelper

import appbar.AppBarOffsetListener

import databinding.ImagesOfCatBinding

import decoration.SpacingItemDecoration

import app.photos.ui.AdClosedListener
import ui.CategoryViewModel
import app.photos.ui.ImagesOfCatHelpHandler
import app.photos.ui.OptionDialogListener
import app.photos.ui.PhotoOptionsFragment

import util.DbUtil
import app.imaging.ItemAction
import util.SortOrder
import util.readLong
import util.saveInt

import viewmodel.ImagesOfCatViewModel

class ImagesOfCatFragment : PhotoOptionsFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private var initialized = false

    lateinit var vMenu: Menu

    lateinit var mGuideView: d_2


    private var _binding: ImagesOfCatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    val category: CategoryViewModel by navArgs()

    /**
     * Scoped to the activity, so fragments of the same activity share this model and it outlives
     * this fragment's view.
     */
    private val imagesViewModel: ImagesOfCatViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private var sortOrder = SortOrder.DSC


    /**
     * Built at construction with getSpanCount(); onCreateView replaces it when category.position >
     * 0, so nothing should keep a reference to this first instance.
     */
    private var adapter: PhotoAdapter = PhotoAdapter(this, getSpanCount(), this, DbUtil.CAT)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val act: FragmentActivity? = activity
        if (act != null) {
            // Registered with this fragment as owner, so the callback is dropped when the fragment
            // is destroyed. Back presses load the parent through the view model instead of popping
            // the back stack.
            backPressedCallback = act.onBackPressedDispatcher.addCallback(this) {
                goBack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.images_of_cat_menu, menu)
        vMenu = menu

        // viewLifecycleOwner throws IllegalStateException if the menu is created while the
        // fragment has no view.
        viewLifecycleOwner.lifecycleScope.launch {
            imagesViewModel.updateViewTypeIcon().call()
        }

        val act: FragmentActivity? = activity
        if (act != null) {
            // In pick or get-content flows the layout toggle is hidden, and onViewCreated puts the
            // adapter in selection mode.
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
                                    // Built only after every required child is found; any missing
                                    // child ends in the exception below.
                                    _binding = ImagesOfCatBinding(
                                        layout, ch, layout, toolbar, mainAppBar, mainCol,
                                        progressBar, recyclerview, sccc
                                    )
                                    toolbar.title = category.category.name
                                    val hostActivity = activity as p_2?
                                    hostActivity!!.q(toolbar)
                                    // Passes 1 where the default adapter uses getSpanCount(); only
                                    // position 0 asks the view model to set the adapter up.
                                    if (category.position > 0) {
                                        adapter = PhotoAdapter(this, 1, this, DbUtil.CAT)
                                    } else {
                                        viewLifecycleOwner.lifecycleScope.launch {
                                            imagesViewModel.initAdapter().call()
                                        }
                                    }
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolved only on failure, so the message names the first child that was not found.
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
            // mGuideView is set before e() so onPause can detach it.
            try {
                val context: Context = requireContext()
                val title = getString(R.string.help_title_sort)
                val text = getString(R.string.help_text_sort)

                val individualView: View = binding.root.findViewById(R.id.images_of_cat_order)
                val listener = ImagesOfCatHelpHandler(this, 0)
                val builder = d_2(context, individualView)
                builder.M = 1
                builder.N = 2
                builder.O = 1
                val density = context.resources.displayMetrics.density
                builder.setTitle(title)
                if (text != null) {
                    builder.setContentText(text)
                }
                builder.setTitleTextSize(16)
                builder.setContentTextSize(18)
                builder.K = listener
                mGuideView = builder
                builder.e()
            } catch (_: Exception) {
            }
        } else if (id == android.R.id.home) {
            goBack()
        } else if (id == R.id.images_of_cat_order) {
            // Ordinals 1 and 2 preselect the matching dialog row; any other ordinal preselects row
            // 0.
            val whichSort: Int = when (sortOrder.ordinal) {
                1 -> 1
                2 -> 2
                else -> 0
            }
            val dialog = b_2(requireContext(), 0)
            dialog.n(getString(R.string.help_title_sort))
            val listener = OptionDialogListener(this, 1)
            (dialog.b as h_2).p =
                (dialog.b as h_2).a.resources.getTextArray(R.array.sort_array)
            (dialog.b as h_2).r = listener
            (dialog.b as h_2).w = whichSort
            (dialog.b as h_2).v = true
            dialog.d().show()

            // Every branch returns false, so the event is never reported as consumed.
            return false
        } else if (id == R.id.images_of_cat_view_type) {
            // layoutMode doubles as the grid span count, toggling between 1 and 3; only 3 enables
            // fixed size.
            if (this.adapter.layoutMode == 1) {
                this.adapter.layoutMode = 3
                item.setIcon(R.drawable.view_stream)
            } else {
                this.adapter.layoutMode = 1
                item.setIcon(R.drawable.view_module)
            }
            // Stored under "spans" so the chosen layout persists.
            val spans = this.adapter.layoutMode
            context?.let {
                saveInt(
                    it,
                    "spans",
                    spans
                )
            }
            // Fixed size and span count change before the adapter is told, so it sees the new
            // layout.
            binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
            layoutManager.l1(this.adapter.layoutMode)
            binding.recyclerview.b0(layoutManager.J0())
            this.adapter.d(
                layoutManager.J0(),
                layoutManager.K0()
            )
        }
        return false
    }

    override fun onPause() {
        // Only runs once a guide has been shown; the guide was added to the window's decor view,
        // so it is detached there.
        if (this::mGuideView.isInitialized) {
            val hostActivity = context as Activity?
            val nDecor = hostActivity!!.window.decorView
            (nDecor as ViewGroup).removeView(mGuideView)
        }
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setting span count
        val holder: Context = requireContext()
        // The initial span count comes from the adapter's layoutMode.
        val spanCount = this.adapter.layoutMode
        layoutManager = GridLayoutManager(
            spanCount
        )
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
        // handle settings
        context?.let {
            // Defaults to 0 when nothing is stored under "mem".
            this.adapter.lastClickTime = readLong(it, "mem", 0L)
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
        // The recycler view is newly inflated each time, so decorations do not pile up across view
        // recreation.
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        binding.recyclerview.adapter = adapter

        val navController = findNavController()
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        binding.imagesToolbar.setupWithNavController(navController, appBarConfiguration)
        binding.imagesToolbar.setNavigationOnClickListener {
            // Navigation clicks are ignored while the root is not visible.
            if ((binding.root as CoordinatorLayout).visibility == View.VISIBLE) {
                goBack()
            }
        }

        binding.mainAppBar.addOnOffsetChangedListener(AppBarOffsetListener())
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            imagesViewModel.loadImages().call()
        }
        val chipGroup = binding.ch
        // Inflated with the group as parent for layout params but not attached; the view model
        // receives the chip.
        val view1 = layoutInflater.inflate(R.layout.chips, chipGroup, false)
        val chip = view1 as Chip
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            imagesViewModel.loadSubAlbums(chip).call()
        }
    }


    override fun handleEvent(
        position: Int,
        action: ItemAction
    ) {
        val name = action.name
        try {
            // Logging failures are swallowed so the event is still handled.
            b8.c_2.a().b("onItemClick: $name")
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // -1 means no item; nothing runs, not even the icon refresh.
        if (position != -1) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                imagesViewModel.refreshIcon().call()
            }

            // branches follow the declaration order of ItemAction
            when (action.ordinal) {
                // Forces layoutMode 1 and resets the toggle icon; vMenu is checked because the
                // menu may not exist yet. Any exception leaves the layout partly changed.
                0 -> {
                    try {
                        this.adapter.layoutMode = 1
                        binding.recyclerview.setHasFixedSize(this.adapter.layoutMode == 3)
                        layoutManager.l1(this.adapter.layoutMode)

                        this.adapter.d(
                            position,
                            layoutManager.K0()
                        )
                        layoutManager.x = (position)
                        layoutManager.y = (0)
                        layoutManager.z?.a = (-1)
                        layoutManager.k0()
                        if (this::vMenu.isInitialized) {
                            vMenu.findItem(R.id.images_of_cat_view_type).setIcon(R.drawable.view_module)
                        }
                    } catch (_: Exception) {
                    }
                }

                // Ordinal 1 and ordinals above 15 have no branch and do nothing beyond the icon
                // refresh.
                2 -> {
                    val details = adapter.getPhoto(position)
                    details.getID().toString()
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        imagesViewModel.update(details).call()
                    }
                }

                3 -> sharePhoto(adapter.getPhoto(position), "")

                4 -> sharePhoto(adapter.getPhoto(position), "com.whatsapp")

                5 -> sharePhoto(adapter.getPhoto(position), "com.facebook.katana")

                // NotImplementedError is an Error, not an Exception, so the catch blocks here
                // would not stop it.
                6, 7, 9, 10, 11, 13 -> throw NotImplementedError()

                8 -> launchAction(
                    adapter.getPhoto(
                        position
                    )
                )

                12 -> showOptionsWindow(
                    binding.recyclerview,
                    adapter.getPhoto(
                        position
                    )
                )

                14 -> confirmDelete(
                    adapter.getPhoto(
                        position
                    )
                )

                // The position goes to the listener, so the action can resume for the same item
                // after the ad closes.
                15 -> AdsHelper.show(requireActivity(), AdClosedListener(this, position, 1))
            }
        }
    }

    /**
     * Uses viewLifecycleOwner, so a back press while the fragment has no view throws
     * IllegalStateException.
     */
    fun goBack() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            imagesViewModel.loadParent().call()
        }
    }

    fun showProgressBar() {
        try {
            // Does nothing once the view is destroyed, because _binding is then null.
            _binding?.let {
                it.progressBar.visibility = View.VISIBLE
            }
        } catch (_: Exception) {
        }
    }

}
