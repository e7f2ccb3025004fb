/*
 * Shows a list of NotificationData, with the text of each item in one row. filteredData swaps in a
 * different list and asks the list view to redraw, and after that getCount, getItem and getView
 * all read the new list. Rows are inflated only when no view is offered for reuse. The row's
 * TextView is kept in a NotificationHolder in the view's tag.
 */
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

public class NotificationAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<NotificationData> notificationArrayList;
    private double latitude,longitude;

    /**
     * Only the context and the list are kept; the inflater is made once here for every later
     * getView call.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationData> notificationArrayList,double latitude,double longitude) {
        this.context = context;
        this.notificationArrayList=notificationArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the shown list with the filtered one and requests a redraw.
     */
    public void filteredData(ArrayList<NotificationData> arrayList){
        // Only the reference is swapped. The earlier list itself is not changed, and neither is
        // the one passed in.
        notificationArrayList=arrayList;
        // Makes the attached list view call getCount and getView again, so the new list shows at
        // once.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder notificationHolder;

        // Fetched first, so a position beyond the current list, for example after a shorter
        // filtered list is set, throws from ArrayList.get.
        NotificationData notificationData= notificationArrayList.get(position);
        if (convertView == null) {
            notificationHolder = new NotificationHolder();
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = layoutInflater.inflate(R.layout.custom_notification_list, parent, false);
            notificationHolder.notifications = (TextView) convertView.findViewById(R.id.tvNotification);
            convertView.setTag(notificationHolder);
        } else {
            notificationHolder = (NotificationHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing the text of its earlier item.
        if (notificationData!= null) {

            notificationHolder.notifications.setText(notificationData.getNotifications());

        }

        return convertView;
    }
    public static class NotificationHolder {
        TextView notifications;
    }

}
