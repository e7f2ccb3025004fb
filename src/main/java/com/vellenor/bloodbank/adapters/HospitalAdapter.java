/*
 * Lists HospitalData rows with a one-letter ownership badge and a distance in kilometres from the
 * point given to the constructor. filteredData swaps in a new list and calls notifyDataSetChanged
 * so the ListView redraws from it. The constructor's coordinates stay fixed for the adapter's
 * life. For each row, getView prefers a distance string the record already carries, and falls back
 * to Utils.distanceBetweenAddress only when that string is empty and both coordinates are present.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;

public class HospitalAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HospitalData> hospitalArrayList;
    private LayoutInflater layoutInflater;
    /**
     * Origin for fallback distances, set once in the constructor together with longitude.
     */
    private double latitude;
    private double longitude;

    // Constructor for Class
    public HospitalAdapter(Context context, ArrayList<HospitalData> hospitalArrayList, double latitude, double longitude)
    {
        this.context = context;
        this.hospitalArrayList = hospitalArrayList;
        this.layoutInflater = LayoutInflater.from(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Replaces the list reference without copying, so later getCount and getView read the new
     * list. filteredArrayList must not be null, since getCount calls size on it.
     */
    public void filteredData(ArrayList<HospitalData> filteredArrayList)
    {
        this.hospitalArrayList = filteredArrayList;

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return hospitalArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitalArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; rows have no stable id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // position must lie within the current list, which may be the filtered one.
        HospitalData hospitalData = hospitalArrayList.get(position);

        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // attachToRoot is false because the ListView attaches the row itself.
            convertView  = layoutInflater.inflate(R.layout.hospital_data_row, viewGroup, false);

            hospitalHolder.hospitalName         = (TextView) convertView.findViewById(R.id.hospitalName);
            hospitalHolder.hospitalCategory     = (TextView) convertView.findViewById(R.id.hospitalCategory);
            hospitalHolder.latLong              = (TextView) convertView.findViewById(R.id.latLong);

            convertView.setTag(hospitalHolder);
        } else {
            // The holder was set as the tag at inflation, so reuse avoids findViewById.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        if (hospitalData != null) {

            hospitalHolder.hospitalName.setText(hospitalData.getName());

            // The match ignores case: "PRIVATE" or "private" gives the P badge, while any other
            // value, such as "Government" or "", gives G. getCategory must not be null here.
            if (hospitalData.getCategory().equalsIgnoreCase("Private"))
            {
                hospitalHolder.hospitalCategory.setBackgroundResource(R.drawable.inital_name_private);
                hospitalHolder.hospitalCategory.setText("P");
            } else
            {
                hospitalHolder.hospitalCategory.setBackgroundResource(R.drawable.inital_name_gov);
                hospitalHolder.hospitalCategory.setText("G");
            }

            // Missing coordinates stay 0 here and are not measured below.
            double hospitalLat  = 0;
            double hospitalLong = 0;

            if (!TextUtils.isEmpty(hospitalData.getLatitude()) && (null != hospitalData.getLatitude())) {
                // The text must be numeric; a value such as "12.9a" throws NumberFormatException.
                hospitalLat = Double.parseDouble(hospitalData.getLatitude());
            }

            if (!TextUtils.isEmpty(hospitalData.getLongitude()) && (null != hospitalData.getLongitude())) {
                hospitalLong = Double.parseDouble(hospitalData.getLongitude());
            }

            String distance = hospitalData.getDistance();

            // A stored distance wins even when coordinates exist; it too must parse as a double.
            if (!TextUtils.isEmpty(distance)) {
                Double distanceDouble = Double.parseDouble(distance);
                // Example: "3.14159" shows as "3.14 KM". String.format uses the default locale, so
                // some locales show "3,14 KM".
                hospitalHolder.latLong.setText(String.format("%.2f",distanceDouble) + " KM");
            } else if (!TextUtils.isEmpty(hospitalData.getLatitude()) && !TextUtils.isEmpty(hospitalData.getLongitude())) {
                // Both strings were non-empty above, so the parsed hospitalLat and hospitalLong
                // hold real values, measured from the constructor's point.
                double distanceGap  = Utils.distanceBetweenAddress(latitude, longitude, hospitalLat, hospitalLong);
                hospitalHolder.latLong.setText(String.format("%.2f",distanceGap) + " KM");
            } else {
                // Neither a distance nor coordinates: there is nothing to measure.
                hospitalHolder.latLong.setText("NA");
            }
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView hospitalName;
        TextView hospitalCategory;

        TextView latLong;
    }
}
