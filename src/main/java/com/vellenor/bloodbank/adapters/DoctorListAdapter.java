/*
 * Renders DoctorModel entries in a RecyclerView, one doctor_row per item with name, speciality,
 * email, mobile, hospital and a circular photo. onCreateViewHolder inflates the row, and
 * DoctorRowHolder looks up its views once. onBindViewHolder fills the text and then starts or
 * clears the Picasso image load each time a holder is bound to a position. The list passed in is
 * read directly, so getItemCount gives its current size.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.communication.ESNetworkController;
import com.vellenor.bloodbank.models.DoctorModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.DoctorRowHolder> {

    private Context context;
    private ArrayList<DoctorModel> doctorModelArrayList;
    ImageLoader imageLoader;

    public DoctorListAdapter(Context context, ArrayList<DoctorModel> doctorModelArrayList, ImageLoader imageLoader)
    {
        this.context = context;
        this.doctorModelArrayList = doctorModelArrayList;
        this.imageLoader = imageLoader;
    }
    @Override
    public DoctorRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with the parent's context keeps the parent's theme; attachToRoot is false
        // because RecyclerView attaches item views itself.
        View mainGroup = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_row, viewGroup, false);
        return new DoctorRowHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(DoctorRowHolder holder, int position) {

        // position comes from RecyclerView and lies within getItemCount() at bind time.
        DoctorModel doctorModel = doctorModelArrayList.get(position);

        // Concatenation renders nulls as text, e.g. first name "Ann" with a null last name shows
        // "Ann null".
        holder.doctorName.setText(doctorModel.getFirstName()+" "+doctorModel.getLastName());
        holder.speciality.setText("Speciality : "+doctorModel.getSpeciality());
        holder.email.setText("Email : "+doctorModel.getEmail());
        holder.mobileNumber.setText("Mobile : "+doctorModel.getMobileNumber());
        holder.hospitalName.setText("Hospital Name : "+doctorModel.getHospitalName());

        // Recomputed on every bind from the same fixed base string.
        String photoBaseURL = ESNetworkController.withServerSetting("https://www.askapollo.com/physical-appointment/UI/");
        // Relative photo path appended to the base URL.
        String doctorURL     = doctorModel.getPhotoUrl();

        // A null or empty path loads nothing and clears the image a recycled row still shows.
        if (!TextUtils.isEmpty(doctorURL)) {

            // Picasso decodes to a 60x60 pixel bitmap and crops from the centre to fill it. into()
            // cancels any earlier request on the same ImageView, so a recycled holder does not end
            // up with the previous doctor's photo.
            Picasso.with(context)
                    .load(photoBaseURL + doctorURL)
                    .resize(60, 60)
                    .centerCrop()
                    .into(holder.doctorImage);

        } else {
            Picasso.with(context).cancelRequest(holder.doctorImage);
            holder.doctorImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return doctorModelArrayList.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public class DoctorRowHolder extends RecyclerView.ViewHolder
    {
        TextView doctorName;
        TextView speciality;
        TextView email;
        TextView mobileNumber;
        TextView hospitalName;

        CircleImageView doctorImage;

        /**
         * Views are looked up once per holder here, not on every bind.
         */
        DoctorRowHolder(View itemView)
        {
            super(itemView);

            doctorName      = (TextView) itemView.findViewById(R.id.doctorName);
            hospitalName    = (TextView) itemView.findViewById(R.id.hospitalName);
            mobileNumber    = (TextView) itemView.findViewById(R.id.mobileNumber);
            email           = (TextView) itemView.findViewById(R.id.doctorEmail);
            speciality      = (TextView) itemView.findViewById(R.id.speciality);
            doctorImage     = (CircleImageView) itemView.findViewById(R.id.doctorImage);
        }


    }
}
