/*
 * Fills list rows from the notification_row layout with the name and blood group of each
 * NotificationAPIModel. The adapter reads counts and items from the list reference passed in.
 * getView inflates only when no view is offered for reuse and keeps the two TextViews in a
 * HospitalHolder in the view's tag.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.NotificationAPIModel;

import java.util.ArrayList;

public class NotificationDataAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<NotificationAPIModel> notificationAPIModelArrayList;
    public NotificationDataAdapter(Context context, ArrayList<NotificationAPIModel> notificationAPIModels){
        this.context=context;
        this.notificationAPIModelArrayList=notificationAPIModels;
        // Made once so that each call to getView reuses it.
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notificationAPIModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationAPIModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HospitalHolder hospitalHolder;

        // Looked up first; an out-of-range position throws from ArrayList.get before any view is
        // touched.
        NotificationAPIModel notificationModel = notificationAPIModelArrayList.get(position);
        if (convertView == null) {
            hospitalHolder = new HospitalHolder();
            // Not attached here, because the list view adds the returned row to parent itself.
            convertView = layoutInflater.inflate(R.layout.notification_row, parent, false);
            hospitalHolder.userName = (TextView) convertView.findViewById(R.id.notificationUserName);
            hospitalHolder.userBloodGroup = (TextView) convertView.findViewById(R.id.bloodGroupVal);
            convertView.setTag(hospitalHolder);
        } else {
            // A recycled row already carries its holder, so its children are not searched for
            // again.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }
        // Nothing is set for a null entry, so a reused row keeps the name and blood group it last
        // showed.
        if (notificationModel!= null) {

            hospitalHolder.userName.setText(notificationModel.getName());

            String bloodGroup=notificationModel.getBloodGroup();
            // The blood group string is shown as the model holds it, with no formatting or check.
            hospitalHolder.userBloodGroup.setText(bloodGroup);

        }

        return convertView;
    }


    public static class HospitalHolder {
        TextView userName,userBloodGroup;
    }
}
