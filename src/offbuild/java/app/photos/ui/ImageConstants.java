/*
 * Holds one shared PageRange constant built from 10 and 0.
 */
package app.photos.ui;

import app.update.config.PageRange;

public abstract class ImageConstants
{
   public static final PageRange DEFAULT_PAGE_RANGE = new PageRange(10, 0);
}
