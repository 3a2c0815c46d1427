/*
 * Shows a help page whose HTML is read from a file under the app's external help folder, naming
 * the file and title by the "key" and "title" intent extras. onCreate reads the file with
 * readHelpFile, sets up and colours the toolbar, and loads the text into the WebView. A floating
 * button opens a dialog that sends typed feedback through AppUtils.sendFeedback.
 */
package com.brasatia.photos.help;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brasatia.photos.R;
import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class HelpPageActivity extends AppCompatActivity {
	
	/**
	 * Builds the path as the help folder plus the given name, so "intro.html" becomes
	 * ".../help/intro.html", and reads it line by line. Returns null when the name resolves
	 * outside the folder or when anything throws, including a missing file; a null name becomes
	 * the literal text "null" in the path.
	 */
	private static String readHelpFile(String file) {

		try {
			String path=Environment.getExternalStorageDirectory() + "/Android/data/com.brasatia.photos/help/";
			File base = new File(path);
			path = path + file;
			File f=new File(path);
			// Comparing canonical paths catches names like "../other.txt", which resolve above the
			// help folder; the added separator stops a sibling folder whose name merely begins
			// with "help" from passing.
			if (!f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
				AppUtils.logError("Help file outside help folder: " + file);
				return null;
			}
			StringBuilder sb = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new FileReader(f))) {
			String line;
            while ((line = br 
                    .readLine()) != null) {
                // Each line gets "\n" back because readLine strips it, so the result ends with a
                // newline even if the file did not.
                sb.append(line+"\n");
            }
			}
            
            return sb.toString();
			
		} catch (Exception ex) {
			
			AppUtils.logError(ex.getMessage());
			return null;
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_page);
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        
        setSupportActionBar(toolbar);
        
        String file = this.getIntent().getStringExtra("key");
        String title = this.getIntent().getStringExtra("title");
        
        // Null when the file was rejected or could not be read; the value goes unchanged to the
        // log and the WebView below.
        String data = readHelpFile(file);
        AppUtils.log(data);
        
        toolbar.setTitle(title);
         
        setTitle(title);
        
        try {
            AppUtils.currentContext = this;
            // The screen name joins the help constant and the file name with "_"; any failure here
            // is only printed so the page still builds.
            AppUtils.trackScreen(AppConstants.Screen.HELP+"_"+file,getApplication());

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        
        // Works only because setSupportActionBar ran above; without it there is no support action
        // bar to enable the up arrow on.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        AppBarLayout appbar = this.findViewById(R.id.app_bar);
		
		// The user's "bg_color" preference wins, falling back to the primary colour resource when
		// unset.
		int titleBackground = AppUtils.getPrefInt(this,"bg_color",this.getResources().getColor(R.color.primary));
		
		AppUtils.styleToolbar(this, null);
		// The app bar colour is applied after styleToolbar, so this background is set last.
		appbar.setBackgroundColor(titleBackground);
		
		WebView webView = findViewById(R.id.webView);
		
		webView.loadData(data, "text/html", null);
		
		FloatingActionButton fab = this.findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(HelpPageActivity.this);
			    
			    builder.setTitle("راسلنا");
			    
			    builder.setIcon(R.drawable.ic_action_mail);
			    
			    final EditText text = new EditText(HelpPageActivity.this);
			    text.setHint("أكتب هنا");
			    text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			    
			    builder.setView(text);
			    
			    // Set up the buttons
			    builder.setPositiveButton("إرسال", new DialogInterface.OnClickListener() { 
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            
			        	String msg = text.getText().toString();
			        	// An empty box sends nothing; text of only spaces is not empty and is
			        	// still sent.
			        	if(!msg.isEmpty()) {
			        		
			        		AppUtils.sendFeedback(HelpPageActivity.this, msg);
			        	}
			        }
			    });
			    builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.cancel();
			        }
			    });
			    
			    builder.show();
				
			}
		});
      
    }

}
