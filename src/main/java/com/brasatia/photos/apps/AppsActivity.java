/*
 * Lists other apps fetched as JSON. onCreate sets up the toolbar and starts LoadAppsTask, which
 * shows a centred loading popup, downloads and parses the "apps" array in the background, then
 * dismisses the popup and fills the ListView. The popupWindow field is shared by the task and by
 * onDestroy, which dismisses it if the activity goes away first. If the fetch returns null,
 * parsing fails or the array is empty, the count is 0 and the list gets no adapter.
 */
package com.brasatia.photos.apps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brasatia.photos.R;
import com.brasatia.photos.adapters.AppsAdapter;
import com.brasatia.photos.data.AppsModel;
import com.brasatia.photos.net.JsonFetcher;
import com.brasatia.photos.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List apps
 */
public class AppsActivity extends AppCompatActivity {
    ListView appsList;
    Context context;
    PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_apps);

        // Screen tracking is wrapped so an analytics failure cannot stop the screen from opening.
        try {
            AppUtils.trackScreen("APPS", getApplication());
        }catch (Exception e){
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.tool_bar);
        appsList = findViewById(R.id.apps_list);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle(getString(R.string.more_apps_subtitle));

        AppUtils.styleToolbar(this, toolbar);

        // The task starts last, after the toolbar and appsList are set, because onPostExecute puts
        // the adapter on appsList.
        new LoadAppsTask().execute();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing while the list loads goes with the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        try {
            getDelegate().getSupportActionBar().setBackgroundDrawable(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final class LoadAppsTask extends AsyncTask<Object, Object, Integer> {
        List<AppsModel> apps = null;


        /**
         * Runs on the background thread. It resets apps to a new list, then adds one model per
         * array element built from five required string keys. A missing key throws, and the catch
         * sets count to 0, so no partial list is shown even though apps may already hold earlier
         * items. For example, three valid entries give count 3, but if the third lacks "title" the
         * count becomes 0.
         */
        private Integer loadApps() {

            // The source URL can be overridden through the "more_apps_url" preference.
            String url = AppUtils.getPref(context, "more_apps_url", "http://storage.example/json/more_apps.json");
            int count = 0;

            try {

                apps = new ArrayList<AppsModel>();
                JSONObject jsonObject = JsonFetcher.fetch(url);
                if (jsonObject == null) {

                    return count;
                }

                JSONArray jsonArray = jsonObject.getJSONArray("apps");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentObj = jsonArray.getJSONObject(i);
                    AppsModel appsModel = new AppsModel();
                    appsModel.id = currentObj.getString("id");
                    appsModel.desc = currentObj.getString("desc");
                    appsModel.appUrl = currentObj.getString("app_url");
                    appsModel.logoUrl = currentObj.getString("logo_url");
                    appsModel.title = currentObj.getString("title");
                    apps.add(appsModel);
                    count++;
                }


            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }

            return count;

        }


        @Override
        protected Integer doInBackground(Object... params) {

            return loadApps();

        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);

            try {
                // dismiss is guarded because popupWindow stays null if creating it in onPreExecute
                // failed.
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a positive count builds the adapter. On 0 the popup is still dismissed above
            // and the list stays empty.
            if (count > 0) {
                try {
                    AppsAdapter adapter = new AppsAdapter(context, apps);
                    appsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.pop_window, null);
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                // Showing is posted to the apps_main view, so it runs later on the UI thread
                // instead of during onCreate, before the view is attached to a window.
                findViewById(R.id.apps_main).post(new Runnable() {
                    public void run() {
                        popupWindow.showAtLocation((View) findViewById(R.id.apps_main), Gravity.CENTER, 0, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
