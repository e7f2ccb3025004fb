/*
 * Feeds a ListView with AcceptRequestModel rows, each showing a donor's name, blood group, email
 * and mobile. getView inflates accept_request_row only when no recycled view is passed in. It
 * caches the four TextViews in a HospitalHolder stored as the view's tag, then fills them from the
 * model at that position. The adapter keeps the caller's list itself, so getCount, getItem and
 * getView read it as it is at layout time.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.AcceptRequestModel;

import java.util.ArrayList;

public class AcceptRequestAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AcceptRequestModel> acceptRequestModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public AcceptRequestAdapter(Context context, ArrayList<AcceptRequestModel> acceptRequestModelArrayList)
    {
        this.context = context;
        this.acceptRequestModelArrayList = acceptRequestModelArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return acceptRequestModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return acceptRequestModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // position must lie in 0..getCount()-1, otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        AcceptRequestModel baseModel = acceptRequestModelArrayList.get(position);

        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // attachToRoot is false because the ListView adds the returned row itself; the parent
            // is still used for the row's layout params.
            convertView  = layoutInflater.inflate(R.layout.accept_request_row, viewGroup, false);

            hospitalHolder.userName         = (TextView) convertView.findViewById(R.id.donorUserName);
            hospitalHolder.userBloodGroup   = (TextView) convertView.findViewById(R.id.bloodGroupVal);
            hospitalHolder.userEmail        = (TextView) convertView.findViewById(R.id.donorEmail);
            hospitalHolder.userMobile       = (TextView) convertView.findViewById(R.id.donorMobile);

            convertView.setTag(hospitalHolder);
        } else {
            // Reused rows carry the holder set when they were created, so no findViewById runs on
            // reuse.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // A null model leaves a recycled row showing the previous item's text.
        if (baseModel != null) {

            // TextView shows null text as empty, so a null name clears the field.
            hospitalHolder.userName.setText(baseModel.getName());

            String bloodGroup = baseModel.getBloodGroup();
            hospitalHolder.userBloodGroup.setText(bloodGroup);

            hospitalHolder.userEmail.setText("Email : "+baseModel.getEmail());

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
