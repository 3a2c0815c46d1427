/*
 * Declares a ViewModel subclass with no state or methods of its own.
 */
package app.ui.holders;

import androidx.lifecycle.ViewModel;

public final class PhotosViewModel
extends ViewModel {
}
