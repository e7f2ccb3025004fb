package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.NotificationData;

import java.util.ArrayList;

/**
 * List adapter showing one notification text per row. The latitude and longitude parameters are
 * accepted but not stored.
 */
public class NotificationAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<NotificationData> notificationArrayList;
    private double latitude,longitude;

    public NotificationAdapter(Context context, ArrayList<NotificationData> hospitalArrayList,double latitude,double longitude) {
        this.context = context;
        this.notificationArrayList=hospitalArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the shown list with the filtered one and requests a redraw.
     */
    public void filteredData(ArrayList<NotificationData> arrayList){
        notificationArrayList=arrayList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return notificationArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder hospitalHolder;

        NotificationData hospitalData= notificationArrayList.get(position);
        if (convertView == null) {
            hospitalHolder = new NotificationHolder();
            // Rows are inflated once, and after that the recycled views carry their holder in the
            // tag.
            convertView = layoutInflater.inflate(R.layout.custom_notification_list, parent, false);
            hospitalHolder.notifications = (TextView) convertView.findViewById(R.id.tvNotification);
            convertView.setTag(hospitalHolder);
        } else {
            hospitalHolder = (NotificationHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's earlier text in place.
        if (hospitalData!= null) {

            hospitalHolder.notifications.setText(hospitalData.getNotifications());

        }

        return convertView;
    }
    public static class NotificationHolder {
        TextView notifications;
    }

}
