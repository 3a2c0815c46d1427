package app.ui.holders;

import androidx.lifecycle.u1_2;

public final class PhotosViewModel
extends u1_2 {
}
