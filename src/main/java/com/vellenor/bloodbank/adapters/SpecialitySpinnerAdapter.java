/*
 * Supplies the rows of a speciality spinner, each showing the name of one SpecialitiesModel from
 * the list given to the constructor. Only getView is overridden. BaseAdapter's default
 * getDropDownView calls getView, so the open dropdown uses the same spinner_text_color row. Child
 * views are cached in a HospitalHolder in each row's tag.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.SpecialitiesModel;

import java.util.ArrayList;

public class SpecialitySpinnerAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<SpecialitiesModel> specialitiesModelArrayList;
    public SpecialitySpinnerAdapter(Context context,ArrayList<SpecialitiesModel> specialitiesModelArrayList){

        this.context=context;
        this.specialitiesModelArrayList=specialitiesModelArrayList;
        // Made once so each row inflation reuses it.
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return specialitiesModelArrayList.size();
    }


    @Override
    public Object getItem(int position) {
        return specialitiesModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalHolder hospitalHolder;

        // Read first, so a position outside the list throws from ArrayList.get.
        SpecialitiesModel specialitiesModel = specialitiesModelArrayList.get(position);
        if (convertView == null) {
            hospitalHolder = new HospitalHolder();
            // attachToRoot is false because the spinner attaches the returned row itself.
            convertView = layoutInflater.inflate(R.layout.spinner_text_color, parent, false);
            hospitalHolder.specialityName = (TextView) convertView.findViewById(R.id.text);
            // Later calls that get this view back read the TextView from the tag instead of
            // searching again.
            convertView.setTag(hospitalHolder);
        } else {
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }
        // A null entry sets nothing, so a reused row keeps its earlier name.
        if (specialitiesModel!= null) {

            hospitalHolder.specialityName.setText(specialitiesModel.getSpecialityName());



        }

        return convertView;
    }

    public static class HospitalHolder {
        TextView specialityName;
    }
}
