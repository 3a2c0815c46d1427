package app.photos.ui

import android.view.View
import app.chips.ChipSelectionListener
import app.guide.HelpTooltip
import app.guide.listener.HelpDismissListener
import app.help.HelpListener
import app.model.SubAlbum
import app.photos.data.PhotoListQuery
import com.google.android.material.chip.Chip
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import java.util.ArrayList

/**
 * Mode 0 shows the help for the view type button and chains mode 1, which shows the help
 * for the sub-album chips. Also reloads the photos when a sub-album chip is selected.
 */
class ImagesOfCatHelpHandler(
    val frg: ImagesOfCatFragment,
    val mode: Int) :
    HelpDismissListener, ChipSelectionListener {
    override fun onDismiss() {

        // Mode 0 sets a mode 1 handler as its dismiss listener, so the sub-album help follows. Any
        // mode other than 0 shows the sub-album help.
        if (mode == 0) {

            // Exceptions are dropped silently here, which ends the chain without a tooltip.
            try {

                val guideView = HelpTooltip(
                    frg.requireContext(),
                    frg.binding!!.coordinator.findViewById(R.id.images_of_cat_view_type))

                guideView.shape = 1
                guideView.size = 2
                guideView.position = 1
                guideView.setTitle(frg.getString(R.string.help_title_view))
                frg.getString(R.string.help_text_view)?.let {
                    guideView.setContentText(it)
                }
                guideView.setTitleTextSize(16)
                guideView.setContentTextSize(18)
                guideView.listener = ImagesOfCatHelpHandler(frg, 1)
                frg.guideView = guideView
                guideView.show()
            } catch (ignore: Exception) {

            }
        }
        else {
            try {
                // The sub-album tooltip is shown only while the chip group is visible. The app bar
                // is expanded before the tooltip is attached.
                if (frg.binding!!.chipGroup.visibility == View.VISIBLE) {
                    frg.binding!!.appBar.setExpanded(true)
                    val guideView = HelpTooltip(
                        frg.context,
                        frg.binding!!
                            .chipGroup
                    )

                    guideView.shape = 1
                    guideView.size = 2
                    guideView.position = 1
                    guideView.setTitle(frg.getString(R.string.help_title_sub))
                    frg.getString(R.string.help_text_sub)?.let {
                        guideView.setContentText(it)
                    }

                    val helpListener = HelpListener(10)

                    guideView.setTitleTextSize(16)
                    guideView.setContentTextSize(18)
                    guideView.listener = helpListener
                    frg.guideView = guideView
                    guideView.show()

                }
            } catch (err: Exception) {
                // Unlike mode 0, failures here are printed.
                err.printStackTrace()
            }
        }
    }

    override fun onChipSelected(args: ArrayList<*>) {
        // args[0] holds the chip's view ID as a Number. The chip's tag must be a SubAlbum, or the
        // cast throws.
        val chip = frg.binding!!.chipGroup.findViewById<Chip>((args[0] as Number).toInt())
        val subAlbum = chip.tag as SubAlbum
        // The list is cleared before the new query so photos from the previous sub-album are not
        // kept.
        frg.mAdapter.submitList(emptyList())

        val query: PhotoListQuery = PhotoListQuery(frg.mOrder, subAlbum.subCategoryCode)

        // The progress bar also appears when loading did not start but the adapter holds no items.
        if (frg.mViewModel.value.loadPhotos(query)) {
            frg.showProgressBar()
        } else if (frg.mAdapter.itemCount == 0) {
            frg.showProgressBar()
        }
    }
}
