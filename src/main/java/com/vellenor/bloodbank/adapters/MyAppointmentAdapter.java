/*
 * Shows MyAppointmentModel entries as my_appointment_row views holding the patient and doctor
 * names. getView inflates a row only when no recycled view is given, caching the two TextViews in
 * a HospitalHolder tag, and then writes both names from the model at that position. getCount,
 * getItem and getView read the list handed to the constructor directly.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.MyAppointmentModel;

import java.util.ArrayList;

public class MyAppointmentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyAppointmentModel> myAppointmentModelArrayList;
    private LayoutInflater layoutInflater;

    // Constructor for Class
    public MyAppointmentAdapter(Context context, ArrayList<MyAppointmentModel> myAppointmentModelArrayList, ImageLoader imageLoader)
    {
        this.context = context;
        this.myAppointmentModelArrayList = myAppointmentModelArrayList;
        this.layoutInflater = layoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return myAppointmentModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return myAppointmentModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; ids do not identify appointments.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final HospitalHolder hospitalHolder;
        // position must be within 0..getCount()-1, or ArrayList.get throws.
        MyAppointmentModel baseModel = myAppointmentModelArrayList.get(position);

        if (convertView == null) {
            hospitalHolder  = new HospitalHolder();
            // attachToRoot is false because the ListView adds the row; the parent only supplies
            // layout params.
            convertView  = layoutInflater.inflate(R.layout.my_appointment_row, viewGroup, false);

            hospitalHolder.patient          = (TextView) convertView.findViewById(R.id.appointmentPatient);
            hospitalHolder.doctor           = (TextView) convertView.findViewById(R.id.appointmentDoctor);
            convertView.setTag(hospitalHolder);
        } else {
            // Reuse reads the holder from the tag set at inflation.
            hospitalHolder = (HospitalHolder) convertView.getTag();
        }

        // A null model leaves a recycled row showing the previous appointment.
        if (baseModel != null) {

            // A null patient or doctor name clears its view, since TextView shows null text as
            // empty.
            hospitalHolder.patient.setText(baseModel.getPatientName());

            hospitalHolder.doctor.setText(baseModel.getDoctorName());
        }

        return convertView;
    }

    /**
     *  Hospital View Holder
     */
    public static class HospitalHolder
    {
        TextView patient;
        TextView doctor;

        NetworkImageView networkImageView;
    }
}
