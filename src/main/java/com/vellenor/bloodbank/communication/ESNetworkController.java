package com.vellenor.bloodbank.communication;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.models.AcceptRequestModel;
import com.vellenor.bloodbank.models.CityModel;
import com.vellenor.bloodbank.models.CounterModel;
import com.vellenor.bloodbank.models.DoctorModel;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.models.HospitalModel;
import com.vellenor.bloodbank.models.MyAppointmentModel;
import com.vellenor.bloodbank.models.MyRequestModel;
import com.vellenor.bloodbank.models.NewsModel;
import com.vellenor.bloodbank.models.NotificationAPIModel;
import com.vellenor.bloodbank.models.SpecialitiesModel;
import com.vellenor.bloodbank.models.UserModel;

import java.util.ArrayList;

/**
 * The one controller of the app: hands out requests, sends them on a single Volley queue and
 * passes each parsed answer to the screen in front. The parsers also keep their latest results
 * in the fields below.
 */
public class ESNetworkController {

    private static ESNetworkController instance;
    // The screen that last came to the front; it receives every answer.
    private BaseActivity activity;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    ArrayList<CityModel> cityModelArrayList;
    ArrayList<HospitalModel> hospitalModelArrayList;
    ArrayList<SpecialitiesModel> specialitiesModelArrayList;
    ArrayList<DoctorModel> doctorModelArrayList;
    CounterModel counterModel;
    UserModel userModel;
    ArrayList<HospitalData> hospitalDataArrayList;
    HospitalData hospitalData;
    ArrayList<NotificationAPIModel> notificationAPIModelArrayList;
    ArrayList<AcceptRequestModel> acceptRequestModelArrayList;
    ArrayList<MyRequestModel> myRequestModelArrayList;
    ArrayList<NewsModel> newsDataModelArrayList;
    ArrayList<MyAppointmentModel> myAppintmentModelArrayList;

    public static synchronized ESNetworkController getInstance() {
        if (instance == null) {
            instance = new ESNetworkController();
        }
        return instance;
    }

    /**
     * Called by each screen as it is created and resumed, so that answers reach it.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public ESNetworkRequest getNetworkRequestInstance(int eventType) {
        ESLoginRequest request = new ESLoginRequest();
        request.networkEventType = eventType;
        return request;
    }

    public void sendNetworkRequest(ESNetworkRequest request) {
        getRequestQueue().add(request.getNetworkRequest(request.networkEventType));
    }

    /**
     * The setting bloodbank.server (for example http://127.0.0.1:8089) sends every service's
     * requests to that host instead, keeping the path; unset, the url stays as it is.
     */
    public static String withServerSetting(String url) {
        String server = System.getProperty("bloodbank.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    void notifyUI(int eventType, ESNetworkResponse response) {
        if (activity != null) {
            activity.handleNetworkEvent(eventType, response);
        }
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }
}
