package rating

import com.brasatia.photos.views.StarCheckView

/**
 * The rate dialog's five stars, in order.
 */
class StarGroup(val stars: ArrayList<StarCheckView>)
