/*
 * Shows one news item passed from the list screen. The NewsModel in the "NewsData" extra supplies
 * the headline text and an image URL, which NetworkImageView fetches through the shared image
 * loader. The extra must be present, because onCreate reads from it directly.
 */
package com.vellenor.bloodbank;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.vellenor.bloodbank.models.NewsModel;

public class NewsDeatilDataActivity extends BaseActivity {
    NewsModel newsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        newsModel = (NewsModel) getIntent().getSerializableExtra("NewsData");
        TextView news = (TextView)findViewById(R.id.newsname);
        NetworkImageView networkImageView = (NetworkImageView) findViewById(R.id.newsImage);
        ImageLoader imageLoader = networkController.getImageLoader();
        // setImageUrl hands the URL to the view, which requests the image through imageLoader
        // instead of it being downloaded here.
        networkImageView.setImageUrl(newsModel.getNewsIcon(), imageLoader);
        news.setText(newsModel.getNewsHead());
    }

    /**
     * The up arrow behaves like back and is reported as handled.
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
