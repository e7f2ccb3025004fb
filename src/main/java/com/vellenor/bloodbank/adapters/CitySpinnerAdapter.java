/*
 * Supplies CityModel names to a Spinner or list, one spinner_text_color row per city. getView
 * reuses a passed-in view through its HospitalHolder tag, and otherwise inflates a fresh row and
 * caches its single TextView. Only getView is overridden, so the dropdown uses BaseAdapter's
 * getDropDownView, which delegates to getView and shows the same rows.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.CityModel;

import java.util.ArrayList;

public class CitySpinnerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CityModel> cityModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public CitySpinnerAdapter(Context context, ArrayList<CityModel> cityModelArrayList) {
        this.context = context;
        this.cityModelArrayList = cityModelArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return cityModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are always 0, so a Spinner's selected id does not identify the city; use the
        // selected position with getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // Throws IndexOutOfBoundsException for a position outside the list.
        CityModel baseModel = cityModelArrayList.get(position);

        if (convertView == null) {
            hospitalHolder      = new HospitalHolder();
            convertView         = layoutInflater.inflate(R.layout.spinner_text_color, viewGroup, false);
            hospitalHolder.cityName = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(hospitalHolder);
        } else {
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // A null model leaves the recycled row's previous city name visible.
        if (baseModel != null) {

            hospitalHolder.cityName.setText(baseModel.getCityName());
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView cityName;
    }


}
