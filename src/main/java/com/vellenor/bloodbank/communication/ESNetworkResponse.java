/*
 * Carries the outcome of one network call. It holds a status from ResponseCode, message text and a
 * separate field for each kind of parsed payload: lists, single models and identifiers. Every
 * field is public and starts empty, so which ones are filled depends entirely on the code that
 * parses a given reply.
 */
package com.vellenor.bloodbank.communication;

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
import com.vellenor.bloodbank.models.NotificationData;
import com.vellenor.bloodbank.models.SpecialitiesModel;
import com.vellenor.bloodbank.models.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ESNetworkResponse {
    /**
     * The status codes are all negative and distinct; SUCCESS is -100, and the others mark error,
     * failure and no data.
     */
    public interface ResponseCode
    {
        int ERROR = -101;
        int SUCCESS = -100;
        int FAILURE = -99;
        int NODATA = -300;
    }
    public int responseCode;
    public String errorMessage;
    /**
     * A raw HashMap, so its key and value types are not checked; readers must cast what they take
     * out.
     */
    public HashMap responseMap;
    public String responseText;
    public String responseMessage;
    public ArrayList<HospitalData> bloodBankArrayList;
    public ArrayList<SpecialitiesModel> specialitiesModelArrayList;
    public  ArrayList<HospitalModel> hospitalModelArrayList;
    public  ArrayList<AcceptRequestModel> acceptRequestModelArrayList;
    public UserModel userModel;
    public HospitalData hospitalData;
    public CounterModel counterModel;
    public  ArrayList<MyRequestModel> myRequestModelArrayList;
    public  ArrayList<NotificationAPIModel> notificationAPIModelArrayList;
    public  ArrayList<NewsModel> newsDataModelArrayList;
    public  ArrayList<MyAppointmentModel> myAppointmentModelArrayList;
    public  ArrayList<CityModel> cityModelArrayList;
    public  ArrayList<DoctorModel> doctorModelArrayList;
    public ArrayList<String> timeArrayList;
    public ArrayList<String> appointmentArrayList;
    public NewsModel newsData;
    public NotificationData nofiticationData;
    public String patientID;
    /**
     * userID and userId are two separate fields, because Java names are case-sensitive. Setting
     * one leaves the other unchanged.
     */
    public String userID;
    public  ArrayList<NotificationData> notificationArrayList;
    public String userId;
    public String stringResponse;
    public String appointmentID;
}
