/*
 * Hosts the app's main screen: a bottom navigation bar bound to the nav host fragment, and a panel
 * that receives a banner ad. onCreate runs startup in a fixed order: splash screen and remote
 * config before super.onCreate, then a background sync request, navigation wiring, the
 * connectivity observer, ad consent and first-run setup. A coroutine started in init passes each
 * update-state change to an ActionDispatcher. AtomicBoolean flags limit the ads SDK start and the
 * sync request to one attempt per activity instance. The rating, feedback, notification and
 * no-connection dialogs are built here and reached through helper classes and the companion's
 * static forms.
 */
package com.brasatia.photos

import android.Manifest
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.brasatia.photos.databinding.ActivityHomeBinding
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.views.StarCheckView
import com.brasatia.photos.wrk.SyncDataService
import ads.AdLoaderListener
import ads.AdSettings2
import app.ads.AdState
import ads.ConsentManager
import cache.SessionCache
import app.photos.query.PhotosOpenHelper
import app.home.AdsInitializer
import app.home.AlbumNavigationLauncher
import app.home.AppInitializer
import app.home.BannerAdListener
import app.home.ConsentCallback
import app.home.DeferredLauncher
import app.home.FeedbackEmailSender
import app.home.FirstRunSetup
import app.home.NavDestinationListener
import app.home.PermissionDialogHandler
import app.home.starAnimationCoroutine
import app.prefs.RatingState
import app.tasks.ActionDispatcher
import app.model.Photo
import app.imaging.SettingsKt
import app.photos.data.AdsViewModel
import app.photos.data.AlbumViewModelState
import viewmodels.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class HomeActivity : AppCompatActivity(), AdLoaderListener {
    /**
     * Opened only on first use, so the database is not touched until a migration, an insert or a
     * helper needs it.
     */
    val databaseLazy = lazy { PhotosDatabase.getInstance(this@HomeActivity) }
    /**
     * Unlike the other two view models, this one is made by NewInstanceFactory, so
     * AlbumViewModelState is built through a no-argument constructor. Its isConnected LiveData
     * drives the no-connection dialog in onCreate.
     */
    val settingsViewModel = ViewModelLazy(AlbumViewModelState::class, { viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { defaultViewModelCreationExtras })
    val purchaseViewModel = ViewModelLazy(HomeViewModel::class, { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras })
    val consentViewModel = ViewModelLazy(AdsViewModel::class, { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras })
    /**
     * Registered during field initialization because registerForActivityResult must be called
     * before the activity reaches STARTED. Registering it later throws.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(RequestPermission(), ConsentCallback(this))

    lateinit var binding: ActivityHomeBinding
    var setupRetries  = 0
    lateinit var navController: NavHostController
    lateinit var consentManager: ConsentManager
    var adView: AdView? = null
    val isMobileAdsInitializeCalled = AtomicBoolean(false)
    val isSyncRequested = AtomicBoolean(false)
    val noConnectionDialogShown = AtomicBoolean(false)
    val networkMonitorStarted = AtomicBoolean(false)
    val feedbackRequested = AtomicBoolean(false)
    val isFirstStart = AtomicBoolean(true)

    init {
        // launchWhenCreated holds the block until the activity is at least CREATED and cancels it
        // on destroy. AppInitializer runs first. The collect call then never returns on its own,
        // so the dispatcher gets every later updateState value in order.
        this.lifecycleScope.launchWhenCreated {
            AppInitializer(this@HomeActivity, applicationContext)
            // The sync's and the update's ends: their messages, the new-images dot, then the
            // rate prompt or the notification request.
            val onUpdateEvent = ActionDispatcher(this@HomeActivity, 5)
            AdSettings2.updateState.asFlow().collect { onUpdateEvent(it) }
        }
    }

    /**
     * A market: URI opens only when an installed app handles it. If resolveActivity finds none, or
     * startActivity throws, nothing opens and no error reaches the caller.
     */
    fun openPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=com.brasatia.photos")
        try {
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    // Moves favorite links from the old database on first run, then deletes the old database
    suspend fun migrateFavoriteLinks() {
        // The return inside try still runs the finally block. So every call deletes the old
        // database, not only the first-run call.
        try {
            if (!SettingsKt.getBooleanPref(this, "FIRST_TIME", true))
                return
            val appContext = this.applicationContext
            // Opens the old database by name and version only to read its favorites. The finally
            // block removes the file afterwards.
            val photosOpenHelper = PhotosOpenHelper(appContext, "WhatsPhoto", null, 58)
            val db = photosOpenHelper.getReadableDatabase()
            val cursor = db.query(
                "LINKS",
                arrayOf("ID", "URL","CATS_ID", "IS_FAV"),
                "IS_FAV = ?",
                arrayOf("1"),  null, null, null
            )
            val links: ArrayList<Photo> = ArrayList()
            // New ids are numbered 0, 1, 2 in cursor order, not taken from the old ID column.
            // Three favorites become photos 0, 1 and 2.
            var nextId = 0
            while (cursor.moveToNext()) {
                val id = nextId++
                val url = cursor.getString(cursor.getColumnIndexOrThrow("URL"))
                val categoryId = cursor.getString(cursor.getColumnIndexOrThrow("CATS_ID"))
                var categoryName = ""
                // Maps old numeric category ids to category names. Both 14 and 15 become PARENTS,
                // and any id not listed, such as 12 or null, becomes OTHER.
                categoryName = when (categoryId) {
                    "3" -> "ROMANCE"
                    "5" -> "ISLAMIC"
                    "6" -> "WISDOM"
                    "7" -> "PHRASES"
                    "8" -> "MORNING_EVENING"
                    "10" -> "JOKES"
                    "11" -> "FLOWERS"
                    "13" -> "JUMAA"
                    "16" -> "PROFILE"
                    "14","15" -> "PARENTS"
                    else -> "OTHER"
                }
                val link = Photo(id, 0,0,url,
                    "",
                    "",url, categoryName, "none", true, false)
                links.add(link)
            }
            cursor.close()
            db.close()
            // Inserts the whole list in one call. If photoDao() returns null, nothing is inserted,
            // yet the old database is still deleted in finally.
            databaseLazy.value.photoDao()?.insertPhotos(links)
        } catch (e: Exception) {
        } finally {
            deleteDatabase("WhatsPhoto")
        }
    }
    // Update rating result views
    fun updateRatingViews(
        rate: Int,
        rateEmoji: ImageView,
        btnOk: AppCompatTextView,
        tvRateTip: AppCompatTextView,
        textResultTip: AppCompatTextView,
        textResultTitle: AppCompatTextView
    ) {
        // The button is enabled and the result texts are shown before the rate is checked. A rate
        // outside 1 to 5 gets these changes but keeps its old emoji and texts, because it returns
        // early.
        btnOk.isEnabled = true
        btnOk.alpha = 1f
        tvRateTip.visibility = View.INVISIBLE
        textResultTitle.visibility = View.VISIBLE
        textResultTip.visibility = View.VISIBLE
        val emoji = when (rate) {
            1 ->  R.drawable.lib_rate_emoji_star_1
            2 ->  R.drawable.lib_rate_emoji_star_2
            3 ->  R.drawable.lib_rate_emoji_star_3
            4 ->  R.drawable.lib_rate_emoji_star_4
            5 ->  R.drawable.lib_rate_emoji_star_5
            else -> null
        }
        if (emoji!=null) rateEmoji.setImageResource(emoji)
        // Rates 1 to 3 share the apology texts. Rate 4 keeps the feedback button but gets the
        // thank-you texts, and only rate 5 switches the button to the store label.
        if (rate == 1 || rate ==2 || rate == 3) {
            btnOk.setText(R.string.feedback)
            textResultTitle.setText(R.string.lib_rate_oh_no)
            textResultTip.setText(R.string.lib_rate_leave_feedback)
        } else{
            if (rate == 4) {
                btnOk.setText(R.string.feedback)
            } else if (rate == 5) {
                btnOk.setText(R.string.lib_rate_btn_go_market)
            } else {
                return
            }
            textResultTitle.setText(R.string.lib_rate_like_you)
            textResultTip.setText(R.string.lib_rate_thanks_feedback)
        }
    }

    fun showNoConnectionDialog(activity: AppCompatActivity) {
        // A positive CONTENT_UPDATES count picks no_first_data_connection. A count of zero, the
        // default when the pref is unset, picks setup_no_connection.
        var contentUpdates = SettingsKt.getIntPref(activity,  "CONTENT_UPDATES", 0)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.dialog_no_connection, null)
        dialogView.findViewById<TextView>(R.id.rationaleText).setText(
            if (contentUpdates > 0)
                R.string.no_first_data_connection
            else
                R.string.setup_no_connection)
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setView(dialogView)
        // The view is inflated from the activity argument, but the positive handler is bound to
        // this HomeActivity. The exit button only dismisses the dialog.
        builder.setPositiveButton(R.string.alert_wifi_title, PermissionDialogHandler(this, 0))
        builder.setNegativeButton(R.string.dialog_exit) { dialogInterface, i -> }
        val dialog = builder.create()
        dialog.show()
    }

    // Check if bulk sync is needed and sync if necessary
    fun startSyncIfNeeded(activity: AppCompatActivity) {
        // Pick and get-content launches never start a sync. For other launches, getAndSet lets
        // only the first call per activity instance go on. The flag stays set even when the
        // service is already running or the app is in the background, so later calls in this
        // instance do nothing.
        if (activity.intent?.action != Intent.ACTION_PICK && activity.intent?.action != Intent.ACTION_GET_CONTENT) {
            if (!isSyncRequested.getAndSet(true)) {
                if (!SyncDataService.isRunning) {
                    // Starting a plain service from the background throws IllegalStateException on
                    // Android 8 and later, so the start is attempted only in the foreground. Any
                    // exception that still occurs is caught.
                    if (SettingsKt.isAppInForeground(activity)) {
                        val serviceIntent = Intent(activity,
                            SyncDataService::class.java)
                        serviceIntent.putExtra("UPDATE_BY_USER", false)
                        try {
                            // Uses a foreground service only while FIRST_TIME is still true and on
                            // Android 8 or later. Every other case uses startService.
                            if (SettingsKt.getBooleanPref(activity, "FIRST_TIME", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                activity.startForegroundService(
                                    serviceIntent
                                )
                            } else {
                                activity.startService(serviceIntent)
                            }
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
        }
    }

    fun configureRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A 72000-second minimum interval allows at most one real fetch per twenty hours. Other
        // calls are served from the cache.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(72000L)
            .setFetchTimeoutInSeconds(72000L)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // These defaults answer reads until a fetch is activated. fetchAndActivate's listener is
        // empty, so fetched values reach only readers that look them up after activation.
        val defaults: MutableMap<String, Any> = HashMap()
        defaults["full_ads_max"] = 5
        defaults["photo_host"] = "media.example"
        defaults["full_ads_load"] = 2
        defaults["show_splash_ads"] = true
        remoteConfig.setDefaultsAsync(defaults)
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { }
    }

    // Check if the activity was started with a specific action
    fun handleIntentAction(intent: Intent?) {
        try {
            if (intent != null && intent.action != null) {
                val action = intent.action
                // Both actions hand off to helper classes inside lifecycle coroutines, so the work
                // is cancelled if the activity is destroyed first. Any other action is left alone
                // apart from the reset below.
                if (action == "ACTION_SHOW_NEW") {
                    lifecycleScope.launch {
                        DeferredLauncher(this@HomeActivity)
                    }
                } else if (action == "ACTION_SHOW_FRIDAY") {
                    lifecycleScope.launch {
                        AlbumNavigationLauncher(this@HomeActivity)
                    }
                }
                // The action is overwritten after dispatch, so handling the same Intent object
                // again matches neither action.
                intent.action = ""
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Opens the app's notification settings in the system settings
    fun openNotificationSettings() {
        val intent: Intent
        // Android 8 and later has a screen for an app's notification settings. Older versions fall
        // back to the app-details screen, addressed by a package: URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // For Android 8 and above
            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, this.packageName)
        } else {
            // For older versions
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", this.packageName, null))
        }
        // Start the activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    // Sends a feedback report using the specified feedback string
    fun sendFeedbackReport(feedbackText: String?) {
        try {
            // The report body is the user's text, four blank lines, a dashed separator and then
            // the app info. Sending runs on Dispatchers.IO in lifecycleScope, so it stops if the
            // activity is destroyed.
            val stringBuilder = StringBuilder()
            stringBuilder.append(feedbackText)
            stringBuilder.append("\n\n\n\n")
            stringBuilder.append("--------------------\n")
            val appInfoContext = this.applicationContext
            if (appInfoContext != null) {
                val appInfo = SettingsKt.buildAppInfo(appInfoContext)
                stringBuilder.append(appInfo)
            }
            lifecycleScope.launch(Dispatchers.IO) {
                FeedbackEmailSender(this@HomeActivity, stringBuilder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateSettingsBadge() {
        // Two separate conditions, a pending friend invite or disabled notifications, each add the
        // same badge on the settings tab. clearNumber keeps it a plain dot. This method only ever
        // adds the badge, never removes it.
        val shouldShowBadge = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("show_invite_f", false)
                && !SettingsKt.isFriendInvited(this)
        if (shouldShowBadge) {
            val badge = binding.bottomNav.getOrCreateBadge(R.id.settingsFragment)
            badge.backgroundColor = ContextCompat.getColor(this, R.color.newTagColor)
            badge.clearNumber()
        }
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val show = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    && !notificationManager.areNotificationsEnabled()
            if (show) {
                val badge = binding.bottomNav.getOrCreateBadge(R.id.settingsFragment)
                badge.backgroundColor = ContextCompat.getColor(applicationContext, R.color.newTagColor)
                badge.clearNumber()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    // Shows a feedback dialog with an EditText
    fun showFeedbackDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.hint = getString(R.string.how_to_help)
        builder.setView(editText)
        builder.setIcon(R.drawable.baseline_email_24)
        builder.setMessage(getText(R.string.send_a_message))
        builder.setPositiveButton(R.string.dialog_send) { dialog, which ->
            val feedbackText = editText.text.toString().trim { it <= ' ' }
            sendFeedbackReport(feedbackText)
        }
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which -> }
        val alertDialog = builder.create()
        alertDialog.show()
        // Focus is requested after show(), once the EditText is attached to the dialog's window.
        editText.requestFocus()
    }

    // Shows a dialog explaining the reasons for notification permission
    fun showNotificationPermissionDialog() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_ask_notification, null)
        val builder = MaterialAlertDialogBuilder(this)
        // Not cancelable, so the dialog closes only through its two buttons. "No thanks" just
        // dismisses it, while OK goes to PermissionDialogHandler with code 1.
        builder.setCancelable(false)
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.ok, PermissionDialogHandler(this, 1))
        builder.setNegativeButton(R.string.no_thanks) { dialogInterface, i -> }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    fun showNotificationRationaleDialog() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_ask_notification2, null)
        // Same pattern as the permission dialog but with its own theme overlay and layout. Both
        // buttons go through PermissionDialogHandler, with codes 2 and 3.
        val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog3)
        builder.setCancelable(false)
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.enable_notification_button, PermissionDialogHandler(this, 2))
        builder.setNegativeButton(R.string.no_thanks, PermissionDialogHandler(this, 3))
        val alertDialog = builder.create()
        alertDialog.show()
    }
    // Shows a rating dialog
    fun showRateDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val dialog = builder.create()
        val inflater = LayoutInflater.from(this)
        val rateView = inflater.inflate(R.layout.lib_rate_dialog, null)
        val star1 = rateView.findViewById<StarCheckView>(R.id.rate_star_1)
        val star2 = rateView.findViewById<StarCheckView>(R.id.rate_star_2)
        val star3 = rateView.findViewById<StarCheckView>(R.id.rate_star_3)
        val star4 = rateView.findViewById<StarCheckView>(R.id.rate_star_4)
        val star5 = rateView.findViewById<StarCheckView>(R.id.rate_star_5)
        val rateEmoji = rateView.findViewById<ImageView>(R.id.rate_emoji)
        val btnClose = rateView.findViewById<ImageView>(R.id.rate_close)

        val tvResultTitle = rateView.findViewById<AppCompatTextView>(R.id.rate_result_title)
        val tvResultTip = rateView.findViewById<AppCompatTextView>(R.id.rate_result_tip)
        val tvRateTip = rateView.findViewById<AppCompatTextView>(R.id.rate_tip)
        val btnOk = rateView.findViewById<AppCompatTextView>(R.id.lib_rate_button)
        // The dialog opens showing only the rate tip. The result title and tip are hidden until
        // updateRatingViews reveals them after a star is chosen.
        tvResultTitle.visibility = View.INVISIBLE
        tvResultTip.visibility = View.INVISIBLE
        tvRateTip.visibility = View.VISIBLE
        val stars = listOf(star1, star2, star3, star4, star5)
        dialog.setView(rateView)
        dialog.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
        try {
            // requestFeature must come before the window's content is set, which happens on
            // show(). If it is too late it throws, and the catch lets the dialog open with its
            // default title handling.
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: java.lang.Exception) {
        }
        dialog.setCancelable(false)
        dialog.show()

        // Transparent background and full width are set after show(), once the dialog's window
        // exists, so the custom layout's own shape shows through.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lifecycleScope.launch(Dispatchers.Main) {
            // Held in the coroutine and captured by the star listeners. The third star, index 2,
            // sets it to 3. The OK listener reads it at click time: only 5 opens the store, and
            // any other value, including 0 when no star was picked, opens the feedback dialog.
            var currentRate = 0
            btnClose.setOnClickListener { dialog.dismiss() }
            stars.forEachIndexed { index, star ->
                star.setOnClickListener {
                    currentRate = index + 1
                    updateRatingViews(currentRate, rateEmoji, btnOk, tvRateTip, tvResultTip, tvResultTitle)
                }
            }
            btnOk.setOnClickListener {
                dialog.dismiss()
                if (currentRate == 5) openPlayStore() else showFeedbackDialog()
            }
            // After the intro the stars, the close icon and the button get the listeners that
            // keep the rating and save the rated state.
            starAnimationCoroutine(listOf(star1, star2, star3, star4), btnOk, star5, btnClose, star1, star2, star3,
                star4, dialog, this@HomeActivity, RatingState(), tvRateTip, tvResultTitle, tvResultTip, rateEmoji)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set the status bar color for older SDKs
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On versions below Android 6 the status bar is painted black.
            this.window.statusBarColor = android.graphics.Color.BLACK
        }
        // Log the "First Time" value
        val firstTime = SettingsKt.getBooleanPref(this, "FIRST_TIME", true).toString()
        try {
            // Records the first-run flag in Crashlytics logs before the rest of startup.
            FirebaseCrashlytics.getInstance().log("First Time: $firstTime")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Install the splash screen
        installSplashScreen()
        // Configure remote configuration settings
        configureRemoteConfig()
        super.onCreate(savedInstanceState)
        val context = this.applicationContext
        if (context != null) {
            this.lifecycleScope.launch {
                // Runs in a coroutine, so the sync check happens after the current onCreate work
                // and not in its middle.
                startSyncIfNeeded(this@HomeActivity)
            }
        }
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Bottom Navigation Setup
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The cast assumes the nav host fragment exists in the inflated layout. setContentView
        // must run first, or findFragmentById returns null and the cast throws.
        navController = navHostFragment.navController as NavHostController
        val bottomNav = binding.bottomNav
        bottomNav.setupWithNavController(navController)
        navController.addOnDestinationChangedListener(NavDestinationListener(this))
        // The check uses connected == false, so only an explicit false shows the dialog. Null and
        // true do nothing.
        settingsViewModel.value.isConnected?.observe(this) { connected ->
            if (connected == false) {
                showNoConnectionDialog(this)
            }
        }
        gatherConsent()
        lifecycleScope.launch(Dispatchers.IO) {
            FirstRunSetup(this@HomeActivity)
        }
        // Deep-link actions are handled only for normal launches. A pick or get-content launch
        // skips them, the same filter that onNewIntent and startSyncIfNeeded use.
        if (intent.action != Intent.ACTION_PICK && intent.action != Intent.ACTION_GET_CONTENT) {
            handleIntentAction(intent)
        }
    }

    override fun onDestroy() {
        // The banner is destroyed and the session cache cleared before logging the FullAds event.
        // The event carries the full-screen ad count and whether a full-screen ad is still held.
        adView?.destroy()
        SessionCache.clear()
        val clicks =  AdState.fullAdsCount
        val isLoaded = AdState.fullScreenAd != null
        val params = bundleOf("clicks" to clicks, "isLoaded" to isLoaded)
        try {
            FirebaseAnalytics.getInstance(this).logEvent("FullAds", params)
        } catch (e: java.lang.Exception) {
        }
        super.onDestroy()
    }

    // Check the notification permission and ask for it if needed
    fun handleNotificationPermission() {
        // From Android 13 the runtime permission decides. If it is missing, the explanation dialog
        // is shown. If it is granted, the settings badge is removed and then rebuilt, so only the
        // invite badge can come back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    showNotificationPermissionDialog()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else
            // Permission granted
            try {
                binding.bottomNav.removeBadge(R.id.settingsFragment)
                updateSettingsBadge()
            } catch (e: java.lang.Exception) {
            }
        } else {
            try {
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Before Android 13 there is no runtime permission, so disabled notifications are
                // detected through areNotificationsEnabled, which exists from Android 7. Below
                // that, nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!notificationManager.areNotificationsEnabled()) {
                        showNotificationPermissionDialog()
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    // Set up and display a banner ad
    fun setupBannerAd() {
        val bannerView = AdView(this)
        adView = bannerView
        val adsPanel = binding.adsPanel
        adsPanel.addView(bannerView)
        // Choose the ad unit based on the device's RAM size and SDK version
        val ramSizeMb = (SettingsKt.getLongPref(this, "RAM_SIZE_MB", 512L) * 15).toInt()
        val minSize = 5000
        val maxSize = 40000
        val clampedSize = when {
            ramSizeMb < minSize -> minSize
            ramSizeMb > maxSize -> maxSize
            else -> ramSizeMb
        }
        val useHighResAdUnit = (clampedSize >= maxSize) &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        val adUnitId = if (useHighResAdUnit)
            R.string.banner_ad_unit_id33
        else
            R.string.banner_ad_unit_low
        adView?.adUnitId = (getString(adUnitId))
        val adRequest = AdRequest.Builder().build()
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val density = displayMetrics.density
        var adWidthPixels = adsPanel.width.toFloat()
        // Before layout the panel's width is 0, so the full display width is used instead.
        if (adWidthPixels == 0.0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75 gives
        // 392 dp after truncation.
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView?.setAdSize(adSize)
        adView?.adListener = BannerAdListener(this@HomeActivity)
        try {
            adView?.loadAd(adRequest)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Initialize the MobileAds SDK
    fun initializeMobileAds() {
        // getAndSet makes this run at most once per activity instance, whether it is reached from
        // consent gathering or from the consent callback.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        try {
            FirebaseCrashlytics.getInstance().log("initializeMobileAdsSdk")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    // Add test devices for development.
        val deviceIds = listOf("690EBB61DEA6E924CEBCBB93910D0770", "7DAA319192D7F9F63ECF31B5B164DC3F", "5835038BCA0BBDADE69AC64AB413656D", "33BE2250B43518CCDA7DE426D04EE231", "A17C9D4774981881F73003EB781C3C44",
        "0883A70FB45D2AA1600F23B13621FC78")
        // The request configuration is applied before MobileAds.initialize, so the listed test
        // devices are in place for the first requests. AdsInitializer receives the initialization
        // result.
        val requestConfiguration = RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build()
        AdSettings.addTestDevice("93a0cba1-63ba-4615-8cab-2853677828d3")
        AdSettings.addTestDevice("a6893647-637f-4cb1-9a56-68ff2a08b411")
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(applicationContext, AdsInitializer(this@HomeActivity))
    }

    fun gatherConsent() {
        // Gather the user's ad consent.
        consentManager = ConsentManager.getInstance(applicationContext)
        val consentCallback = ConsentCallback(this)
        ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("510788FCF8758B01E25E0EDCD6386DDB")
            .build()
        val params = ConsentRequestParameters.Builder().build()
        // The consent update is asynchronous. Both its success path, after a form shown only when
        // required, and its error path end in onConsentGathered.
        consentManager.consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { formError ->
                    consentCallback.onConsentGathered(formError)
                }
            },
            { requestConsentError ->
                consentCallback.onConsentGathered(requestConsentError)
            }
        )
        // Checked right away, without waiting for the update above, so consent stored from an
        // earlier session lets ads start at once. Without it, the ads view model is told ads are
        // unavailable, and the callback decides later.
        if (consentManager.consentInformation.canRequestAds()) {
            if (SettingsKt.isAppInForeground(this)) {
                initializeMobileAds()
            }
            return
        }
        consentViewModel.value.onAdsUnavailable()
    }

    override fun onAdClosed() {

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val activity = this
        // setIntent makes later getIntent calls return the new intent, so the action check and
        // handleIntentAction see the new action.
        activity.setIntent(intent)
        if (activity.intent.action != Intent.ACTION_PICK && this.intent.action != Intent.ACTION_GET_CONTENT) {
            handleIntentAction(activity.intent)
        }
    }
    override fun onPause() {
        // Pauses and resumes the banner with the activity, so it does not run while the screen is
        // in the background.
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    companion object {
        /** The forms in which the rate dialog's listeners call [updateRatingViews] and [openPlayStore]. */
        @JvmStatic
        fun updateRatingViews(activity: HomeActivity, rate: Int, rateEmoji: ImageView, btnOk: AppCompatTextView,
                              tvRateTip: AppCompatTextView, textResultTip: AppCompatTextView,
                              textResultTitle: AppCompatTextView) =
            activity.updateRatingViews(rate, rateEmoji, btnOk, tvRateTip, textResultTip, textResultTitle)

        /**
         * Static form of openPlayStore for callers that hold only the activity.
         */
        @JvmStatic
        fun openMarket(activity: HomeActivity) = activity.openPlayStore()

        /** An update that failed for want of a connection ends in the no-connection dialog. */
        @JvmStatic
        fun handleUpdateError(activity: HomeActivity) = activity.showNoConnectionDialog(activity)
    }
}
