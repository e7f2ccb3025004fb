/*
 * Shows NotificationAPIModel entries in a ListView as donor_row views with name, blood group,
 * email and mobile. When the ListView passes no view to recycle, getView inflates one and stores a
 * HospitalHolder with the four TextViews as its tag. Otherwise it takes the holder from the tag,
 * and in both cases it writes the model's fields. The list given to the constructor is read
 * directly, so its current size and contents decide the rows.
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

public class DonorDataAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NotificationAPIModel> notificationAPIModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public DonorDataAdapter(Context context, ArrayList<NotificationAPIModel> notificationAPIModelArrayList)
    {
        this.context = context;
        this.notificationAPIModelArrayList = notificationAPIModelArrayList;
        this.layoutInflater = LayoutInflater.from(context);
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
        // Returns 0 for every row; ids do not identify donors.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // Valid positions are 0..getCount()-1; others make ArrayList.get throw.
        NotificationAPIModel baseModel = notificationAPIModelArrayList.get(position);

        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // The parent supplies layout params, and attachToRoot is false since the ListView adds
            // the row.
            convertView  = layoutInflater.inflate(R.layout.donor_row, viewGroup, false);

            hospitalHolder.userName         = (TextView) convertView.findViewById(R.id.donorUserName);
            hospitalHolder.userBloodGroup   = (TextView) convertView.findViewById(R.id.bloodGroupVal);
            hospitalHolder.userEmail        = (TextView) convertView.findViewById(R.id.donorEmail);
            hospitalHolder.userMobile       = (TextView) convertView.findViewById(R.id.donorMobile);

            convertView.setTag(hospitalHolder);
        } else {
            // The tag was set when the view was inflated, so reuse needs no findViewById.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // With a null model, a reused row keeps its earlier donor's text.
        if (baseModel != null) {

            // A null name clears the field, because TextView treats null text as empty.
            hospitalHolder.userName.setText(baseModel.getName());

            String bloodGroup = baseModel.getBloodGroup();
            hospitalHolder.userBloodGroup.setText(bloodGroup);

            hospitalHolder.userEmail.setText("Email : "+baseModel.getEmail());

            // A mobile of 5550100 shows "Mobile : 5550100"; a null mobile shows "Mobile : null".
            hospitalHolder.userMobile.setText("Mobile : "+baseModel.getMobile());
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView userName;
        TextView userBloodGroup;
        TextView userEmail;
        TextView userMobile;

    }
}
