// Placeholder (not the app's screen): lets the sync services name HomeActivity, their notifications' target, until the
// home-screen task moves the first commit's HomeActivity.kt (src/offbuild) here in its place.
package com.brasatia.photos

import androidx.appcompat.app.AppCompatActivity

class HomeActivity : AppCompatActivity()
