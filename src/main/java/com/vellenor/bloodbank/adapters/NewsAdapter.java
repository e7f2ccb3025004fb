/*
 * Feeds a list view with news rows, one row per NewsModel, each showing a headline, a date and an
 * icon fetched from a URL. The adapter keeps the caller's list itself, not a copy, and getCount
 * and getItem read straight from it. getView inflates the custom_notification_list layout only
 * when the list offers no view to reuse. It stores the row's child views in a NewsHolder kept as
 * the view's tag, and reads them back from the tag when a view is recycled.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.NewsModel;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<NewsModel> newsArrayList;
    /**
     * Volley loader given to every row's NetworkImageView, which uses it to fetch and cache the
     * icons.
     */
    ImageLoader imageLoader;

    public NewsAdapter(Context context, ArrayList<NewsModel> newsArrayList, ImageLoader imageLoader) {
        this.context = context;
        this.newsArrayList = newsArrayList;
        this.imageLoader = imageLoader;

        // Made once here so getView does not have to look up an inflater for each row.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return newsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder newsHolder;

        // Read before any view work, so a position outside the list throws from ArrayList.get.
        NewsModel newsModel = newsArrayList.get(position);
        if (convertView == null) {
            newsHolder = new NewsHolder();
            // attachToRoot is false because the list view adds the returned row to parent itself.
            convertView = layoutInflater.inflate(R.layout.custom_notification_list, parent, false);
            newsHolder.news = (TextView) convertView.findViewById(R.id.newsHeader);
            newsHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.newImageView);
            newsHolder.date=(TextView)convertView.findViewById(R.id.newsdate);
            // The holder travels with the view, so a recycled convertView brings its found
            // children along.
            convertView.setTag(newsHolder);
        } else {
            newsHolder = (NewsHolder) convertView.getTag();
        }
        // A null entry sets nothing, so a recycled row keeps the text and icon of the item it
        // showed last.
        if (newsModel != null) {
            newsHolder.news.setText(newsModel.getNewsHead());
            // Setting the URL on every bind replaces the image request of whatever item this view
            // showed before.
            newsHolder.imageView.setImageUrl(newsModel.getNewsIcon(), imageLoader);
            newsHolder.date.setText(newsModel.getOnDate());

        }
        return convertView;
    }

    public static class NewsHolder {

        TextView news;
        NetworkImageView imageView;
        TextView date;
    }
}
