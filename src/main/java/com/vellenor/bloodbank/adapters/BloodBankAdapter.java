/*
 * Binds HospitalData records to hospital_data_row views in a ListView, showing name, category and
 * the raw latitude and longitude text. A row is inflated only when the ListView offers no recycled
 * view; otherwise the HospitalHolder tag supplies the cached TextViews. getCount, getItem and
 * getView read the list passed to the constructor directly.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;

public class BloodBankAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HospitalData> bloodBankDataArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public BloodBankAdapter(Context context, ArrayList<HospitalData> bloodBankDataArrayList)
    {
        this.context = context;
        this.bloodBankDataArrayList = bloodBankDataArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return bloodBankDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return bloodBankDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; ids carry no row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // An out-of-range position throws here, before any view work.
        HospitalData baseModel = bloodBankDataArrayList.get(position);

        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // attachToRoot is false since the ListView attaches the returned row.
            convertView  = layoutInflater.inflate(R.layout.hospital_data_row, viewGroup, false);

            hospitalHolder.bloodBaknName         = (TextView) convertView.findViewById(R.id.hospitalName);
            hospitalHolder.bloodBankCategory     = (TextView) convertView.findViewById(R.id.hospitalCategory);
            hospitalHolder.latLong               = (TextView) convertView.findViewById(R.id.latLong);

            convertView.setTag(hospitalHolder);
        } else {
            // Reuse skips findViewById by taking the holder stored on the view.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        if (baseModel != null) {

            hospitalHolder.bloodBaknName.setText(baseModel.getName());
            hospitalHolder.bloodBankCategory.setText(baseModel.getCategory());

            // Values are joined as given, e.g. "12.97" and "77.59" give "Latitude : 12.97
            // Longitude : 77.59". Nothing is parsed or rounded, and null parts appear as "null".
            hospitalHolder.latLong.setText("Latitude : "+baseModel.getLatitude()+" Longitude : "+baseModel.getLongitude());
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView bloodBaknName;
        TextView bloodBankCategory;

        TextView latLong;
    }
}
