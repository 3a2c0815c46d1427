/*
 * Hosts the settings screen. onCreate sets the layout, records a screen view, styles the toolbar
 * and installs it as the action bar with an up arrow, then places a SettingsFragment in the
 * container under the "prefs" tag.
 */
package com.brasatia.photos;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasatia.photos.frg.SettingsFragment;
import com.brasatia.photos.util.AppUtils;

public class PrefActivity extends AppCompatActivity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_prefs);

		AppUtils.trackScreen("SETTINGS",getApplication());

		Toolbar toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitle(getString(R.string.action_settings));
        toolbar.setSubtitle("");
        AppUtils.styleToolbar(this, toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line before, so the two calls must stay in this order.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// replace rather than add, so when onCreate runs again after recreation the restored
		// fragment is swapped out instead of a second one being stacked on top.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment(), "prefs").commit();
        }

		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				// Any exception while clearing the action bar background is printed and ignored,
				// so teardown carries on.
				getDelegate().getSupportActionBar().setBackgroundDrawable(null);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);

		}

	}
