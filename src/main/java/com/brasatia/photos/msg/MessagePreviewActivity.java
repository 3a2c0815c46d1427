/*
 * Shows one stored message with its title, text and date, chosen by the "msg" intent extra or,
 * without it, the first stored message. When an id is given the message is also marked read with
 * status "1". The OK button opens the message's link in a browser when its link flag is "1", then
 * closes the screen.
 */
package com.brasatia.photos.msg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.photos.R;
import com.brasatia.photos.data.MsgModel;
import com.brasatia.photos.db.MessageStore;
import com.brasatia.photos.util.AppUtils;

import java.util.List;

public class MessagePreviewActivity extends AppCompatActivity {
	
	Context context = null;
	MsgModel message = null;
	private List<MsgModel> messages;
	
	
	/**
	 * Opens the address with an ACTION_VIEW intent only when some app can handle it; otherwise
	 * shows a long toast, and any exception is printed rather than thrown.
	 */
	void openUrl(String url) {
		
		try {
			
			Intent browseIntent = new Intent(Intent.ACTION_VIEW);
			browseIntent.setData(Uri.parse(url));
			PackageManager packageManager = getPackageManager();
			
			if (browseIntent.resolveActivity(packageManager) != null) 
			{
				startActivity(browseIntent);
			} else 
			{
				try {
					
					AppUtils.showToast(this.getString(R.string.cannot_open_url), Toast.LENGTH_LONG);
					
				} catch (Exception ex) {

					ex.printStackTrace();
				}
			}
			
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        
        AppUtils.currentContext = context;
    	AppUtils.trackScreen("MESSAGE_PREVIEW",getApplication());
    	
        setContentView(R.layout.activity_message_preview);
        
        // Saves the value 1 under "AppStartType" each time this screen is created.
        AppUtils.savePref("AppStartType",1);
       
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        toolbar.setTitle(this.getString(R.string.app_name));
        
        AppUtils.styleToolbar(this, toolbar);
        
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        Button btnOk = findViewById(R.id.msg_button_ok);
        
        // Set by MessageListActivity when a message is tapped; absent when this screen is started
        // another way.
        String messageId = this.getIntent().getStringExtra("msg");
		
        if(messageId != null) {
			
			messages = MessageStore.getMessages(context); 
			
			// Linear search by id; when nothing matches, message stays null and the views keep
			// their layout text.
			for(MsgModel msg : this.messages) {
				
				if(msg.id.equals(messageId)) {
					
					message = msg;
					break;
				}
			}
			
			try {
				
				// The status is written even when no stored message matched the id.
				MessageStore.setStatus(context,messageId,"1");
				
			} catch (Exception ex) {

				ex.printStackTrace();
			}
			
		} else  {

			messages = MessageStore.getMessages(context); 
			
			// With an empty store message stays null, so nothing is filled in and the OK button
			// just closes.
			if(messages.size() > 0)
				message = messages.get(0);
		}
        
        // The link opens only for a message whose linkFlag is "1"; finish runs in every case, so
        // the screen closes after handing off to the browser.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(message != null) {
            		
            		if(message.linkFlag.equals("1"))
            			openUrl(message.url);
            	}
            	
            	finish();
            }
        });
		
        if(message != null) {
        	
        	TextView msgTitle = findViewById(R.id.msg_title);
    		TextView msgText = findViewById(R.id.msg_text);
    		TextView msgDate = findViewById(R.id.msg_date);
    		
    		msgTitle.setText(message.title);
    		msgText.setText(message.text);
    		msgDate.setText(message.date);
    		
    		// The date colour is derived from the "bg_color" background colour.
        	int dateColor = AppUtils.deriveColor(AppUtils.getPrefInt(context,"bg_color",Color.parseColor("#70c656")));
        	msgText.setTextColor(context.getResources().getColor(R.color.msg_text));
        	msgTitle.setTextColor(Color.BLACK);
        	msgDate.setTextColor(dateColor);
        }
	}
}
