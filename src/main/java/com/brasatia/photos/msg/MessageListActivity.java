/*
 * Lists stored messages and opens one for preview when tapped. onCreate loads the messages from
 * MessageStore once and binds them to a MessageAdapter. A tap marks that message read with status
 * "1" in both the store and the in-memory list, refreshes the list, and starts
 * MessagePreviewActivity with the message id in the "msg" extra.
 */
package com.brasatia.photos.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasatia.photos.R;
import com.brasatia.photos.adapters.MessageAdapter;
import com.brasatia.photos.data.MsgModel;
import com.brasatia.photos.frg.FragmentHost;
import com.brasatia.photos.db.MessageStore;
import com.brasatia.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends AppCompatActivity implements FragmentHost.MessageCallback {
	
	Context context;
	/**
	 * Loaded once in onCreate; it is the same list the adapter shows and the click handler
	 * updates.
	 */
	List<MsgModel> messages;
	ListView listView;

	@Override
	public final void onMessageError(int code, String message) {
		
		// Only the code is logged; message is not used.
		AppUtils.logEvent("Message", code);
		
	}
	
	/**
	 * An exception from the default back handling is only printed, and finish is called either way
	 * so the screen still closes.
	 */
	@Override
	public void onBackPressed() {
		
		try {
			
            super.onBackPressed();
            
        } catch (Exception ex) {

            ex.printStackTrace();
        }
		
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        
        AppUtils.currentContext = this;
    	AppUtils.trackScreen("MESSAGES_LIST",getApplication());
    	
        setContentView(R.layout.activity_message_list);
        
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        listView = this.findViewById(R.id.msgs_list);
        
        toolbar.setTitle(this.getString(R.string.notifications));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	finish();
            }
        });
        
        AppUtils.styleToolbar(this, toolbar);
		
		// Read only here, so messages added to the store later appear only when the screen is
		// created again.
		messages = MessageStore.getMessages(context); 
		
		setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        final MessageAdapter adapter = new MessageAdapter(context,messages);
        
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
      	  @Override
      	  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
      		  
      		  MessageStore.setStatus(context,messages.get(position).id,"1");
      		  // The in-memory copy is set to match the store so the list can show the new status
      		  // without reloading.
      		  messages.get(position).status="1";
      		  
      		  // The cast holds only when MessageStore returned an ArrayList; the adapter then
      		  // points at the updated list.
      		  adapter.items = (ArrayList<MsgModel>) messages;
      		  
      		  AppUtils.log(messages.get(position).title);
      		  adapter.notifyDataSetChanged();
      		  
      		  try {
      			
                  Intent intent = new Intent(MessageListActivity.this, MessagePreviewActivity.class);
                  
                  // The preview reads this back with getStringExtra, so it finds the id only when
                  // id is a String.
                  intent.putExtra("msg", messages.get(position).id);
                  
                  startActivity(intent);
                  
              } catch (Exception ex) {

              	ex.printStackTrace();
              }
      		  
      		  
      	  }
        });
	}
	
    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
}
