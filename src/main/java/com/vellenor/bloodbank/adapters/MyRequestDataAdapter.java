/*
 * Lists MyRequestModel entries in my_request_row views showing blood group, request date and
 * status. getView creates and tags a HospitalHolder only for a freshly inflated row and takes it
 * from the tag on reuse, then writes the three fields. The adapter reads the constructor's list
 * directly, so the list's size and contents at layout time decide the rows.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.MyRequestModel;

import java.util.ArrayList;

public class MyRequestDataAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyRequestModel> myRequestModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public MyRequestDataAdapter(Context context, ArrayList<MyRequestModel> myRequestModelArrayList)
    {
        this.context = context;
        this.myRequestModelArrayList = myRequestModelArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return myRequestModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return myRequestModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids cannot distinguish requests.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // position must lie in 0..getCount()-1; otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        MyRequestModel baseModel = myRequestModelArrayList.get(position);

        // Only blood group, date and status views are found; userName and userMobile stay null.
        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // attachToRoot is false since the ListView attaches the returned row.
            convertView  = layoutInflater.inflate(R.layout.my_request_row, viewGroup, false);

            hospitalHolder.userBloodGroup   = (TextView) convertView.findViewById(R.id.bloodGroupVal);
            hospitalHolder.userDate         = (TextView) convertView.findViewById(R.id.notificationTime);
            hospitalHolder.userStatus       = (TextView) convertView.findViewById(R.id.requestStatus);
            convertView.setTag(hospitalHolder);
        } else {
            // The tag holds the holder built at inflation, so reuse skips findViewById.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // A null model keeps the recycled row's previous group, date and status.
        if (baseModel != null) {

            String bloodGroup = baseModel.getBloodGroup();
            // A null blood group clears the view, because TextView shows null text as empty.
            hospitalHolder.userBloodGroup.setText(bloodGroup);

            String on_date  = baseModel.getOn_date();
            // The date is shown exactly as the model holds it, with no parsing or formatting.
            hospitalHolder.userDate.setText(on_date);
            // A status of "Pending" shows as plain "Pending", with no label prefix.
            hospitalHolder.userStatus.setText(baseModel.getStatus());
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
        TextView userDate;
        TextView userMobile;
        TextView userStatus;

    }
}
