package com.vellenor.bloodbank.Offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenor.bloodbank.R;

import java.util.List;

/**
 * Shows HBBGetterSetter items in a RecyclerView, one custom_layout row per item, filling each
 * row's text views from the item's getters. It keeps the list reference it is given rather than a
 * copy, so changes to that list show on the next bind, and getItemCount returns its current size.
 */
public class HBBListAdapter extends RecyclerView.Adapter<HBBListAdapter.MyViewHolder> {

    private List<HBBGetterSetter> hbbList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * category shows a one-letter badge rather than the category text.
         */
        public TextView name, address, contact,website,email,category;

        public MyViewHolder(View view) {
            super(view);
            category = (TextView) view.findViewById(R.id.tvCategory);
            name = (TextView) view.findViewById(R.id.tvHosName);
            address = (TextView) view.findViewById(R.id.tvHosAddress);
            contact = (TextView) view.findViewById(R.id.tvHosContact);
            website = (TextView) view.findViewById(R.id.tvHosWebsite);
            email = (TextView) view.findViewById(R.id.tvHosEmail);
        }

    }

    public HBBListAdapter(List<HBBGetterSetter> hbbList) {
        this.hbbList = hbbList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HBBGetterSetter hbb = hbbList.get(position);
        holder.name.setText(hbb.getName());
        holder.address.setText(hbb.getAddress());
        holder.contact.setText(hbb.getContact());
        holder.website.setText(hbb.getWebSite());
        holder.email.setText(hbb.getEmail());
        // Only a category equal to Private, ignoring case, shows P; any other value shows G.
        if (hbb.getCategory().equalsIgnoreCase("Private")){
            holder.category.setText("P");
        }else {
            holder.category.setText("G");
        }


    }

    @Override
    public int getItemCount() {
        return hbbList.size();
    }
}
