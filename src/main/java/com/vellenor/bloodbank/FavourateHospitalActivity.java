/*
 * Lists the user's favourite hospitals. onResume checks connectivity and sends a
 * FAVOURITE_HOSPITAL request, and when the answer arrives handleNetworkEvent either fills the list
 * or shows the empty-state text. A long press asks for confirmation and then sends DELETE_FAV with
 * the row's favourite id. A successful delete triggers a fresh fetch, so the list is always
 * rebuilt from the server rather than edited locally. The adapter and both click listeners index
 * into hospitalDataArrayList by position, so that list must always be replaced together with the
 * adapter.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.SwipeLayout.BaseSwipListAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hospital tab of FavoirateActivity: the user's favourite hospitals (311), fetched each time the
 * tab resumes. A tap opens the detail screen, a long press removes the favourite (319). Hosted in
 * a TabActivity, so it sets up no action bar.
 */
public class FavourateHospitalActivity extends BaseActivity {

    ListView lvFavourite;
    TextView tvNoFavourite;
    AVLoadingIndicatorView progressIndicatorView;
    /**
     * Null until the first answer arrives. Each answer replaces both this list and the adapter,
     * which keeps the list positions in step with the rows.
     */
    ArrayList<HospitalData> hospitalDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourate_hospital);

        lvFavourite = (ListView) findViewById(R.id.lvFavourite);
        tvNoFavourite = (TextView) findViewById(R.id.tvNoFavourite);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        lvFavourite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(FavourateHospitalActivity.this, FavouriteHospitalDetailActivity.class);
                // The detail screen receives the whole HospitalData object as an extra, not just
                // an id.
                intent.putExtra("Data", hospitalDataArrayList.get(position));
                intent.putExtra("ratingFlag", false);
                startActivity(intent);
            }
        });

        lvFavourite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Captured before the dialog opens, so confirming deletes the row that was pressed
                // even if a new answer replaces the list while the dialog is showing.
                final HospitalData hospitalData = hospitalDataArrayList.get(position);
                new SweetAlertDialog(FavourateHospitalActivity.this, 3)
                        .setTitleText("Are you sure?")
                        .setContentText("Remove this hospital from your favourites?")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // This listener replaces the dialog's default dismiss, so it has
                                // to close the dialog itself.
                                sweetAlertDialog.dismiss();
                                // Connectivity is checked when the user confirms, not when the
                                // long press happens.
                                if (checkConnectivity()) {
                                    deleteFavourite(hospitalData.getFavID());
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the item click doesn't also open the
                // detail screen.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on every return, so a favourite added or removed elsewhere shows up.
        if (checkConnectivity()) {
            fetchFavouriteHospitals();
        }
    }

    /**
     * Shows the no-connection dialog and returns false when offline.
     */
    private boolean checkConnectivity() {
        if (ConnectionDetector.checkConnection(this)) {
            return true;
        }
        failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        return false;
    }

    private void fetchFavouriteHospitals() {
        Utils.showProgressBar(progressIndicatorView);
        // The controller's request object for this event is cast to ESLoginRequest so that its
        // requestMap can be set.
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.FAVOURITE_HOSPITAL);
        HashMap<String, String> hashMap = new HashMap<>();
        // The user's id comes from the stored session under "id"; "HOS" is the favType value sent
        // for this hospital list.
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("favType", "HOS");
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    private void deleteFavourite(String favID) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.DELETE_FAV);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("favID", favID);
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
        // Hidden before the switch, so every answer, including one with an unhandled event type,
        // ends the loading state.
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {
            case NetworkEventType.FAVOURITE_HOSPITAL:
                // -100 may come without a "list", and -300 means the user has no favourites.
                if (response.responseCode == ResponseCode.SUCCESS && response.bloodBankArrayList != null
                        && response.bloodBankArrayList.size() != 0) {
                    hospitalDataArrayList = response.bloodBankArrayList;
                    lvFavourite.setAdapter(new FavouriteHospitalAdapter(this, hospitalDataArrayList));
                    lvFavourite.setVisibility(View.VISIBLE);
                    tvNoFavourite.setVisibility(View.GONE);
                } else if (response.responseCode == ResponseCode.SUCCESS || response.responseCode == ResponseCode.NODATA) {
                    hospitalDataArrayList = new ArrayList<HospitalData>();
                    lvFavourite.setAdapter(new FavouriteHospitalAdapter(this, hospitalDataArrayList));
                    lvFavourite.setVisibility(View.GONE);
                    tvNoFavourite.setVisibility(View.VISIBLE);
                } else {
                    // Any other code leaves the previous list and adapter in place and only shows
                    // the server's message.
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            case NetworkEventType.DELETE_FAV:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // The list is fetched again instead of the row being removed locally, so it
                    // matches what the server now holds.
                    fetchFavouriteHospitals();
                } else {
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rows of hospital_data_row with the name and the P/G badge; the distance view is hidden.
     */
    private static class FavouriteHospitalAdapter extends BaseSwipListAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<HospitalData> hospitalArrayList;

        FavouriteHospitalAdapter(Context context, ArrayList<HospitalData> hospitalArrayList) {
            this.layoutInflater = LayoutInflater.from(context);
            this.hospitalArrayList = hospitalArrayList;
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
            // The position doubles as the row id, since the rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final FavouriteHolder holder;
            // Only a new row is inflated. A recycled row reuses the holder stored in its tag,
            // which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new FavouriteHolder();
                convertView = layoutInflater.inflate(R.layout.hospital_data_row, viewGroup, false);
                holder.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
                holder.hospitalCategory = (TextView) convertView.findViewById(R.id.hospitalCategory);
                holder.latLong = (TextView) convertView.findViewById(R.id.latLong);
                convertView.setTag(holder);
            } else {
                holder = (FavouriteHolder) convertView.getTag();
            }

            HospitalData hospitalData = hospitalArrayList.get(position);
            holder.hospitalName.setText(hospitalData.getName());
            // As in HospitalAdapter: "Private" in any case is P, everything else G.
            if ("Private".equalsIgnoreCase(hospitalData.getCategory())) {
                holder.hospitalCategory.setBackgroundResource(R.drawable.inital_name_private);
                holder.hospitalCategory.setText("P");
            } else {
                holder.hospitalCategory.setBackgroundResource(R.drawable.inital_name_gov);
                holder.hospitalCategory.setText("G");
            }
            // The distance view is hidden on every bind, so no row of this list ever shows it.
            holder.latLong.setVisibility(View.GONE);
            return convertView;
        }

        private static class FavouriteHolder {
            TextView hospitalName;
            TextView hospitalCategory;
            TextView latLong;
        }
    }
}
