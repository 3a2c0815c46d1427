/*
 * Receives broadcasts, logs the current mobile and wifi state, and when stored items exist, the
 * broadcast has extras, a network is connected and AppUtils allows an update, loads a Tag Manager
 * container. The loaded holder is stored in AppContainer.containerHolder; on success a
 * ContainerListener is attached and the holder refreshed. Each onReceive also saves its context,
 * which updateRunnable later passes to the ConnectionChecker.
 */
package com.brasatia.photos.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.brasatia.photos.R;
import com.brasatia.photos.store.ItemStore;
import com.brasatia.photos.util.AppContainer;
import com.brasatia.photos.util.AppUtils;

import java.util.concurrent.TimeUnit;

public class NetworkManager extends BroadcastReceiver {

	/**
	 * Overwritten on every broadcast and read by updateRunnable, so the runnable uses the latest
	 * received context.
	 */
	Context context = null;
	ConnectionChecker updater = new ConnectionChecker();
	Handler handler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
        this.context = context;
        
        AppUtils.currentContext = this.context;
        
        try {
			
        	NetworkInfo mobileInfo = NetworkUtils.getNetworkInfo(context);
        	// Each log is true only when the info is present, connected and of that type.
        	AppUtils.log("Mobile Connection: "+Boolean.toString(mobileInfo != null && mobileInfo.isConnected()
        			&& mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE));
        	NetworkInfo wifiInfo = NetworkUtils.getNetworkInfo(context);
			AppUtils.log("Wifi Connection: "+Boolean.toString(wifiInfo != null && wifiInfo.isConnected()
					&& wifiInfo.getType() == ConnectivityManager.TYPE_WIFI));
			
			// With no stored items nothing further happens and the exit log is skipped.
			int count = ItemStore.getItems(this.context).size();
			
			if(count == 0) {
				
				return;
			}
			
			Bundle extras = intent.getExtras();
	        // Broadcasts without extras skip the network check and container load.
	        if(extras != null) {
			
	        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
	        
	        if(activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
	        	
				// A value below 1 from getTimeSinceLastUpdate means it is too soon, and this
				// returns before any container load.
				if(AppUtils.getTimeSinceLastUpdate(this.context) < 1) {
					
					AppUtils.log("Not time for update");
					return;
				}
				
				final TagManager tagManager = TagManager.getInstance(this.context);
				com.google.android.gms.common.api.PendingResult<ContainerHolder> pendingResult;
				
				try {
					
					// load the Tag Manager container, preferring a saved version over the default
					pendingResult = tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.gtm_default);
					
				} catch (Exception ex) {

					ex.printStackTrace();
					// A null result marks a failed load so the callback is never set.
					pendingResult = null;
				}
				
				if (pendingResult != null)  {
					
					// The callback is set with a 2000 ms timeout on the pending result.
					pendingResult.setResultCallback(new ResultCallback() {
						
						@Override
						public void onResult(Result container) {
							
							ContainerHolder containerHolder = (ContainerHolder) container;
							
							try {
								
								AppUtils.log("onResult loading container");
								
				        		// The holder is stored globally before the status check, so a
				        		// failed holder is kept too.
				        		AppContainer.containerHolder = containerHolder;
				        		
				        		containerHolder.getContainer();
				
				        		if(!containerHolder.getStatus().isSuccess()) {
				
				        			AppUtils.log("failure loading container");
				        			// Returning here ends onResult, so a failed load gets neither
				        			// the listener nor the refresh below.
				        			return;
				                }
				        		
				        		// The listener is attached only to a holder whose status reported
				        		// success.
				        		containerHolder.setContainerAvailableListener(new ContainerListener()); 
				
							} catch (Exception ex) {
							    
								ex.printStackTrace();
							}
							
				        	try {
				        		
				            	// In its own try so a refresh failure is printed without affecting
				            	// the rest; it also runs after an exception above, using whatever
				            	// holder AppContainer then holds.
				            	AppContainer.containerHolder.refresh();
				            	
							} catch (Exception ex) {
							    
								ex.printStackTrace();
							}
						}
					}, 2000, TimeUnit.MILLISECONDS);
				}
				
	        }
	        }
	        
		} catch (Exception ex) {
		    
			// Every exception is printed and swallowed, so the receiver never throws; the exit log
			// below runs except after the early returns.
			ex.printStackTrace();
		}
        
        AppUtils.log("Exit Network Manager");
	}

	/**
	 * Calls the checker's update with the context saved by the most recent onReceive.
	 */
	Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
        	
        	updater.update(context);	
        }
    };
}
