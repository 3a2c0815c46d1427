/*
 * Hosts the help screen: it records the screen view, sets up a styled toolbar with an up arrow and
 * the help title, then puts a HelpFragment into the container through the framework fragment
 * manager.
 */
package com.brasatia.photos.help;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasatia.photos.R;
import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;

public class ScreenSlideActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking failures are only printed so the screen still builds.
        try {
            AppUtils.currentContext = this;
            AppUtils.trackScreen(AppConstants.Screen.HELP,getApplication());
            
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        
        setContentView(R.layout.activity_screen_slide2);
        
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        AppUtils.styleToolbar(this, toolbar);
        
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        toolbar.setTitle(this.getString(R.string.action_help));
        setTitle(this.getString(R.string.action_help));

        // The framework fragment manager needs API level 11 or above; on older devices the
        // container is left empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new HelpFragment()).commit();
        }
	}
}
