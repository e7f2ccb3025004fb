/*
 * Supplies HospitalModel names to a Spinner or list, one spinner_text_color row per hospital.
 * getView inflates a row and caches its TextView in a HospitalHolder tag only when no view is
 * recycled, then writes the hospital name. Only getView is overridden, and BaseAdapter's
 * getDropDownView calls it, so the dropdown rows look the same.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.HospitalModel;

import java.util.ArrayList;

public class HospitalSpinnerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HospitalModel> hospitalModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public HospitalSpinnerAdapter(Context context, ArrayList<HospitalModel> hospitalModelArrayList) {
        this.context = context;
        this.hospitalModelArrayList = hospitalModelArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return hospitalModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitalModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0; read the chosen hospital with getItem at the selected position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // A position outside the list throws IndexOutOfBoundsException.
        HospitalModel baseModel = hospitalModelArrayList.get(position);

        if (convertView == null) {
            hospitalHolder      = new HospitalHolder();
            convertView         = layoutInflater.inflate(R.layout.spinner_text_color, viewGroup, false);
            hospitalHolder.hospitalName = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(hospitalHolder);
        } else {
            // A recycled row already carries its holder, so no lookup is repeated.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // A null model keeps the recycled row's earlier hospital name.
        if (baseModel != null) {

            hospitalHolder.hospitalName.setText(baseModel.getHospitalName());
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView hospitalName;
    }
}
