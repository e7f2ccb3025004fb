/*
 * Binds a list of NewsModel items to rows built from the news_row layout, each showing a date, a
 * headline and a remote icon loaded through a shared Volley ImageLoader. Counts and items come
 * straight from the list reference given to the constructor. getView inflates a row only when no
 * view is offered for reuse, and stores the row's looked-up children as a HospitalHolder in the
 * view's tag.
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

public class NewsDataAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<NewsModel> newsModelArrayList;
    /**
     * Passed to each NetworkImageView so icons are fetched and cached through one shared loader.
     */
    ImageLoader imageLoader;
    public NewsDataAdapter(Context context, ArrayList<NewsModel> newsModels,ImageLoader imageLoader){
        this.context=context;
        this.newsModelArrayList=newsModels;
        // Made once here so getView does not have to look up an inflater for each row.
        this.layoutInflater=LayoutInflater.from(context);
        this.imageLoader=imageLoader;
    }

    @Override
    public int getCount() {
        return newsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HospitalHolder hospitalHolder;

        // Read before the view is prepared, so an index outside the list throws from
        // ArrayList.get.
        NewsModel newsModel = newsModelArrayList.get(position);
        if (convertView == null) {
            hospitalHolder = new HospitalHolder();
            // Inflated without attaching, because the list view adds the returned row to parent
            // itself.
            convertView = layoutInflater.inflate(R.layout.news_row, parent, false);
            hospitalHolder.date = (TextView) convertView.findViewById(R.id.newsdate);
            hospitalHolder.news = (TextView) convertView.findViewById(R.id.newsHeader);
            hospitalHolder.networkImageView=(NetworkImageView) convertView.findViewById(R.id.newImageView);
            // A recycled view brings this holder back through getTag, which avoids calling
            // findViewById again.
            convertView.setTag(hospitalHolder);
        } else {
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }
        // For a null entry nothing is set, so a reused row keeps the date, headline and icon it
        // showed last.
        if (newsModel!= null) {

            hospitalHolder.date.setText(newsModel.getOnDate());
            hospitalHolder.news.setText(newsModel.getNewsHead());
            // Setting the URL on every bind replaces the image request left over from this view's
            // earlier item.
            hospitalHolder.networkImageView.setImageUrl(newsModel.getNewsIcon(),imageLoader);

        }

        return convertView;
    }

   public static class HospitalHolder {
         TextView news,date;
        NetworkImageView networkImageView;
    }
}
