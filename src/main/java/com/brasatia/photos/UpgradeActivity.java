/*
 * Shows an upgrade prompt from the activity_upgrade layout, with its message text taken from the
 * UPDATE_MESSAGE preference. onCreate colours the status bar by API level, applies custom fonts,
 * wires a button that opens the app's store page and a cancel button, then slides the image and
 * title in through animateIn. The update check is recorded through AppUtils.markChecked with the
 * "check_update" key on cancel and again in onDestroy, so leaving with back also records it.
 */
package com.brasatia.photos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;

/**
 * Show upgrade dialog
 */
public class UpgradeActivity extends AppCompatActivity {
	Context context=null;
	/**
	 * On API 17 and above, plays the to_top animation only on a view that is still INVISIBLE and
	 * makes it visible when the animation starts. On older versions it simply shows the view. On
	 * newer versions a view that is already VISIBLE or GONE is left as it is.
	 */
	private void animateIn(final View v) {
		Animation anim = AnimationUtils.loadAnimation(UpgradeActivity.this, R.anim.to_top);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (v.getVisibility() == View.INVISIBLE) {
				v.startAnimation(anim);
			}

		} else {
			v.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        AppUtils.context = this;


		context=this;

		Window window = this.getWindow();

		// Translucent status is cleared first so the solid colour set below shows. On Lollipop and
		// later, setting a status bar colour needs the system-bar-background flag.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#223c3b"));
		}
		this.setContentView(R.layout.activity_upgrade);
		TextView updateMessage=this.findViewById(R.id.update_msg);
		TextView updateTitle=this.findViewById(R.id.update_title);
		// Each font loads in its own try block, so a missing asset leaves only that view in the
		// default font.
		try {
			Typeface titleFont=Typeface.createFromAsset(getAssets(), "fonts/stc.otf");
			if (updateTitle!=null)
			updateTitle.setTypeface(titleFont);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			Typeface messageFont=Typeface.createFromAsset(getAssets(), "fonts/105.ttf");
			if (updateMessage!=null)
			updateMessage.setTypeface(messageFont);
		}catch (Exception e){
			e.printStackTrace();
		}
		final ImageView imageView = this.findViewById(R.id.imageView);
		// Views may be absent from the layout, so each is null-checked. The message falls back to
		// an empty string when the preference is unset.
		if(updateMessage!=null)
		updateMessage.setText(AppUtils.getPref(this, AppConstants.PrefKey.UPDATE_MESSAGE,""));


		Button playBtn=this.findViewById(R.id.go_to_play_btn);
		if (playBtn!=null)
		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.brasatia.photos"));
				startActivity(intent);
			}
		});
		Button cancelButton=this.findViewById(R.id.update_cancel);
		if (cancelButton!=null)
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.markChecked(context, "check_update");
				UpgradeActivity.this.finish();
			}
		});
		animateIn(imageView);
		animateIn(updateTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_upgrade, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.markChecked(context, "check_update");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
