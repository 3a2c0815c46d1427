/*
 * Gives fragments that extend this abstract class a shared options popup and a set of photo
 * actions: the popup shows a photo full-screen, and the actions share, save, delete or mark it as
 * a favourite. Each action runs in the view's lifecycle scope and moves its database, download or
 * MediaStore work onto the IO dispatcher. Most actions report their outcome through showToast,
 * which takes a string resource id. Saving below Android Q may first ask for the storage
 * permission; the request's callback reads pendingSave and tries again. The database, repository
 * and details view model are each built lazily on first use, in that order of dependency.
 */
package app.photos.ui

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import app.imaging.ItemAction
import app.imaging.SettingsKt
import app.photos.data.AlbumViewModelState
import app.photos.data.PhotoListViewModel
import app.photos.data.PhotoRepository
import app.photos.listeners.ItemActionListener
import app.photos.util.ActivityTasks
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brasatia.photos.R
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.db.PhotosDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

abstract class PhotoOptionsFragment : Fragment(), ItemActionListener {
    lateinit var layoutManager: GridLayoutManager
    lateinit var callback: OnBackPressedCallback
    /**
     * Scoped to the activity, so fragments of the same activity get the same instance; reading
     * value needs the fragment to be attached.
     */
    @JvmField
    val viewModel: Lazy<AlbumViewModelState> = activityViewModels()

    /**
     * Lazy because requireActivity throws before the fragment is attached.
     */
    private val database: Lazy<PhotosDatabase> = lazy {
        PhotosDatabase.getInstance(requireActivity())
    }

    @JvmField
    val repository = lazy {
        PhotoRepository(getDatabase())
    }

    /**
     * Scoped to this fragment; the factory passes repository.value, so the first access also
     * builds the repository and the database.
     */
    private val detailsViewModel: Lazy<PhotoListViewModel> = viewModels {
        viewModelFactory { initializer { PhotoListViewModel(repository.value) } }
    }

    override fun handleEvent(position: Int, action: ItemAction) {
        when (action.ordinal) {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> TODO()
            else -> {}
        }
    }

    fun showOptionsWindow(details: PhotoDetails) = showOptionsWindow(requireView(), details)

    fun showOptionsWindow(anchor: View, details: PhotoDetails) {

        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The null parent means the layout root's own size is replaced by the popup's MATCH_PARENT
        // width and height.
        val popupView = inflater.inflate(R.layout.photo_options_window, null)
        // The last argument makes the popup focusable, so it receives key input such as Back while
        // it is shown.
        val popupWindow = PopupWindow(
            popupView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            true
        )
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        popupWindow.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    anchor.context,
                    R.color.options_bg
                )
            )
        )
        // The popup is shown before its views are filled; the image load below fills the photo
        // once it arrives.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)

        val photo = popupView.findViewById<ImageView>(R.id.options_photo)!!
        val favIcon = popupView.findViewById<ImageView>(R.id.fav_icon)!!
        if (details.isFavorite) {
            favIcon.setImageResource(R.drawable.heart)
        } else {
            favIcon.setImageResource(R.drawable.ic_baseline_favorite_border_24)
        }

        val option1 = popupView.findViewById<ConstraintLayout>(R.id.option4)!!
        val option2 = popupView.findViewById<ConstraintLayout>(R.id.option3)!!
        val option3 = popupView.findViewById<ConstraintLayout>(R.id.option1)!!
        val option4 = popupView.findViewById<ConstraintLayout>(R.id.option2)!!
        option4.setOnClickListener {
            sharePhoto(details)
        }
        option1.setOnClickListener {
            savePhoto(details)
        }
        option3.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                if (!deletePhoto(details)) {
                    showToast(R.string.toast_failed)
                }
            }
        }
        // The flag is written to the database and the icon follows once it is.
        option2.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                toggleFavorite(details, this@PhotoOptionsFragment, favIcon)
            }
        }


        val placeholder: Drawable = ColorDrawable(Color.parseColor("#FFFFFF"))
        placeholder.alpha = 50
        val url = if (details.Link.startsWith("http")) {
            details.Link
        } else {
            "https://${PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString(
                    "photo_host",
                    ""
                )}${details.Link}"
        }
        // Same rule for the thumbnail; a thumbnail kept as "http:" is still rewritten to "https:"
        // when it loads, while the full-size url is not.
        val thumb = if (details.Thumb.startsWith("http")) {
            details.Thumb
        } else {
            "https://${PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString(
                    "photo_host",
                    ""
                )}${details.Thumb}"
        }
        // Glide shows the thumbnail request until the full image arrives; both requests are fitted
        // and sized to the photo's stored Width and Height, and the error drawable belongs to the
        // full-size request.
        Glide.with(this)
            .load(url)
            .downsample(DownsampleStrategy.AT_MOST)
            .thumbnail(
                Glide.with(this)
                    .load(thumb.replace("http:", "https:"))
                    .fitCenter()
                    .placeholder(placeholder)
                    .override(details.Width, details.Height)
            )
            .fitCenter()
            .placeholder(placeholder)
            .override(details.Width, details.Height)
            .error(R.drawable.heart_broken)
            .into(photo)

        popupWindow.setOnDismissListener {
        }
        // A touch that reaches the root view closes the popup, and returning true consumes it.
        popupView.setOnTouchListener(
            { v: View?, event: MotionEvent? ->
                popupWindow.dismiss()
                true
            })
    }

    /**
     * Any exception from the DAO gives false, and the caller then shows the failure toast.
     */
    suspend fun deletePhoto(details: PhotoDetails): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                getDatabase().photoDao().delete(details)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    fun savePhoto(details: PhotoDetails) {
        // saveToGallery runs on IO; only the toast is switched back to Main because it builds a
        // dialog.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val message = saveToGallery(details)
            withContext(Dispatchers.Main) {
                showToast(message)
            }
        }
    }

    /**
     * Wraps the two-argument shareImage in ActivityTasks.execute and a lifecycle coroutine; a
     * false result shows the failure toast.
     */
    fun sharePhoto(details: PhotoDetails, targetPackage: String = "") {
        ActivityTasks.execute(requireActivity()) {
            viewLifecycleOwner.lifecycleScope.launch {
                if (!shareImage(details, targetPackage)) {
                    showToast(R.string.toast_failed)
                }
            }
        }
    }

    fun savePhotoAs(details: PhotoDetails, name: String) {
        ActivityTasks.execute(requireActivity()) {
            viewLifecycleOwner.lifecycleScope.launch {
                showToast(if (savePhotoAsSuspend(details, name)) R.string.saved else R.string.toast_failed)
            }
        }
    }

    /**
     * Asks for the storage permission where it is needed and saves the photo,
     * returning the string resource of the message to show.
     */
    suspend fun saveToGallery(details: PhotoDetails): Int {
        // Below API 23 permissions are granted at install, so they count as granted; if the check
        // throws, for example because requireActivity fails when detached, the permission counts
        // as not granted.
        val granted = try {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            false
        }
        // From Q on, the save goes ahead without this permission. Example: on API 28 without it,
        // the request is launched and permission_denied is returned at once, so the caller shows
        // that message while the system dialog is still open.
        if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The launcher callback saves the photo again once the permission is granted.
            pendingSave = details
            launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return R.string.permission_denied
        }

        // The save block runs on IO, and its Boolean picks which message is returned.
        val success = withContext(
            Dispatchers.IO,
            SaveImageToGallery(this, details, null) as suspend CoroutineScope.() -> Boolean
        )
        return if (success) R.string.saved else R.string.toast_failed
    }

    fun showToast(msgRes: Int, duration: Long = 2000) {
        try {
            // Only the detached case returns early; any other failure while building the dialog is
            // swallowed by the outer catch.
            if (isDetached) {
                return
            }
            val dialog = MaterialAlertDialogBuilder(requireContext()).create()
            dialog.window?.setBackgroundDrawableResource(R.drawable.toast_shape5)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val view = layoutInflater.inflate(R.layout.toast_dialog, null)
            view.findViewById<TextView>(R.id.t2)!!.setText(msgRes)
            dialog.setView(view)
            dialog.setCancelable(true)
            dialog.show()
            // A separate thread sleeps for duration milliseconds (2000 by default) and then
            // dismisses the dialog; if the thread is interrupted, the dialog stays open.
            Thread(
                Runnable {
                    try {
                        Thread.sleep(duration)
                        dialog.dismiss()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            ).start()
        } catch (ignored: Exception) {
        }
    }

    suspend fun savePhotoAsSuspend(details: PhotoDetails, name: String): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                val context = requireContext()
                val file = PhotoDownloader.downloadPhoto(
                    context,
                    details.ID.toLong(),
                    details.Link
                )
                saveImageToGallery(context, file, "image/*", name)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Copies in 1024-byte chunks. Example: a 2500-byte file is written as 1024, 1024 and 452
     * bytes, and then read returns -1 and the loop ends.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destFile: File) {
        FileInputStream(sourceFile).use { `in` ->
            FileOutputStream(destFile).use { out ->
                val buf = ByteArray(1024)
                // read returns -1 at the end of the stream; the loop stops on any count that is
                // not positive.
                while (true) {
                    val len = `in`.read(buf)
                    if (len > 0) {
                        out.write(buf, 0, len)
                    } else {
                        break
                    }
                }
            }
        }
    }

    /**
     * The row is inserted first and then filled; if the copy fails, the row is deleted and the
     * exception rethrown, so callers must catch it.
     */
    fun saveImageToGallery(context: Context, file: File, mimeType: String, filename: String): Uri {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        }

        val contentResolver = context.contentResolver
        // insert returns null when no row was created, and the elvis below turns that into an
        // IOException.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        uri?.let {
            try {
                // A null output stream throws inside the try block, so the empty row is still
                // deleted before the exception is rethrown.
                contentResolver.openOutputStream(it)?.use { outputStream ->
                    file.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } ?: throw IOException("Failed to open output stream.")
            } catch (e: Throwable) {
                contentResolver.delete(it, null, null)
                throw e
            }
        } ?: throw IOException("Failed to create new MediaStore record.")

        return uri
    }

    /**
     * This overload downloads the photo, wraps the file in a FileProvider uri and starts
     * ACTION_SEND directly, with no chooser; a missing file gives false.
     */
    suspend fun shareImage(details: PhotoDetails): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                val file = PhotoDownloader.downloadPhoto(
                    requireContext(),
                    details.ID.toLong(),
                    details.Link
                )
                if (!file.exists()) {
                    return@withContext false
                }

                val intent = Intent(Intent.ACTION_SEND)
                // The authority must match a provider declared as the package name plus
                // ".provider"; a mismatch throws IllegalArgumentException, which the catch below
                // turns into false.
                val uri = FileProvider.getUriForFile(
                    requireContext(), requireContext().packageName + ".provider",
                    file
                )
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the content uri.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Registered in a property initializer, so it happens while the fragment is being constructed,
     * which registerForActivityResult requires before the fragment is created. When the permission
     * is granted and a photo is waiting, savePhoto runs again and the permission check now passes;
     * a denial, or no waiting photo, shows the denied toast.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->

        val details = pendingSave
        if (isGranted && details != null) savePhoto(details) else showToast(R.string.permission_denied, 2000)
    }

    /** The photo whose save waits for the storage permission. */
    private var pendingSave: PhotoDetails? = null

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The first call builds the database through getInstance, which needs an attached activity.
     */
    fun getDatabase(): PhotosDatabase {
        return database.value
    }
    fun getDetailsViewModel(): PhotoListViewModel {
        return detailsViewModel.value
    }
    /**
     * Reads the "spans" preference; the result is 3 when the preference is missing or the fragment
     * has no context.
     */
    fun getSpanCount(): Int {
        return context?.let { SettingsKt.getIntPref(it, "spans", 3) } ?: 3
    }

    /** Sends the photo to [targetPackage] when it is installed, else through the chooser. */
    suspend fun shareImage(details: PhotoDetails, targetPackage: String): Boolean =
        withContext(Dispatchers.IO, ShareImage(this, details, targetPackage, null) as suspend CoroutineScope.() -> Boolean)

    /** Returns the photo to the app that asked for one, and finishes. */
    fun launchAction(details: PhotoDetails) {
        // Runs on IO in the view's lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = SharePhotoCoroutine(this, details, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Flips the photo's favourite flag in the database; false when that failed. */
    suspend fun toggleFavorite(details: PhotoDetails): Boolean = try {
        FavoriteToggleJob(details)
        true
    } catch (e: Exception) {
        false
    }

    fun updateFavoriteUi() {
        // Launched without a dispatcher, so it runs on the lifecycle scope's main dispatcher.
        viewLifecycleOwner.lifecycleScope.launch(block = CounterIncrementCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun showCopyResult() = showToast(R.string.copied)

    fun showCopyFailure() = showToast(R.string.toast_failed)

}
