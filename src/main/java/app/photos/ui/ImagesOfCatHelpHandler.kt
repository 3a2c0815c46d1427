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
    val frg: ImagesOfCatFragment,
    val mode: Int) :
    GuideListener, ChipGroup.OnCheckedStateChangeListener {
    override fun onDismiss(view: View) {

        // Mode 0 sets a mode 1 handler as its dismiss listener, so the sub-album help follows. Any
        // mode other than 0 shows the sub-album help.
        if (mode == 0) {

            // Exceptions are dropped silently here, which ends the chain without a tooltip.
            try {

                val guideView = GuideView.Builder(frg.requireContext()).setTargetView(
                    frg.binding!!.coordinator.findViewById(R.id.images_of_cat_view_type))

                guideView.setGravity(Gravity.auto)
                guideView.setDismissType(DismissType.anywhere)
                guideView.setPointerType(PointerType.circle)
                guideView.setTitle(frg.getString(R.string.help_title_view))
                frg.getString(R.string.help_text_view)?.let {
                    guideView.setContentText(it)
                }
                guideView.setTitleTextSize(16)
                guideView.setContentTextSize(18)
                guideView.setGuideListener(ImagesOfCatHelpHandler(frg, 1))
                frg.mGuideView = guideView.build()
                frg.mGuideView.show()
            } catch (ignore: Exception) {

            }
        }
        else {
            try {
                // The sub-album tooltip is shown only while the chip group is visible. The app bar
                // is expanded before the tooltip is attached.
                if (frg.binding!!.ch.visibility == View.VISIBLE) {
                    frg.binding!!.mainAppBar.setExpanded(true)
                    val guideView = GuideView.Builder(frg.requireContext()).setTargetView(
                        frg.binding!!
                            .ch
                    )

                    guideView.setGravity(Gravity.auto)
                    guideView.setDismissType(DismissType.anywhere)
                    guideView.setPointerType(PointerType.circle)
                    guideView.setTitle(frg.getString(R.string.help_title_sub))
                    frg.getString(R.string.help_text_sub)?.let {
                        guideView.setContentText(it)
                    }

                    guideView.setTitleTextSize(16)
                    guideView.setContentTextSize(18)
                    frg.mGuideView = guideView.build()
                    frg.mGuideView.show()

                }
            } catch (err: Exception) {
                // Unlike mode 0, failures here are printed.
                err.printStackTrace()
            }
        }
    }

    override fun onCheckedChanged(group: ChipGroup, args: List<Int>) {
        // args[0] holds the chip's view ID as a Number. The chip's tag must be a SubAlbum, or the
        // cast throws.
        val chip = frg.binding!!.ch.findViewById<Chip>((args[0] as Number).toInt())
        val subAlbum = chip!!.tag as SubAlbum
        // The list is cleared before the new query so photos from the previous sub-album are not
        // kept.
        frg.adapter.submitList(emptyList())

        val query: PhotoQuery = PhotoQuery(frg.sortOrder, subAlbum.SubCategoryCode)

        // The progress bar also appears when loading did not start but the adapter holds no items.
        if (frg.imagesViewModel.value.setQuery(query)) {
            frg.showProgressBar()
        } else if (frg.adapter.itemCount == 0) {
            frg.showProgressBar()
        }
    }
}
