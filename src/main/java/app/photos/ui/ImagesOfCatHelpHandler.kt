/*
 * Runs a step-by-step help overlay for the album images screen and reloads the photo list when a
 * sub-album chip is picked. Each guide is stored in the fragment's mGuideView before it is shown.
 * A new instance of this class handles the guide's dismissal, and its mode picks the next step.
 * Any mode other than 0 acts as the final step.
 */
package app.photos.ui

import android.view.View
import app.model.SubAlbum
import app.photos.data.PhotoQuery
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

/**
 * Mode 0 shows the help for the view type button and chains mode 1, which shows the help
 * for the sub-album chips. Also reloads the photos when a sub-album chip is selected.
 */
class ImagesOfCatHelpHandler(
    val fragment: ImagesOfCatFragment,
    val mode: Int) :
    GuideListener, ChipGroup.OnCheckedStateChangeListener {
    override fun onDismiss(view: View) {

        if (mode == 0) {

            // Any failure here, such as a missing target view or a null binding, is dropped
            // without a trace, so the tour just stops.
            try {

                val guideView = GuideView.Builder(fragment.requireContext()).setTargetView(
                    fragment.binding!!.coordinator.findViewById(R.id.images_of_cat_view_type))

                guideView.setGravity(Gravity.auto)
                guideView.setDismissType(DismissType.anywhere)
                guideView.setPointerType(PointerType.circle)
                guideView.setTitle(fragment.getString(R.string.help_title_view))
                fragment.getString(R.string.help_text_view)?.let {
                    guideView.setContentText(it)
                }
                guideView.setTitleTextSize(16)
                guideView.setContentTextSize(18)
                // When this guide is dismissed, control comes back to this method with mode 1,
                // which moves on to the sub-album step.
                guideView.setGuideListener(ImagesOfCatHelpHandler(fragment, 1))
                fragment.mGuideView = guideView.build()
                fragment.mGuideView.show()
            } catch (ignore: Exception) {

            }
        }
        else {
            try {
                // When the chip group is hidden, this step shows nothing; otherwise the app bar is
                // expanded before the guide points at the chips.
                if (fragment.binding!!.ch.visibility == View.VISIBLE) {
                    fragment.binding!!.mainAppBar.setExpanded(true)
                    val guideView = GuideView.Builder(fragment.requireContext()).setTargetView(
                        fragment.binding!!
                            .ch
                    )

                    guideView.setGravity(Gravity.auto)
                    guideView.setDismissType(DismissType.anywhere)
                    guideView.setPointerType(PointerType.circle)
                    guideView.setTitle(fragment.getString(R.string.help_title_sub))
                    fragment.getString(R.string.help_text_sub)?.let {
                        guideView.setContentText(it)
                    }

                    guideView.setTitleTextSize(16)
                    guideView.setContentTextSize(18)
                    // No listener is set on this guide, so dismissing it ends the tour.
                    fragment.mGuideView = guideView.build()
                    fragment.mGuideView.show()

                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        // checkedIds[0] holds the chip's view ID. The chip's tag must be a SubAlbum, or the
        // cast throws.
        val chip = fragment.binding!!.ch.findViewById<Chip>(checkedIds[0])
        val subAlbum = chip!!.tag as SubAlbum
        // The list is emptied before the new query so that photos from the previous sub-album are
        // not left on screen.
        fragment.adapter.submitList(emptyList())

        val query: PhotoQuery = PhotoQuery(fragment.sortOrder, subAlbum.SubCategoryCode)

        // The boolean from setQuery decides whether the progress bar is shown; when it is false,
        // the bar still shows if the adapter has no items.
        if (fragment.imagesViewModel.value.setQuery(query)) {
            fragment.showProgressBar()
        } else if (fragment.adapter.itemCount == 0) {
            fragment.showProgressBar()
        }
    }
}
