/*
 * Lists blood banks read from a bundled JSON asset and opens a detail screen when one is tapped.
 * onCreate sets up the RecyclerView and starts MyTask. The task's background step parses the
 * asset. For each blood bank it appends a category and name entry to bloodBankList and stores its
 * contact details in the offline SQLite table through BloodBankDatabaseHandler. When the task
 * ends, the list gets its adapter and the progress indicator is hidden. A tap passes a
 * position-based id and the name to BloodbankofflineDetailActivity, which reads the stored details
 * back by that id.
 */
package com.vellenor.bloodbank.Offline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodBankListOffActivity extends AppCompatActivity {

    AVLoadingIndicatorView progressIndicatorView;
    private HBBListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Filled by prepareBloodBankData on the background thread, then read by the adapter and by the
     * click handler. It is never cleared, so it holds one entry per parsed blood bank.
     */
    private ArrayList<HBBGetterSetter> bloodBankList = new ArrayList<>();
    private ArrayList<String> alCategory = new ArrayList<>();
    private ArrayList<String> alName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbb_list);
        ActionBar ab=getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.myrecycler);
        progressIndicatorView= (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // mAdapter is still null at this point; the adapter that shows data is attached in
        // MyTask.onPostExecute once parsing has finished.
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Open the detail screen for the tapped blood bank
                HBBGetterSetter bloodBank=bloodBankList.get(position);
                Intent detailIntent=new Intent(BloodBankListOffActivity.this,BloodbankofflineDetailActivity.class);
                // The detail lookup id is the position plus one, so the first row (position 0)
                // asks for the stored row with id "1". The right row comes back only while the
                // asset's detail ids count up from 1 in list order.
                int pos=position+1;
                String id= String.valueOf(pos);
                String name=bloodBank.getName();
                detailIntent.putExtra("BB_ID",id);
                detailIntent.putExtra("BB_NAME",name);
                startActivity(detailIntent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Parsing the asset and writing to the database run off the main thread in MyTask.
        new MyTask().execute();

    }

    /**
     * Shows the progress indicator, builds bloodBankList in the background, then swaps in an adapter
     * over the filled list.
     */
    private class MyTask extends AsyncTask<Void,Integer,Void> {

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
            // A fresh adapter wraps the same bloodBankList that doInBackground appended to.
            mAdapter = new HBBListAdapter(bloodBankList);
            recyclerView.setAdapter(mAdapter);


        }

        @Override
        protected Void doInBackground(Void... params) {
            prepareBloodBankData();
            return null;
        }
    }

    /**
     * Prepares the data set for the adapter from the bundled JSON asset
     */
    private void prepareBloodBankData() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("blood_bank_list");
            ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();

            // Reads exactly the first 100 entries of blood_bank_list. If the array is shorter,
            // getJSONObject throws JSONException at the first missing index and the catch below
            // prints it. Entries added before that point stay in the list and in the database.
            for (int i = 0; i < 100; i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String hos_name = jo_inside.getString("Name");
                Log.e("nnn", hos_name);
                alName.add(jo_inside.getString("Name"));
                String hos_category=jo_inside.getString("Category");
                Log.e("ccc",hos_category);
                alCategory.add(jo_inside.getString("Category"));

                // Each entry carries a nested detail object. Its fields go only to the database,
                // not to the list row, which keeps just the category and name.
                JSONObject detail=jo_inside.getJSONObject("detail");
                String id=detail.getString("id");
                Log.e("iii", id);
                String name=detail.getString("Name");
                Log.e("nnn", name);
                String contact=detail.getString("Contact");
                Log.e("ccc",contact);
                String address=detail.getString("Address");
                Log.e("aaa",address);
                String website=detail.getString("Website");
                Log.e("www",website);
                String email=detail.getString("Email");
                Log.e("eee",email);


                HashMap<String, String> m_li = new HashMap<String, String>();
                m_li.put("name", hos_name);

                // adding blood bank to list
                bloodBankList.add(new HBBGetterSetter(hos_category,hos_name));
                // Blood bank details data inserting to local sqlite db
                Log.d("Insert: ", "Inserting ..");
                // A new helper is made per entry; every launch of this screen stores the entries
                // again, each replacing the row with its id.
                BloodBankDatabaseHandler db = new BloodBankDatabaseHandler(this);
                // addDetail deletes any row with this id before inserting and closes the database
                // each time, so 100 entries mean 100 open, delete, insert and close cycles.
                db.addDetail(new BloodBankOfflineDataDetailGetterSetter(id, name, contact, address,website,email));
                formList.add(m_li);

            }
        } catch (JSONException e) {
            // A missing key or malformed entry ends the loop here. The method still returns
            // normally, so onPostExecute shows whatever had been added.
            e.printStackTrace();
        }


    }

    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("datablood.json");

            // available() is taken as the whole asset size, and a single read() fills the buffer
            // before the bytes are decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // On a read failure this returns null, and the JSONObject constructor in
            // prepareBloodBankData then fails.
            return null;
        }
        return json;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returns;

        // The action bar's up arrow (android.R.id.home) acts like the back button; every other
        // item goes to the default handling.
        int id = item.getItemId();
        switch (id) {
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
