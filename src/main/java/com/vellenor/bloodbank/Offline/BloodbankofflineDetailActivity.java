/*
 * Shows one blood bank's stored details and lets the user call its phone number. onCreate takes
 * the id and name from the intent extras, sets the name as the action bar title, and reads the
 * matching row through BloodBankDatabaseHandler.getDetails into the string fields. onResume binds
 * the text views and fills them from those fields, so the lookup in onCreate must come first, as
 * the activity lifecycle ensures.
 */
package com.vellenor.bloodbank.Offline;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.vellenor.bloodbank.R;

public class BloodbankofflineDetailActivity extends AppCompatActivity {
    TextView tvBBName, tvBBAddress, tvBBContact, tvBBWebsite,tvBBEmail;
    /**
     * id, name, add, phone, web and email come from the database row in onCreate and are shown in
     * onResume; bb_id and bb_name hold the intent extras.
     */
    String id, name, add, phone, web, email, bb_name, bb_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_bloodbank_detail_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras, bb_id stays null and is still passed to getDetails below.
        if (extras != null) {
            bb_id = extras.getString("BB_ID");
            Log.e("bb_id", bb_id);
            bb_name = extras.getString("BB_NAME");
            getSupportActionBar().setTitle(bb_name);
            Log.e("bb_name", bb_name);
        }
            BloodBankDatabaseHandler db = new BloodBankDatabaseHandler(this);
            // getDetails reads the row's six columns by position. A row must exist for this id,
            // because the cursor is read without checking that it reached a row.
            BloodBankOfflineDataDetailGetterSetter bb_detail = db.getDetails(bb_id);
            String log = "Id: " + bb_detail.getID() + " ,Name: " + bb_detail.getName() + " ,Phone: " +
                    bb_detail.getContact() + " ,Address: " + bb_detail.getAddress() +
                    " ,WebSite: " + bb_detail.getWebSite() + " ," +
                    "email: " + bb_detail.getEmail();

            Log.d("Name: ", log);
            id=bb_detail.getID();
            Log.e("iii", id);
            name=bb_detail.getName();
            Log.e("iii", name);
            phone=bb_detail.getContact();
            Log.e("iii", phone);
            add=bb_detail.getAddress();
            Log.e("iii", add);
            web=bb_detail.getWebSite();
            Log.e("iii", web);
            email=bb_detail.getEmail();
            Log.e("iii", email);
            }

    @Override
    protected void onResume() {
        super.onResume();

        // The views are looked up again on every resume, and their texts are reset from the fields
        // each time.
        tvBBName= (TextView) findViewById(R.id.tvHosName);
        tvBBAddress= (TextView) findViewById(R.id.tvHosAddress);
        tvBBContact= (TextView) findViewById(R.id.tvHosContact);
        tvBBWebsite= (TextView) findViewById(R.id.tvHosWebsite);
        tvBBEmail= (TextView) findViewById(R.id.tvHosEmail);

        tvBBName.setText(name);
        tvBBAddress.setText(add);
        tvBBContact.setText(phone);
        tvBBWebsite.setText(web);
        tvBBEmail.setText(email);
        tvBBContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number dialed is whatever text the contact view shows, with tel: in front.
                callIntent.setData(Uri.parse("tel:" + tvBBContact.getText().toString()));
                // ACTION_CALL places the call directly, so it starts only when CALL_PHONE is
                // already granted; otherwise the tap does nothing.
                if (ActivityCompat.checkSelfPermission(BloodbankofflineDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        });
    }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            boolean returns;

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
