package com.vellenor.bloodbank.Offline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hospital twin of BloodBankListOffActivity: shows the bundled hospital list and, while loading
 * it, copies each entry's detail into the local SQLite database. A tap shows the stored detail in
 * a dialog.
 */
public class HospitalListOffActivity extends AppCompatActivity {

    AVLoadingIndicatorView progressIndicatorView;
    private HBBListAdapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<HBBGetterSetter> hosList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbb_list);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.myrecycler);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // As in the blood bank list, the stored row's id is position+1, so the JSON ids
                // must run 1, 2, 3 in list order.
                showHospitalDetail(String.valueOf(position + 1), hosList.get(position).getName());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The JSON parse and database inserts run off the main thread; the list is filled when the
        // task finishes.
        new MyTask().execute();
    }

    /**
     * Reads the hospital's stored detail back from SQLite and shows it in a plain dialog.
     */
    private void showHospitalDetail(String id, String name) {
        HospitalDatabaseHandler db = new HospitalDatabaseHandler(this);
        HospitalOfflineDataDetailGetterSetter detail = db.getDetails(id);
        String message = "Address: " + detail.getAddress()
                + "\nContact: " + detail.getContact()
                + "\nWebsite: " + detail.getWebSite()
                + "\nEmail: " + detail.getEmail();
        new AlertDialog.Builder(this)
                .setTitle(name)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the progress indicator, builds hosList in the background, then sets an adapter over
     * the filled list.
     */
    private class MyTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressBar(progressIndicatorView);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            recyclerView.setVisibility(View.VISIBLE);
            Utils.hideProgressBar(progressIndicatorView);
            mAdapter = new HBBListAdapter(hosList);
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            prepareHospitalData();
            return null;
        }
    }

    /**
     * Fills hosList from assets/datahospital.json ("hospital_list": entries with Name, Category
     * and a detail object of id, Name, Contact, Address, Website, Email) and stores each detail.
     */
    private void prepareHospitalData() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("hospital_list");
            HospitalDatabaseHandler db = new HospitalDatabaseHandler(this);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String hos_name = jo_inside.getString("Name");
                String hos_category = jo_inside.getString("Category");

                JSONObject detail = jo_inside.getJSONObject("detail");
                String id = detail.getString("id");
                String name = detail.getString("Name");
                String contact = detail.getString("Contact");
                String address = detail.getString("Address");
                String website = detail.getString("Website");
                String email = detail.getString("Email");

                hosList.add(new HBBGetterSetter(hos_category, hos_name));
                // Every launch stores the entries again, each replacing the row with its id, as the
                // blood bank list does.
                db.addDetail(new HospitalOfflineDataDetailGetterSetter(id, name, contact, address, website, email));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("datahospital.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returns;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                returns = true;
                break;
            default:
                returns = super.onOptionsItemSelected(item);
        }
        return returns;
    }
}
