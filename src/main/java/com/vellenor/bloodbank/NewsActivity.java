/*
 * Loads a news list from the server when the screen opens and opens a detail screen for a tapped
 * item. fetchNewsData sends a NEWS_LIST request. handleNetworkEvent stores the returned list and
 * hands it, with the shared image loader, to NewsDataAdapter. The click listener indexes that same
 * stored list, so a tapped row maps to the right entry only because one list backs both the
 * adapter and the listener.
 */
package com.vellenor.bloodbank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.vellenor.bloodbank.adapters.NewsDataAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.NewsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends BaseActivity {
    private ArrayList<NewsModel> newsDatas;
    ListView lvNewList;

    /**
     * Set only on a SUCCESS reply. It is the list behind the adapter and the one the click handler
     * reads.
     */
    ArrayList<NewsModel> newsDataModelArrayList;
    String newsApp, newsType;
    ImageLoader imageLoader;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvNewList = (ListView) findViewById(R.id.lvNewsList);
        // Fetched once and reused by the adapter to load item images.
        imageLoader = networkController.getImageLoader();
        fetchNewsData();
        lvNewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built on this list, so it is a valid index. Rows
                // exist only after a successful reply has filled the list.
                NewsModel newsModel = newsDataModelArrayList.get(position);
                Intent intent = new Intent(NewsActivity.this,NewsDeatilDataActivity.class);
                intent.putExtra("NewsData",newsModel);
                startActivity(intent);
            }
        });
    }

    private void fetchNewsData() {
        if (ConnectionDetector.checkConnection(this)) {
            // 326: news list
            ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.NEWS_LIST);
            HashMap<String, String> hashMap = new HashMap<>();
            // The filter values are fixed: every request asks for newsType "NEWS" and newsApp
            // "NHP".
            hashMap.put("newsType", "NEWS");
            hashMap.put("newsApp", "NHP");
            esLoginRequest.requestMap = hashMap;
            networkController.sendNetworkRequest(esLoginRequest);
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    @Override
    public void handleNetworkEvent(int which, ESNetworkResponse esNetworkResponse) {
        switch (which) {
            case NetworkEventType.NEWS_LIST:
                // Codes other than SUCCESS and FAILURE, such as NODATA, change nothing. No adapter
                // is set and no dialog appears, so the list stays empty.
                if (esNetworkResponse.responseCode == ResponseCode.SUCCESS) {
                    newsDataModelArrayList = esNetworkResponse.newsDataModelArrayList;
                    NewsDataAdapter newsDataAdapter = new NewsDataAdapter(NewsActivity.this, newsDataModelArrayList, imageLoader);
                    lvNewList.setAdapter(newsDataAdapter);
                }
                if (esNetworkResponse.responseCode == ResponseCode.FAILURE) {
                    failureSweetDialg("Failure", esNetworkResponse.responseMessage);
                }
                break;
        }
    }

    /**
     * The up arrow behaves like back and is reported as handled. Other items fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean goback = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            goback = true;
        }
        return goback ? goback :  super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
