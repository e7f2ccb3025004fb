/*
 * Builds the Volley requests for a set of app events and turns each server reply into an
 * ESNetworkResponse. getNetworkRequest first refreshes url through getUrl. It then sets
 * requestMethod and hands off to the inherited getStringRequest or getJsonObjectRequest builder.
 * When a reply arrives, parseNetworkResponse switches on the same networkEventType, checks the
 * reply's status fields, fills model fields through the private parse helpers and delivers the
 * result with networkController.notifyUI instead of a return value. Each parse helper also writes
 * its result onto a matching networkController field, so the controller keeps the latest parsed
 * data as shared state. HOSPITAL_DETAIL, LOGIN and BLOOD_DETAIL report a JSON failure through
 * setNeworkError; the other branches only print it.
 */
package com.vellenor.bloodbank.communication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * networkEventType, url, requestMethod, requestMap and networkController are not declared in this
 * class, so they come from ESNetworkRequest. networkEventType must hold one of the
 * NetworkEventType values handled below before any method here is called, because every switch
 * branches on it.
 */
public class ESLoginRequest extends  ESNetworkRequest{



    /**
     * Builds the request for the current networkEventType; the eventType argument is not read.
     * getUrl runs first, and each branch sets requestMethod before calling a builder, so both
     * fields are current when the inherited builder runs. An event type with no case here returns
     * null.
     */
    @Override
    Request getNetworkRequest(int eventType) {

        Request networkRequest = null;
        url = getUrl();

        // Five events use GET: HOSPITAL_DATA, BLOOD_BANK_DATA, COUNTERS, GET_ALL_CITIES and
        // MY_APPOINTMENT. Every other listed event uses POST. All but two go through
        // getStringRequest.
        switch (networkEventType) {
            case NetworkEventType.HOSPITAL_DATA:

                requestMethod = Request.Method.GET;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.BLOOD_BANK_DATA:
                requestMethod = Request.Method.GET;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.HOSPITAL_DETAIL:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.LOGIN:
                requestMethod =  Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.SIGN_UP:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.OTP_VERIFY:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.ADD_HOSPITAL_BANK:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.UPDATE_PROFILE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.ADD_FAVOURITE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.FAVOURITE_HOSPITAL:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.USER_RATE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                 break;
            case NetworkEventType.EDIT_USER_RATE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.CHECK_RATE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;

            case NetworkEventType.APP_RATE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.BLOOD_DETAIL:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.FAVOURITE_BLOODBANK:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.NEAR_BY_LOCATION:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                // falls through
            case NetworkEventType.DELETE_FAV:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;

            case NetworkEventType.CHECK_USER_RATE:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.OTP_RESEND:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.COUNTERS:
                requestMethod = Request.Method.GET;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.SEARCH_HOS_BLOODBANK:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.MY_FEEDBACK:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.REQUEST_BLOOD:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.NOTIFICATION_LIST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.NEWS_LIST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.APPROVE_REQUEST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.REJECT_REQUEST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.DONOR_LIST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_ALL_CITIES:
                requestMethod = Request.Method.GET;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_HOSPITAL_BY_CITY:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_SPECIALITY_BY_HOSPITAL:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_DOCTOR_LIST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.GET_DOCTOR_TIME:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.MY_REQUEST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.ACCEPT_REQUEST:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.ADD_USER_PATIENT_DETAIL:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.APPOINTMENT_ID:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.MODIFY_APPOINTMENT:
                // MODIFY_APPOINTMENT and CANCEL_APPOINTMENT are the only events built as a JSON
                // object request, with requestMap passed as the body. Their replies are read for
                // an "appointmentId" key in parseNetworkResponse.
                requestMethod = Request.Method.POST;
                networkRequest = getJsonObjectRequest(requestMap);
                break;
            case NetworkEventType.CANCEL_APPOINTMENT:
                requestMethod = Request.Method.POST;
                networkRequest = getJsonObjectRequest(requestMap);
                break;
            // MY_APPOINTMENT is a GET, so the user id travels in the URL path that getUrl builds
            // from requestMap rather than in a body.
            case NetworkEventType.MY_APPOINTMENT:
                requestMethod = Request.Method.GET;
                networkRequest = getStringRequest();
                break;
            case NetworkEventType.USER_APPOINTMENT_ID:
                requestMethod = Request.Method.POST;
                networkRequest = getStringRequest();
                break;
            // An unknown event type leaves networkRequest null, and the caller receives null.
            default:
                break;
        } // event type
        return networkRequest;
    }

    /**
     * Chooses the endpoint from networkEventType and stores it in the inherited url field before
     * returning it. If the event type has no case, url keeps whatever value it held before and is
     * still passed through withServerSetting.
     */
    @Override
    String getUrl() {

        switch (networkEventType)
        {
            // Most events share one API host. OTP_RESEND goes to a separate OTP host, and the last
            // four appointment events go to a partner host on port 8086.
            case NetworkEventType.HOSPITAL_DATA:
                url = "https://services.portal.example/api/get_all_hospital_data";
                break;
            case NetworkEventType.BLOOD_BANK_DATA:
                url = "https://services.portal.example/api/get_all_bloodbank_data";
                break;
            case NetworkEventType.HOSPITAL_DETAIL:
                url = "https://services.portal.example/api/get_hospital_data";
                break;
            case NetworkEventType.LOGIN:
                url="https://services.portal.example/api/login";
                break;
            case NetworkEventType.SIGN_UP:
                url="https://services.portal.example/api/signUp";
                break;
            case NetworkEventType.OTP_VERIFY:
                url="https://services.portal.example/api/verifySignup";
                break;
            case NetworkEventType.ADD_HOSPITAL_BANK:
                url="https://services.portal.example/api/userRequest";
                break;
            case NetworkEventType.UPDATE_PROFILE:
                url="https://services.portal.example/api/updateProfile";
                break;
            case NetworkEventType.ADD_FAVOURITE:
                url="https://services.portal.example/api/add_fav";
                break;
            // FAVOURITE_HOSPITAL and FAVOURITE_BLOODBANK use this same "fav" endpoint, and
            // parseNetworkResponse handles both in one branch.
            case NetworkEventType.FAVOURITE_HOSPITAL:
                url="https://services.portal.example/api/fav";
                break;
            case NetworkEventType.USER_RATE:
                url="https://services.portal.example/api/userRate";
                break;
            case NetworkEventType.CHECK_RATE:
                url="https://services.portal.example/api/checkRate";
                break;
            case NetworkEventType.APP_RATE:
                url="https://services.portal.example/api/appRate";
                break;
            case NetworkEventType.BLOOD_DETAIL:
                url="https://services.portal.example/api/get_bloodbank_data";
                break;
            case NetworkEventType.FAVOURITE_BLOODBANK:
                url="https://services.portal.example/api/fav";
                break;
            case NetworkEventType.NEAR_BY_LOCATION:
                url="https://services.portal.example/api/near_by_location_hospital";
                break;
            case NetworkEventType.CHECK_USER_RATE:
                url="https://services.portal.example/api/checkuserRate";
                break;

            case NetworkEventType.DELETE_FAV:
                url="https://services.portal.example/api/delete_fav";
                break;
            // OTP_RESEND is the only event on this host. It is still passed through
            // withServerSetting like every other URL.
            case NetworkEventType.OTP_RESEND:
                url="https://dev.otp-service.example/apiv3/resendOtp";
                break;
            case NetworkEventType.COUNTERS:
                url="https://services.portal.example/api/counters";
                break;
            case NetworkEventType.SEARCH_HOS_BLOODBANK:
                url="https://services.portal.example/api/search";
                break;
            case NetworkEventType.MY_FEEDBACK:
                url="https://services.portal.example/api/feedbacks";
                break;
            case NetworkEventType.REQUEST_BLOOD:
                url="https://services.portal.example/api/bloodRequest";
                break;
            case NetworkEventType.NOTIFICATION_LIST:
                url="https://services.portal.example/api/notifications";
                break;

            case NetworkEventType.NEWS_LIST:
                url="https://services.portal.example/api/news";
                break;
            // APPROVE_REQUEST and REJECT_REQUEST post to the same bloodRequestResponse endpoint,
            // and their reply branches are identical.
            case NetworkEventType.APPROVE_REQUEST:
                url="https://services.portal.example/api/bloodRequestResponse";
                break;
            case NetworkEventType.REJECT_REQUEST:
                url="https://services.portal.example/api/bloodRequestResponse";
                break;

            case NetworkEventType.DONOR_LIST:
                url="https://services.portal.example/api/donorList";
                break;
            case NetworkEventType.EDIT_USER_RATE:
                url="https://services.portal.example/api/edituserRate";
                break;
            case NetworkEventType.GET_ALL_CITIES:
                url="https://services.portal.example/api/GetAllCitiesForApp";
                break;
            case NetworkEventType.GET_HOSPITAL_BY_CITY:
                url="https://services.portal.example/api/GetAllHospitalsByCityIdForApp";
                break;
            case NetworkEventType.GET_SPECIALITY_BY_HOSPITAL:
                url="https://services.portal.example/api/GetAllSpecilitiesByHospitalIdForDoctorSearch";
                break;
            case NetworkEventType.GET_DOCTOR_LIST:
                url="https://services.portal.example/api/GetAllDoctorsDetailsByCityIdAndHospitalIdAndSpecialIdForApp";
                break;
            case NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME:
                url="https://services.portal.example/api/GetAvailableConsultationDatesByHospitalIdandDoctorIdForPatients";
                break;
            case NetworkEventType.GET_DOCTOR_TIME:
                url="https://services.portal.example/api/GetAvailableConsultationSlotsByDoctorIdHospitalId";
                break;
            case NetworkEventType.MY_REQUEST:
                url="https://services.portal.example/api/mybloodRequest";
                break;
            case NetworkEventType.ACCEPT_REQUEST:
                url="https://services.portal.example/api/acceptbloodRequest";
                break;
            case NetworkEventType.ADD_USER_PATIENT_DETAIL:
                url="https://services.portal.example/api/AddUserandPatientDetails";
                break;
            case NetworkEventType.APPOINTMENT_ID:
                url="https://services.portal.example/api/AddConsultationAppointmentByUserIdForApp";
                break;

            case NetworkEventType.MODIFY_APPOINTMENT:
                url="https://stage.consult-partner.example:8086/edocapiservice/api/eDocHospital/RescheduleConsultationAppointmentIneDoc/YOUR_APP_KEY";
                break;
            case NetworkEventType.CANCEL_APPOINTMENT:
                url="https://stage.consult-partner.example:8086/edocapiservice/api/eDocHospital/CancelConsultationAppointmentIneDoc/YOUR_APP_KEY";
                break;
            case NetworkEventType.MY_APPOINTMENT:
                // The user id is spliced into the path from requestMap. If the map returns null
                // for "userId", string concatenation writes the text "null" into that path
                // segment.
                url="https://stage.consult-partner.example:8086/edocapiservice/api/eDocHospital/GetAllConsultationAppointemntDetailsByUserId/"+requestMap.get("userId")+"/false/YOUR_APP_KEY";
                break;

            case NetworkEventType.USER_APPOINTMENT_ID:
            url="https://stage.consult-partner.example:8086/edocapiservice/api/eDocHospital/BookConsultationAppintmentIneDocUsingAskApolloReferenceId/YOUR_APP_KEY";
            break;
        }// event type

        // Every URL, including a stale one left over from an unmatched event, goes through
        // ESNetworkController.withServerSetting. Its result is what callers receive.
        url = ESNetworkController.withServerSetting(url);
        return url;

    }

    /**
     * Returns a new map with a single JSON Content-Type header. The header is the same for every
     * event type, because eventType is not consulted.
     */
    @Override
    protected HashMap<String, String> getRequestHeaders(int eventType) {

        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", "application/json");


        return headers;
    }

    /**
     * Supplies no JSON body string for any event. The only events that send a body built here do
     * so by passing requestMap to getJsonObjectRequest.
     */
    @Override
    String getJsonBody() {
        return null;
    }

    /**
     * Decodes one reply for the current networkEventType and always returns null. The result
     * reaches the app only through networkController.notifyUI. A new ESNetworkResponse is built
     * per call, and stringResponse is set to the raw body first, which two branches later
     * overwrite with an id. Where no branch assigns responseCode, the response is still sent with
     * whatever code a new ESNetworkResponse starts with.
     */
    @Override
     Response parseNetworkResponse(Object response) {



        ESNetworkResponse  networkResponse = new ESNetworkResponse();
        switch (networkEventType) {
            case NetworkEventType.HOSPITAL_DATA:
                networkResponse.stringResponse = response.toString();

                try {
                    // The JSONArray built here is not used further. Constructing it acts as a
                    // shape check: a body that is not a JSON array throws, so the SUCCESS code and
                    // notifyUI are skipped.
                    JSONArray array = new JSONArray(response.toString());
                    networkResponse.responseCode = ResponseCode.SUCCESS;
                    // HOSPITAL_DATA and BLOOD_BANK_DATA both fill bloodBankArrayList through
                    // parseBloodBankData. That call also replaces
                    // networkController.hospitalDataArrayList.
                    networkResponse.bloodBankArrayList=parseBloodBankData(response.toString());
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


            case NetworkEventType.BLOOD_BANK_DATA:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONArray array = new JSONArray(response.toString());
                    networkResponse.responseCode = ResponseCode.SUCCESS;
                    networkResponse.bloodBankArrayList=parseBloodBankData(response.toString());
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case NetworkEventType.HOSPITAL_DETAIL:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc= object.getString("response_desc");
                    // The status word is compared without regard to case, so "Success" and
                    // "SUCCESS" both count. Any other value goes to the error path, which requires
                    // a "message" key.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        // These defaults reach parseBloodBankDetail when the reply omits the keys
                        // or sends JSON null. In that case ratings is 0 and myRate is null.
                        int ratings=0;
                        String myRate=null;
                        networkResponse.responseCode  = ResponseCode.SUCCESS;

                        // A successful reply without a non-null "list" still reports SUCCESS, but
                        // hospitalData stays unset.
                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            // ratings and rate come from the top level of the reply, not from the
                            // list item. They are merged into the item's HospitalData by
                            // parseBloodBankDetail.
                            if(!object.isNull("ratings"))
                            {
                                ratings=object.getInt("ratings");

                            }

                            if(!object.isNull("rate"))
                            {
                                myRate=object.getString("rate");

                            }
                            // Only the first element of "list" is used. An empty list throws
                            // JSONException, which is reported as a network error.
                            networkResponse.hospitalData=parseBloodBankDetail(jsonArray.getJSONObject(0),ratings,myRate);

                        }


                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                        // getString throws if "message" is missing. The catch below then turns
                        // this reply into a network error instead.
                        networkResponse.responseMessage = object.getString("message");
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike most branches, a JSON failure here still reaches the UI:
                    // setNeworkError sends a fresh ERROR response for the same event.
                    setNeworkError();
                }

                break;


            case NetworkEventType.LOGIN:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc= object.getString("response_desc");
                    // "message" is read before the status is examined, so a reply missing it fails
                    // as a network error even when it reports success.
                    String message= object.getString("message");
                    // A "Success" reply without "data" carries no user, so it is not taken as a
                    // log-in.
                    if(response_desc.equalsIgnoreCase("Success") && !object.isNull("data"))
                    {
                        JSONObject dataObj = null;
                        // The outer condition already requires a non-null "data", so dataObj is
                        // always assigned here and parseLoginData receives an object.
                        if(!object.isNull("data"))
                        {
                          dataObj=object.getJSONObject("data");
                        }
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                        // parseLoginData also stores the user on networkController.userModel, so
                        // the controller holds the logged-in user before the UI is notified.
                        networkResponse.userModel=parseLoginData(dataObj);
                    }
                    else if(response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode = ResponseCode.FAILURE;
                        networkResponse.responseMessage =message;

                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setNeworkError();
                }

                break;

            // Sign-up replies carry their status word under "error", not "response_desc".
            case NetworkEventType.SIGN_UP:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String error= object.getString("error");
                    String message= object.getString("message");
                    // The mapping is three-way. "Success" gives SUCCESS, "Failed" gives ERROR
                    // (where LOGIN uses FAILURE) and any other word gives FAILURE with no message.
                    // Both string keys must be present or the reply is dropped after the stack
                    // trace.
                    if(error.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage =message;
                    }
                    else if(error.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode = ResponseCode.ERROR;
                        networkResponse.responseMessage =message;

                    }
                    else
                    {
                        networkResponse.responseCode = ResponseCode.FAILURE;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // OTP verification reads status from "error", like sign-up. On success the returned
            // user is parsed exactly as a login reply is.
            case NetworkEventType.OTP_VERIFY:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject userObj = new JSONObject(response.toString());
                    String error= userObj.getString("error");
                    String message= userObj.getString("message");
                    // Only "Success" together with a non-null "data" is treated as verified.
                    // Everything else, such as "Success" with data null, becomes ERROR carrying
                    // the server message.
                    if(error.equalsIgnoreCase("Success") && !userObj.isNull("data"))
                    {
                        JSONObject dataObj = null;
                        if(!userObj.isNull("data"))
                        {
                            dataObj=userObj.getJSONObject("data");
                        }
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage =message;
                        // This replaces networkController.userModel, the same controller field a
                        // login sets.
                        networkResponse.userModel=parseLoginData(dataObj);

                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                        networkResponse.responseMessage =message;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // This is the plain Success/other pattern shared by ADD_HOSPITAL_BANK, UPDATE_PROFILE,
            // ADD_FAVOURITE, USER_RATE, APP_RATE, DELETE_FAV, MY_FEEDBACK and the approve/reject
            // branches. "message" must exist even on failure because it is read first, but only a
            // success passes it on; the failure path is ERROR with no message.
            case NetworkEventType.ADD_HOSPITAL_BANK:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject bloodReqObject = new JSONObject(response.toString());
                    String response_desc = bloodReqObject.getString("response_desc");
                    String message = bloodReqObject.getString("message");
                    if (response_desc.equalsIgnoreCase("Success")) {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.UPDATE_PROFILE:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    String message = jsonObject.getString("message");

                    // The same Success/other mapping applies: ERROR on anything but "Success", and
                    // the message is dropped in that case.
                    if (response_desc.equalsIgnoreCase("Success")) {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.ADD_FAVOURITE:
                networkResponse.stringResponse = response.toString();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    String message = jsonObject.getString("message");
                    // A non-success reply becomes ERROR without the message that was read above.
                    if (response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            // Hospital and blood-bank favourites share this branch and both land in
            // bloodBankArrayList.
            case NetworkEventType.FAVOURITE_HOSPITAL:
            case NetworkEventType.FAVOURITE_BLOODBANK:
                networkResponse.stringResponse = response.toString();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    if (response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        // A "Success" without a non-null list gives SUCCESS with
                        // bloodBankArrayList unset. parseFavData also replaces
                        // networkController.hospitalDataArrayList.
                        if(!jsonObject.isNull("list"))
                        {
                            JSONArray jsonArray=jsonObject.getJSONArray("list");
                            networkResponse.bloodBankArrayList=parseFavData(jsonArray);
                        }
                    }
                    else if (response_desc.equalsIgnoreCase("Failed"))
                    {
                        // "Failed" is reported as NODATA (nothing to show), while an unrecognised
                        // status word becomes FAILURE.
                        networkResponse.responseCode  = ResponseCode.NODATA;

                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            // Submitting and editing a rating share one branch. "message" is passed on only when
            // the status is "Success".
            case NetworkEventType.USER_RATE:
            case NetworkEventType.EDIT_USER_RATE:
                networkResponse.stringResponse = response.toString();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    String message = jsonObject.getString("message");
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.CHECK_RATE:
                networkResponse.stringResponse = response.toString();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    String message = jsonObject.getString("message");
                    // Checking a rating uses a three-way mapping. "Success" gives SUCCESS and
                    // "Failed" gives FAILURE, both with the message. Any other word gives ERROR
                    // with no message.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else if(response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            // App ratings use the Success/other pattern: ERROR without a message on anything but
            // "Success".
            case NetworkEventType.APP_RATE:
                networkResponse.stringResponse = response.toString();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    String message = jsonObject.getString("message");
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            // This branch mirrors HOSPITAL_DETAIL and writes to the same hospitalData fields on
            // both the response and networkController. The same top-level ratings and rate
            // handling and the same setNeworkError path on a JSON failure apply here.
            case NetworkEventType.BLOOD_DETAIL:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc= object.getString("response_desc");
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        int ratings=0;
                        String myRate=null;
                        networkResponse.responseCode  = ResponseCode.SUCCESS;

                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            if(!object.isNull("ratings"))
                            {
                                ratings=object.getInt("ratings");

                            }

                            if(!object.isNull("rate"))
                            {
                                myRate=object.getString("rate");

                            }
                            // Only the first list item is read. An empty list throws here, and the
                            // catch sends a network error.
                            networkResponse.hospitalData=parseBloodBankDetail(jsonArray.getJSONObject(0),ratings,myRate);

                        }


                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                        networkResponse.responseMessage = object.getString("message");
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setNeworkError();
                }

                break;

            case NetworkEventType.NEAR_BY_LOCATION:
                networkResponse.stringResponse = response.toString();

                try {
                    String serverResponse = response.toString();
                    // nextValue reads only the first JSON value in the text. This tells an object
                    // reply from an array reply without choosing one parser up front.
                    Object json = new JSONTokener(serverResponse).nextValue();
                    if (json instanceof JSONObject)
                    {
                        JSONObject object = new JSONObject(serverResponse);
                        // An object with a non-null "error" means no nearby places (NODATA). An
                        // object without it, or a bare string or number, sets no code but is still
                        // sent to the UI.
                        if(!object.isNull("error"))
                        {
                            networkResponse.responseCode  = ResponseCode.NODATA;
                        }

                    }
                    else if (json instanceof JSONArray)
                    {
                        networkResponse.responseCode = ResponseCode.SUCCESS;
                        // An array reply is parsed again from the full text.
                        // parseNearByLocationData also replaces
                        // networkController.hospitalDataArrayList, the field the other hospital
                        // and bank lists share.
                        networkResponse.bloodBankArrayList=parseNearByLocationData(response.toString());
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkEventType.CHECK_USER_RATE:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                   String response_desc = jsonObject.getString("response_desc");
                   String message = jsonObject.getString("message");
                    // The same three-way mapping as CHECK_RATE is used here: SUCCESS or FAILURE
                    // with the message, ERROR without it.
                    if(response_desc.equalsIgnoreCase("Success"))
                     {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                     }
                    else if(response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                        networkResponse.responseMessage = message;
                    }
                      else
                        {
                            networkResponse.responseCode  = ResponseCode.ERROR;
                        }

                    networkController.notifyUI(networkEventType, networkResponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkEventType.DELETE_FAV:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    String message = object.getString("message");

                    // Deleting a favourite reports SUCCESS with the message, or ERROR without it.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkEventType.OTP_RESEND:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String error= object.getString("error");
                    String message= object.getString("message");
                    // The resend reply follows the sign-up mapping. "Success" gives SUCCESS,
                    // "Failed" gives ERROR, both with the message, and any other word gives
                    // FAILURE.
                    if(error.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage =message;
                    }
                    else if(error.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode = ResponseCode.ERROR;
                        networkResponse.responseMessage =message;

                    }
                    else
                    {
                        networkResponse.responseCode = ResponseCode.FAILURE;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.COUNTERS:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String response_desc = jsonObject.getString("response_desc");
                    // A non-success status sets no code, but the UI is still notified with only
                    // the raw body.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        // Only the first element of "counter" is used. If the key is missing or
                        // the array is empty, getJSONArray or getJSONObject throws, and this event
                        // gets no UI callback.
                        JSONArray jsonArray=jsonObject.getJSONArray("counter");
                        networkResponse.counterModel=parseCounter(jsonArray.getJSONObject(0));
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.SEARCH_HOS_BLOODBANK:
                networkResponse.stringResponse = response.toString();

                try {
                    // Search results must be a bare JSON array. As with HOSPITAL_DATA, any other
                    // shape throws before SUCCESS is set, and the UI is not notified.
                    JSONArray array = new JSONArray(response.toString());
                    networkResponse.responseCode = ResponseCode.SUCCESS;
                    networkResponse.bloodBankArrayList=parseBloodBankData(response.toString());
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkEventType.MY_FEEDBACK:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    String message = object.getString("message");

                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.REQUEST_BLOOD:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    String message = object.getString("message");

                    // Unlike the similar branches, a failed blood request also passes the server
                    // message on with its ERROR code.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                        networkResponse.responseMessage = message;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Notifications and donor lists share one parser, so a donor list is delivered in
            // notificationAPIModelArrayList. Both events also overwrite
            // networkController.notificationAPIModelArrayList.
            case NetworkEventType.NOTIFICATION_LIST:
            case NetworkEventType.DONOR_LIST:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            networkResponse.notificationAPIModelArrayList = parseNotificationData(jsonArray);
                        }
                    }
                    else if (response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.NODATA;

                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.NEWS_LIST:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    // News follows the list pattern. "Success" gives SUCCESS plus parsed items
                    // when "list" is non-null, "Failed" gives NODATA and anything else gives
                    // FAILURE.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            networkResponse.newsDataModelArrayList = parseNewsData(jsonArray);
                        }
                    }
                    else if (response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.NODATA;

                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.APPROVE_REQUEST:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    String message = object.getString("message");

                    // Approving a request reports SUCCESS with the message, or ERROR without it.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.REJECT_REQUEST:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");
                    String message = object.getString("message");

                    // Rejecting is handled exactly like approving; the two events share one
                    // endpoint.
                    if(response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.responseMessage = message;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.ERROR;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.GET_ALL_CITIES:
                networkResponse.stringResponse = response.toString();
                try {
                    // The cities reply has no status word. SUCCESS is set only when "Cities" is
                    // present and non-null. Otherwise the code stays unset, and the UI is still
                    // notified.
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("Cities"))
                    {
                        // If "Cities" holds something other than an array, getJSONArray throws,
                        // and no notification is sent.
                        JSONArray jsonArray=object.getJSONArray("Cities");
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.cityModelArrayList = parseCityListData(jsonArray);
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.GET_HOSPITAL_BY_CITY:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("Hospitals")) {
                        // "Hospitals" may hold either one object or an array. getString returns
                        // the value's JSON text, and re-tokenising that text shows which form
                        // arrived. For example, {"Hospitals":{"HospitalId":"7"}} takes the object
                        // overload and yields a one-element list.
                        String json = object.getString("Hospitals");
                        Object objectjson = new JSONTokener(json).nextValue();
                        if (objectjson instanceof JSONObject) {

                            networkResponse.responseCode = ResponseCode.SUCCESS;
                            networkResponse.hospitalModelArrayList = parseHospitalUsingCityID(object.getJSONObject("Hospitals"));
                        } else if (objectjson instanceof JSONArray) {
                            networkResponse.responseCode = ResponseCode.SUCCESS;
                            // Both forms end as an ArrayList, so callers of hospitalModelArrayList
                            // see the same type either way. If the value is neither an object nor
                            // an array, no code is set.
                            networkResponse.hospitalModelArrayList = parseHospitalUsingCityID(object.getJSONArray("Hospitals"));
                        }
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case NetworkEventType.GET_SPECIALITY_BY_HOSPITAL:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("Speciality"))
                    {
                        // "Speciality" is handled the same way as "Hospitals": its text is
                        // re-tokenised to pick the object or array overload, and either form gives
                        // a list.
                        String json = object.getString("Speciality");
                        Object objectjson = new JSONTokener(json).nextValue();
                        if (objectjson instanceof JSONObject) {

                            networkResponse.responseCode = ResponseCode.SUCCESS;
                            networkResponse.specialitiesModelArrayList = parseSpecialitiesDataUsingHospitalID(object.getJSONObject("Speciality"));
                        } else if (objectjson instanceof JSONArray) {
                            networkResponse.responseCode = ResponseCode.SUCCESS;
                            networkResponse.specialitiesModelArrayList = parseSpecialitiesDataUsingHospitalID(object.getJSONArray("Speciality"));
                        }
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.GET_DOCTOR_LIST:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("DoctorDetails"))
                    {
                        // "DoctorDetails" must be an array. If it holds an object, getJSONArray
                        // throws, and this event is not reported to the UI.
                        JSONArray jsonArray=object.getJSONArray("DoctorDetails");
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        networkResponse.doctorModelArrayList=parseDoctorData(jsonArray);
                    }
                    else if(!object.isNull("ErrorMsg"))
                    {
                        // "ErrorMsg" may come as an object or as plain text; either means no data.
                        networkResponse.responseCode  = ResponseCode.NODATA;
                    }
                    else
                    {
                        // A reply with neither "DoctorDetails" nor "ErrorMsg" is treated as
                        // FAILURE.
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("AppointmentDates"))
                    {
                        // The available dates come back as a single string in responseMessage, not
                        // in a list field. If "ConsultationDate" is absent or null, the result is
                        // SUCCESS with no message.
                        JSONObject jsonObject=object.getJSONObject("AppointmentDates");
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        if(!jsonObject.isNull("ConsultationDate"))
                        {
                            networkResponse.responseMessage=jsonObject.getString("ConsultationDate");
                        }
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.GET_DOCTOR_TIME:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("slot"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        // getJSONArray throws rather than returning null, so the null test below
                        // passes whenever this line completes. Each slot is read with getString
                        // into timeArrayList in server order.
                        JSONArray jsonArray=object.getJSONArray("slot");
                        ArrayList<String> listdata = new ArrayList<>();
                        if (jsonArray != null)
                        {
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                listdata.add(jsonArray.getString(i));
                            }
                        }
                        networkResponse.timeArrayList=listdata;
                    }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.MY_REQUEST:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");

                    // My requests follow the list pattern. A "Success" without a list gives
                    // SUCCESS with myRequestModelArrayList unset, "Failed" gives NODATA and any
                    // other status gives FAILURE.
                    if (response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode = ResponseCode.SUCCESS;
                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            networkResponse.myRequestModelArrayList=parseMyRequestData(jsonArray);
                        }
                    }
                    else if (response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.NODATA;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.ACCEPT_REQUEST:
                networkResponse.stringResponse = response.toString();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String response_desc = object.getString("response_desc");

                    // Accepted requests follow the same list pattern and fill
                    // acceptRequestModelArrayList.
                    if (response_desc.equalsIgnoreCase("Success"))
                    {
                        networkResponse.responseCode = ResponseCode.SUCCESS;
                        if(!object.isNull("list"))
                        {
                            JSONArray jsonArray=object.getJSONArray("list");
                            networkResponse.acceptRequestModelArrayList=parseAcceptRequestData(jsonArray);
                        }
                    }
                    else if (response_desc.equalsIgnoreCase("Failed"))
                    {
                        networkResponse.responseCode  = ResponseCode.NODATA;
                    }
                    else
                    {
                        networkResponse.responseCode  = ResponseCode.FAILURE;
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NetworkEventType.ADD_USER_PATIENT_DETAIL:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                   // The reply is read under the key "refrence_IDs", spelled exactly so. Its
                   // strings go, in order, into appointmentArrayList. Without that key no code is
                   // set.
                   if(!object.isNull("refrence_IDs"))
                   {
                       networkResponse.responseCode  = ResponseCode.SUCCESS;
                       JSONArray jsonArray=object.getJSONArray("refrence_IDs");
                       ArrayList<String> listdata = new ArrayList<>();
                       if (jsonArray != null)
                       {
                           for (int i=0;i<jsonArray.length();i++)
                           {
                               listdata.add(jsonArray.getString(i));
                           }
                       }
                       networkResponse.appointmentArrayList=listdata;
                   }
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkEventType.APPOINTMENT_ID:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    if(!object.isNull("AppointmentID"))
                    {
                        networkResponse.responseCode  = ResponseCode.SUCCESS;
                        // On success the raw body in stringResponse is replaced by the appointment
                        // id itself. Consumers therefore read the id from stringResponse, and they
                        // see the raw body when no id came back.
                        networkResponse.stringResponse=object.getString("AppointmentID");

                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case NetworkEventType.MODIFY_APPOINTMENT:
            case NetworkEventType.CANCEL_APPOINTMENT:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());
                    // With no non-null "appointmentId" the code stays unset, while the UI is still
                    // notified.
                    if(!object.isNull("appointmentId"))
                    {

                        String appointmentID=object.getString("appointmentId");
                        // The partner signals failure with the exact string "0". Any other text,
                        // for example "1024", counts as success.
                        if(appointmentID.equals("0"))
                        {
                            networkResponse.responseCode  = ResponseCode.FAILURE;

                            // The failure text is optional. Without "errorMsg", a FAILURE goes out
                            // with no message.
                            if(!object.isNull("errorMsg"))
                            {
                                networkResponse.responseMessage=object.getString("errorMsg");
                            }
                        }
                        else
                        {
                            networkResponse.responseCode  = ResponseCode.SUCCESS;
                            // As in APPOINTMENT_ID, stringResponse is overwritten with the new id,
                            // so the raw body is no longer available to the UI.
                            networkResponse.stringResponse=object.getString("appointmentId");
                        }


                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case NetworkEventType.MY_APPOINTMENT:
                networkResponse.stringResponse = response.toString();

                try {
                    // The appointment list must be a bare JSON array. The array built here only
                    // checks that shape before parseMyAppointmentData parses the text again.
                    JSONArray array = new JSONArray(response.toString());
                    networkResponse.responseCode = ResponseCode.SUCCESS;
                    networkResponse.myAppointmentModelArrayList=parseMyAppointmentData(response.toString());
                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case NetworkEventType.USER_APPOINTMENT_ID:
                networkResponse.stringResponse = response.toString();

                try {
                    JSONObject object = new JSONObject(response.toString());

                    // Any body that parses as a JSON object counts as SUCCESS. userId, patientId
                    // and appointmentId are each copied only when present and non-null, so any of
                    // them may stay unset.
                    networkResponse.responseCode  = ResponseCode.SUCCESS;
                    if(!object.isNull("userId"))
                    {
                        networkResponse.userID=object.getString("userId");
                    }

                    if(!object.isNull("patientId"))
                    {
                        networkResponse.patientID=object.getString("patientId");
                    }

                    if(!object.isNull("appointmentId"))
                    {
                        networkResponse.appointmentID=object.getString("appointmentId");
                    }

                    networkController.notifyUI(networkEventType, networkResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
       // Results have already gone out through notifyUI in the branches above. The Volley Response
       // return value is always null.
       return null;
    }


    /**
     * Builds one CityModel per array element, with CityId and CityName left null when absent or
     * JSON null. A bad element is skipped by the per-element catch while the loop goes on, so the
     * list can be shorter than the array.
     */
    private ArrayList<CityModel> parseCityListData(JSONArray jsonArray) {
        ArrayList<CityModel> cityModelArrayList = new ArrayList<CityModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            String CityId = null;
            String CityName = null;

            JSONObject cityObject;
            try
            {

                cityObject = jsonArray.getJSONObject(i);

                CityModel cityModel = new CityModel();


                if(!cityObject.isNull("CityId"))
                {
                    CityId=cityObject.getString("CityId");
                }
                if(!cityObject.isNull("CityName"))
                {
                    CityName=cityObject.getString("CityName");
                }

                cityModel.setCityId(CityId);
                cityModel.setCityName(CityName);

                cityModelArrayList.add(cityModel);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for
        // The list is stored on networkController as well as returned, replacing any earlier city
        // list.
        networkController.cityModelArrayList = cityModelArrayList;
        return cityModelArrayList;
    }// parse

    /**
     * This overload handles the array form of "Hospitals". Each element gives a HospitalModel;
     * elements that fail to read are skipped, and the rest keep their order.
     */
    private ArrayList<HospitalModel> parseHospitalUsingCityID(JSONArray jsonArray) {

        ArrayList<HospitalModel> hospitalModelArrayList = new ArrayList<HospitalModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            String HospitalId = null;
            String HospitalName = null;
            JSONObject hospitalObject;
            try
            {
                hospitalObject = jsonArray.getJSONObject(i);
                HospitalModel hospitalModel = new HospitalModel();

                if(!hospitalObject.isNull("HospitalId"))
                {
                    HospitalId=hospitalObject.getString("HospitalId");
                }
                if(!hospitalObject.isNull("HospitalName"))
                {
                    HospitalName=hospitalObject.getString("HospitalName");
                }

                hospitalModel.setHospitalName( HospitalName);
                hospitalModel.setHospitalId(HospitalId);

                hospitalModelArrayList.add(hospitalModel);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        networkController.hospitalModelArrayList = hospitalModelArrayList;
        return hospitalModelArrayList;
    }

    /**
     * This overload handles the single-object form of "Hospitals" and wraps it in a one-element
     * list. Callers can then treat both reply shapes alike.
     */
    private ArrayList<HospitalModel> parseHospitalUsingCityID(JSONObject jsonObject) {

        ArrayList<HospitalModel> hospitalModelArrayList = new ArrayList<HospitalModel>();

        String HospitalId = null;
        String HospitalName = null;

        try
        {
            HospitalModel hospitalModel = new HospitalModel();

            if(!jsonObject.isNull("HospitalId"))
            {
                HospitalId=jsonObject.getString("HospitalId");
            }
            if(!jsonObject.isNull("HospitalName"))
            {
                HospitalName=jsonObject.getString("HospitalName");
            }

            hospitalModel.setHospitalName( HospitalName);
            hospitalModel.setHospitalId(HospitalId);

            hospitalModelArrayList.add(hospitalModel);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }


        // Both overloads replace networkController.hospitalModelArrayList, so the controller holds
        // the hospitals from the latest reply, whatever its shape.
        networkController.hospitalModelArrayList = hospitalModelArrayList;
        return hospitalModelArrayList;
    }


    /**
     * This overload handles the array form of "Speciality". Each readable element becomes a
     * SpecialitiesModel with id and name, either of which may be null.
     */
    private ArrayList<SpecialitiesModel> parseSpecialitiesDataUsingHospitalID(JSONArray jsonArray) {
        ArrayList<SpecialitiesModel> specialitiesModelArrayList = new ArrayList<SpecialitiesModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            String SpecialityId = null;
            String SpecialityName = null;
            JSONObject specialityObject;
            try
            {
                specialityObject = jsonArray.getJSONObject(i);

                SpecialitiesModel specialitiesModel = new SpecialitiesModel();

                if(!specialityObject.isNull("SpecialityId"))
                {
                    SpecialityId=specialityObject.getString("SpecialityId");
                }
                if(!specialityObject.isNull("SpecialityName"))
                {
                    SpecialityName=specialityObject.getString("SpecialityName");
                }
                specialitiesModel.setSpecialityId(SpecialityId);
                specialitiesModel.setSpecialityName(SpecialityName);

                specialitiesModelArrayList.add(specialitiesModel);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for
        networkController.specialitiesModelArrayList = specialitiesModelArrayList;
        return specialitiesModelArrayList;
    }

    /**
     * This overload handles the single-object form of "Speciality" as a one-element list. It
     * replaces the same controller field as the array overload.
     */
    private ArrayList<SpecialitiesModel> parseSpecialitiesDataUsingHospitalID(JSONObject jsonObject) {

        ArrayList<SpecialitiesModel> specialitiesModelArrayList = new ArrayList<SpecialitiesModel>();

        String SpecialityId = null;
        String SpecialityName = null;

        try
        {
            SpecialitiesModel specialitiesModel = new SpecialitiesModel();

            if(!jsonObject.isNull("SpecialityId"))
            {
                SpecialityId=jsonObject.getString("SpecialityId");
            }
            if(!jsonObject.isNull("SpecialityName"))
            {
                SpecialityName=jsonObject.getString("SpecialityName");
            }
            specialitiesModel.setSpecialityId(SpecialityId);
            specialitiesModel.setSpecialityName(SpecialityName);

            specialitiesModelArrayList.add(specialitiesModel);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        networkController.specialitiesModelArrayList = specialitiesModelArrayList;
        return specialitiesModelArrayList;
    }
    /**
     * Maps each doctor object field by field into a DoctorModel. Every key is optional, and
     * missing or JSON-null keys stay null. A failing element is skipped, and the others are kept.
     */
    private ArrayList<DoctorModel> parseDoctorData(JSONArray jsonArray) {
        ArrayList<DoctorModel> doctorModelArrayList = new ArrayList<DoctorModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            String AutoId = null;
            String UserId = null;
            String Qualification = null;
            String Gender = null;
            String PhotoUrl = null;
            String RegistrationNo = null;
            String Email = null;
            String FirstName = null;
            String LastName = null;
            String MobileNumber = null;
            String StateId = null;
            String StateName = null;
            String CityId = null;
            String CityName = null;
            String SpecialityId = null;
            String Speciality = null;
            String HospitalName = null;
            String HospitalId = null;
            String LanguagesKnown = null;

            JSONObject doctorObject;
            try
            {
                doctorObject = jsonArray.getJSONObject(i);

                DoctorModel doctorModel = new DoctorModel();

                if(!doctorObject.isNull("AutoId"))
                {
                    AutoId=doctorObject.getString("AutoId");
                }
                if(!doctorObject.isNull("UserId"))
                {
                    UserId=doctorObject.getString("UserId");
                }
                if(!doctorObject.isNull("Qualification"))
                {
                    Qualification=doctorObject.getString("Qualification");
                }
                if(!doctorObject.isNull("Gender"))
                {
                    Gender=doctorObject.getString("Gender");
                }
                if(!doctorObject.isNull("PhotoUrl"))
                {
                    PhotoUrl=doctorObject.getString("PhotoUrl");
                }

                if(!doctorObject.isNull("RegistrationNo"))
                {
                    RegistrationNo=doctorObject.getString("RegistrationNo");
                }
                if(!doctorObject.isNull("Email"))
                {
                    Email=doctorObject.getString("Email");
                }
                if(!doctorObject.isNull("FirstName"))
                {
                    FirstName=doctorObject.getString("FirstName");
                }
                if(!doctorObject.isNull("LastName"))
                {
                    LastName=doctorObject.getString("LastName");
                }
                if(!doctorObject.isNull("MobileNumber"))
                {
                    MobileNumber=doctorObject.getString("MobileNumber");
                }

                if(!doctorObject.isNull("StateId"))
                {
                    StateId=doctorObject.getString("StateId");
                }
                if(!doctorObject.isNull("StateName"))
                {
                    StateName=doctorObject.getString("StateName");
                }

                if(!doctorObject.isNull("CityId"))
                {
                    CityId=doctorObject.getString("CityId");
                }

                if(!doctorObject.isNull("CityName"))
                {
                    CityName=doctorObject.getString("CityName");
                }

                if(!doctorObject.isNull("SpecialityId"))
                {
                    SpecialityId=doctorObject.getString("SpecialityId");
                }

                if(!doctorObject.isNull("Speciality"))
                {
                    Speciality=doctorObject.getString("Speciality");
                }
                if(!doctorObject.isNull("HospitalName"))
                {
                    HospitalName=doctorObject.getString("HospitalName");
                }
                if(!doctorObject.isNull("HospitalId"))
                {
                    HospitalId=doctorObject.getString("HospitalId");
                }

                if(!doctorObject.isNull("LanguagesKnown"))
                {
                    LanguagesKnown=doctorObject.getString("LanguagesKnown");
                }

                doctorModel.setHospitalName( HospitalName);
                doctorModel.setHospitalId(HospitalId);
                doctorModel.setCityId(CityId);
                doctorModel.setCityName(CityName);
                doctorModel.setFirstName(FirstName);
                doctorModel.setLastName(LastName);
                doctorModel.setSpecialityId(SpecialityId);
                doctorModel.setSpeciality( Speciality);
                doctorModel.setAutoId(AutoId);
                doctorModel.setEmail(Email);
                doctorModel.setLanguagesKnown(LanguagesKnown);

                doctorModel.setStateId( StateId);
                doctorModel.setStateName(StateName);
                doctorModel.setMobileNumber(MobileNumber);
                doctorModel.setRegistrationNo(RegistrationNo);
                doctorModel.setUserId(UserId);
                doctorModel.setQualification( Qualification);
                doctorModel.setGender(Gender);
                doctorModel.setPhotoUrl(PhotoUrl);

                doctorModelArrayList.add(doctorModel);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        // The doctor list also replaces networkController.doctorModelArrayList before
        // parseNetworkResponse notifies the UI.
        networkController.doctorModelArrayList = doctorModelArrayList;
        return doctorModelArrayList;
    }

    /**
     * Reads the four counts as strings, leaving any missing or JSON-null one as null. The model is
     * stored on networkController.counterModel even if a read fails partway, because the catch
     * falls through to the store.
     */
    private CounterModel parseCounter(JSONObject jsonObject) {


        CounterModel counterModel = new CounterModel();

        String HOS = null;
        String BANK = null;
        String USER = null;
        String APPOINTMENT = null;


        try {

            if(!jsonObject.isNull("HOS"))
            {
                HOS=jsonObject.getString("HOS");
            }
            if(!jsonObject.isNull("BANK"))
            {
                BANK=jsonObject.getString("BANK");
            }
            if(!jsonObject.isNull("USER"))
            {
                USER=jsonObject.getString("USER");
            }
            if(!jsonObject.isNull("APPOINTMENT"))
            {
                APPOINTMENT=jsonObject.getString("APPOINTMENT");
            }

            counterModel.setBANK(BANK);
            counterModel.setHOS(HOS);
            counterModel.setUSER(USER);
            counterModel.setAPPOINTMENT(APPOINTMENT);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        networkController.counterModel = counterModel;
        return counterModel;
    }


    /**
     * Builds the user from the login or OTP data object, reading "bloodGroup" into the BG field
     * and leaving any absent key null. The model replaces networkController.userModel even after a
     * failed read.
     */
    private UserModel parseLoginData(JSONObject jsonObject) {


        UserModel userModel = new UserModel();

        String id=null;
        String name =null;
        String email =null;
        String mobile =null;
        String dob =null;
        String bg =null;

        try {

            if(!jsonObject.isNull("id"))
            {
                id=jsonObject.getString("id");
            }
            if(!jsonObject.isNull("name"))
            {
                name=jsonObject.getString("name");
            }
            if(!jsonObject.isNull("email"))
            {
                email=jsonObject.getString("email");
            }
            if(!jsonObject.isNull("mobile"))
            {
                mobile=jsonObject.getString("mobile");
            }
            if(!jsonObject.isNull("dob"))
            {
                dob=jsonObject.getString("dob");
            }
            if(!jsonObject.isNull("bloodGroup"))
            {
                bg=jsonObject.getString("bloodGroup");
            }
             userModel.setName(name);
             userModel.setDob(dob);
             userModel.setEmail(email);
             userModel.setId(id);
             userModel.setMobile(mobile);
             userModel.setBG(bg);


        } catch (JSONException e) {

           e.printStackTrace();

            }

        networkController.userModel = userModel;
        return userModel;
    }


    /**
     * Turns a bare array of nearby places into HospitalData items with id, name, coordinates,
     * category and distance. The try wraps the whole loop, so a JSONException stops it but keeps
     * the items built before that point.
     */
    private ArrayList<HospitalData> parseNearByLocationData(String response) {
        ArrayList<HospitalData> hospitalDataArrayList = new ArrayList<HospitalData>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                String id = null;
                String Name = null;
                String Latitude = null;
                String Longitude = null;
                String Category = null;
                String distance = null;

                HospitalData hospitalData = new HospitalData();

                if(!jsonObject.isNull("id"))
                {
                    id=jsonObject.getString("id");
                }
                if(!jsonObject.isNull("Name"))
                {
                    Name=jsonObject.getString("Name");
                }
                if(!jsonObject.isNull("Latitude"))
                {
                    Latitude=jsonObject.getString("Latitude");
                }
                if(!jsonObject.isNull("Longitude"))
                {
                    Longitude=jsonObject.getString("Longitude");
                }
                if(!jsonObject.isNull("Category"))
                {
                    Category=jsonObject.getString("Category");
                }
                if(!jsonObject.isNull("distance"))
                {
                    distance=jsonObject.getString("distance");
                }

                hospitalData.setId(id);
                hospitalData.setName(Name);
                hospitalData.setLatitude(Latitude);
                hospitalData.setLongitude(Longitude);
                hospitalData.setCategory(Category);
                hospitalData.setDistance(distance);
                hospitalDataArrayList.add(hospitalData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This list shares networkController.hospitalDataArrayList with parseBloodBankData and
        // parseFavData, so the most recent of those parses wins.
        networkController.hospitalDataArrayList = hospitalDataArrayList;
        return hospitalDataArrayList;
    }



    /**
     * Reads the same six keys as the nearby-location parser and fills HospitalData the same way.
     * HOSPITAL_DATA, BLOOD_BANK_DATA and SEARCH_HOS_BLOODBANK all use it.
     */
    private ArrayList<HospitalData> parseBloodBankData(String response) {
        ArrayList<HospitalData> hospitalDataArrayList = new ArrayList<HospitalData>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                String id = null;
                String Name = null;
                String Latitude = null;
                String Longitude = null;
                String Category = null;
                String distance = null;

                HospitalData hospitalData = new HospitalData();

                if(!jsonObject.isNull("id"))
                {
                    id=jsonObject.getString("id");
                }
                if(!jsonObject.isNull("Name"))
                {
                    Name=jsonObject.getString("Name");
                }
                if(!jsonObject.isNull("Latitude"))
                {
                    Latitude=jsonObject.getString("Latitude");
                }
                if(!jsonObject.isNull("Longitude"))
                {
                    Longitude=jsonObject.getString("Longitude");
                }
                if(!jsonObject.isNull("Category"))
                {
                    Category=jsonObject.getString("Category");
                }
                if(!jsonObject.isNull("distance"))
                {
                    distance=jsonObject.getString("distance");
                }

                hospitalData.setId(id);
                hospitalData.setName(Name);
                hospitalData.setLatitude(Latitude);
                hospitalData.setLongitude(Longitude);
                hospitalData.setCategory(Category);
                hospitalData.setDistance(distance);

                hospitalDataArrayList.add(hospitalData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkController.hospitalDataArrayList = hospitalDataArrayList;
        return hospitalDataArrayList;
    }



    /**
     * Parses favourite entries, which carry contact details plus "fav" and "favID" in addition to
     * location and category. Each element has its own catch, so one unreadable entry is dropped
     * while the rest are kept.
     */
    private ArrayList<HospitalData> parseFavData(JSONArray jsonArray) {

        ArrayList<HospitalData> hospitalDataArrayList = new ArrayList<HospitalData>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = jsonArray.getJSONObject(i);
                HospitalData hospitalData = new HospitalData();

                String id = null;
                String Category = null;
                String Name = null;
                String Latitude = null;
                String Longitude = null;
                String Email = null;
                String Website = null;
                String Contact = null;
                String fav = null;
                String favID = null;

                if(!jsonObject.isNull("id"))
                {
                    id=jsonObject.getString("id");
                }
                if(!jsonObject.isNull("Name"))
                {
                    Name=jsonObject.getString("Name");
                }
                if(!jsonObject.isNull("Latitude"))
                {
                    Latitude=jsonObject.getString("Latitude");
                }
                if(!jsonObject.isNull("Longitude"))
                {
                    Longitude=jsonObject.getString("Longitude");
                }

                if(!jsonObject.isNull("Email"))
                {
                    Email=jsonObject.getString("Email");
                }
                if(!jsonObject.isNull("Website"))
                {
                    Website=jsonObject.getString("Website");
                }
                if(!jsonObject.isNull("Contact"))
                {
                    Contact=jsonObject.getString("Contact");
                }
                if(!jsonObject.isNull("fav"))
                {
                    fav=jsonObject.getString("fav");
                }
                if(!jsonObject.isNull("Category"))
                {
                    Category=jsonObject.getString("Category");
                }
                if(!jsonObject.isNull("favID"))
                {
                    favID=jsonObject.getString("favID");
                }


                hospitalData.setId(id);
                hospitalData.setName( Name);
                hospitalData.setLatitude(Latitude);
                hospitalData.setLongitude(Longitude);
                hospitalData.setEmail(Email);
                hospitalData.setFav(fav);
                hospitalData.setContact(Contact);
                hospitalData.setWebsite(Website);
                hospitalData.setCategory(Category);
                hospitalData.setFavID(favID);

                hospitalDataArrayList.add(hospitalData);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for
        networkController.hospitalDataArrayList = hospitalDataArrayList;
        return hospitalDataArrayList;
    }

    /**
     * Fills one HospitalData from a list item and attaches the top-level ratings and myRate passed
     * in by the caller. The item is also stored as networkController.hospitalData, shared by the
     * hospital and blood-bank detail events.
     */
    private HospitalData parseBloodBankDetail(JSONObject jsonObject, int ratings, String myRate) {

        HospitalData hospitalData = new HospitalData();
        String id = null;
        String Name = null;
        String Latitude = null;
        String Longitude = null;
        String Email = null;
        String Website = null;
        String Contact = null;
        String fav = null;
        String address = null;
        String distance =null;
        try
        {
            // Every key is optional. For example, an item with only "id" and "Name" yields a
            // HospitalData whose other fields are null, with ratings and myRate as passed in.
            if(!jsonObject.isNull("distance"))
            {
                distance=jsonObject.getString("distance");
            }
            if(!jsonObject.isNull("id"))
            {
                id=jsonObject.getString("id");
            }
            if(!jsonObject.isNull("Name"))
            {
                Name=jsonObject.getString("Name");
            }
            if(!jsonObject.isNull("Latitude"))
            {
                Latitude=jsonObject.getString("Latitude");
            }
            if(!jsonObject.isNull("Longitude"))
            {
                Longitude=jsonObject.getString("Longitude");
            }

            if(!jsonObject.isNull("Email"))
            {
                Email=jsonObject.getString("Email");
            }
            if(!jsonObject.isNull("Website"))
            {
                Website=jsonObject.getString("Website");
            }
            if(!jsonObject.isNull("Contact"))
            {
                Contact=jsonObject.getString("Contact");
            }
            if(!jsonObject.isNull("fav"))
            {
                fav=jsonObject.getString("fav");
            }
             if(!jsonObject.isNull("Address"))
            {
                    address=jsonObject.getString("Address");
            }

               hospitalData.setId(id);
                hospitalData.setName(Name);
                hospitalData.setLatitude(Latitude);
                hospitalData.setLongitude(Longitude);
                hospitalData.setEmail(Email);
                hospitalData.setFav(fav);
                hospitalData.setContact(Contact);
                hospitalData.setWebsite(Website);
                hospitalData.setRatings(ratings);
                hospitalData.setMyRate(myRate);
                hospitalData.setAddress(address);
                hospitalData.setDistance(distance);
        }
        catch (JSONException e)
        {
                 e.printStackTrace();
        }

        networkController.hospitalData=hospitalData;
        return hospitalData;

    }


    /**
     * Maps notification or donor entries into NotificationAPIModel. The two user ids, blood group,
     * contact details and status are each null when absent; unreadable elements are skipped.
     */
    private ArrayList<NotificationAPIModel> parseNotificationData(JSONArray jsonArray) {

        ArrayList<NotificationAPIModel> notificationDataArrayList = new ArrayList<NotificationAPIModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject= jsonArray.getJSONObject(i);

                NotificationAPIModel notificationData =  new NotificationAPIModel();

                String requestBy_userID=null;
                String requestTo_userID=null;
                String bloodGroup=null;
                String name=null;
                String email=null;
                String mobile=null;
                String status=null;

                if(!jsonObject.isNull("requestBy_userID"))
                {
                    requestBy_userID=jsonObject.getString("requestBy_userID");
                }
                if(!jsonObject.isNull("requestTo_userID"))
                {
                    requestTo_userID=jsonObject.getString("requestTo_userID");
                }
                if(!jsonObject.isNull("bloodGroup"))
                {
                    bloodGroup=jsonObject.getString("bloodGroup");
                }
                if(!jsonObject.isNull("name"))
                {
                    name=jsonObject.getString("name");
                }
                if(!jsonObject.isNull("email"))
                {
                    email=jsonObject.getString("email");
                }
                if(!jsonObject.isNull("mobile"))
                {
                    mobile=jsonObject.getString("mobile");
                }
                if(!jsonObject.isNull("status"))
                {
                    status=jsonObject.getString("status");
                }


                notificationData.setBloodGroup(bloodGroup);
                notificationData.setName(name);
                notificationData.setRequestBy_userID(requestBy_userID);
                notificationData.setRequestTo_userID(requestTo_userID);
                notificationData.setEmail(email);
                notificationData.setMobile(mobile);
                notificationData.setStatus(status);

                notificationDataArrayList.add(notificationData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        // Both NOTIFICATION_LIST and DONOR_LIST replies end up here, so this controller field
        // holds whichever of the two arrived last.
        networkController.notificationAPIModelArrayList = notificationDataArrayList;
        return notificationDataArrayList;
    }

    /**
     * Reads the same seven keys as parseNotificationData but builds AcceptRequestModel objects. It
     * stores them on networkController.acceptRequestModelArrayList.
     */
    private ArrayList<AcceptRequestModel> parseAcceptRequestData(JSONArray jsonArray) {

        ArrayList<AcceptRequestModel> acceptRequestDataArrayList = new ArrayList<AcceptRequestModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject= jsonArray.getJSONObject(i);
                AcceptRequestModel acceptRequestData =  new AcceptRequestModel();


                String requestBy_userID=null;
                String requestTo_userID=null;
                String bloodGroup=null;
                String name=null;
                String email=null;
                String mobile=null;
                String status=null;

                if(!jsonObject.isNull("requestBy_userID"))
                {
                    requestBy_userID=jsonObject.getString("requestBy_userID");
                }
                if(!jsonObject.isNull("requestTo_userID"))
                {
                    requestTo_userID=jsonObject.getString("requestTo_userID");
                }
                if(!jsonObject.isNull("bloodGroup"))
                {
                    bloodGroup=jsonObject.getString("bloodGroup");
                }
                if(!jsonObject.isNull("name"))
                {
                    name=jsonObject.getString("name");
                }
                if(!jsonObject.isNull("email"))
                {
                    email=jsonObject.getString("email");
                }
                if(!jsonObject.isNull("mobile"))
                {
                    mobile=jsonObject.getString("mobile");
                }
                if(!jsonObject.isNull("status"))
                {
                    status=jsonObject.getString("status");
                }


                acceptRequestData.setBloodGroup(bloodGroup);
                acceptRequestData.setName(name);
                acceptRequestData.setRequestBy_userID(requestBy_userID);
                acceptRequestData.setRequestTo_userID(requestTo_userID);
                acceptRequestData.setEmail(email);
                acceptRequestData.setMobile(mobile);
                acceptRequestData.setStatus(status);

                acceptRequestDataArrayList.add(acceptRequestData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        networkController.acceptRequestModelArrayList = acceptRequestDataArrayList;
        return acceptRequestDataArrayList;
    }


    /**
     * Builds MyRequestModel entries from id, userID, bloodGroup, status and on_date, each null
     * when absent. The list replaces networkController.myRequestModelArrayList.
     */
    private ArrayList<MyRequestModel> parseMyRequestData(JSONArray jsonArray) {

        ArrayList<MyRequestModel> myRequestDataArrayList = new ArrayList<MyRequestModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject= jsonArray.getJSONObject(i);
                MyRequestModel myRequestData =  new MyRequestModel();

                String id=null;
                String userID=null;
                String bloodGroup=null;
                String status=null;
                String on_date=null;

                if(!jsonObject.isNull("id"))
                {
                    id=jsonObject.getString("id");
                }
                if(!jsonObject.isNull("userID"))
                {
                    userID=jsonObject.getString("userID");
                }
                if(!jsonObject.isNull("bloodGroup"))
                {
                    bloodGroup=jsonObject.getString("bloodGroup");
                }
                if(!jsonObject.isNull("status"))
                {
                    status=jsonObject.getString("status");
                }
                if(!jsonObject.isNull("on_date"))
                {
                    on_date=jsonObject.getString("on_date");
                }

                myRequestData.setBloodGroup(bloodGroup);
                myRequestData.setId(id);
                myRequestData.setUserID(userID);
                myRequestData.setOn_date(on_date);
                myRequestData.setStatus(status);

                myRequestDataArrayList.add(myRequestData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        networkController.myRequestModelArrayList = myRequestDataArrayList;
        return myRequestDataArrayList;
    }



    /**
     * Builds NewsModel entries from nine optional keys, including the key spelled "newApp".
     * Unreadable elements are skipped, and the list replaces
     * networkController.newsDataModelArrayList.
     */
    private ArrayList<NewsModel> parseNewsData(JSONArray jsonArray) {

        ArrayList<NewsModel> newsDataArrayList = new ArrayList<NewsModel>();
        for (int i=0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject= jsonArray.getJSONObject(i);
                NewsModel newsData =  new NewsModel();


                String id=null;
                String newsType=null;
                String newApp=null;
                String newsDesc=null;
                String newsStatus=null;
                String newsLink=null;
                String newsIcon=null;
                String onDate=null;
                String newsHead=null;

                if(!jsonObject.isNull("id"))
                {
                    id=jsonObject.getString("id");
                }
                if(!jsonObject.isNull("newsType"))
                {
                    newsType=jsonObject.getString("newsType");
                }

                if(!jsonObject.isNull("newApp"))
                {
                    newApp=jsonObject.getString("newApp");
                }
                if(!jsonObject.isNull("newsIcon"))
                {
                    newsIcon=jsonObject.getString("newsIcon");
                }
                if(!jsonObject.isNull("newsDesc"))
                {
                    newsDesc=jsonObject.getString("newsDesc");
                }

                if(!jsonObject.isNull("newsLink"))
                {
                    newsLink=jsonObject.getString("newsLink");
                }
                if(!jsonObject.isNull("newsStatus"))
                {
                    newsStatus=jsonObject.getString("newsStatus");
                }
                if(!jsonObject.isNull("onDate"))
                {
                    onDate=jsonObject.getString("onDate");
                }

                if(!jsonObject.isNull("newsHead"))
                {
                    newsHead=jsonObject.getString("newsHead");
                }


                newsData.setId(id);
                newsData.setNewsDesc( newsDesc);
                newsData.setNewsIcon(newsIcon);
                newsData.setNewsLink(newsLink);
                newsData.setNewsStatus(newsStatus);
                newsData.setNewsType(newsType);
                newsData.setNewApp(newApp);
                newsData.setOnDate(onDate);
                newsData.setNewsHead(newsHead);

                newsDataArrayList.add(newsData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } // for

        networkController.newsDataModelArrayList = newsDataArrayList;
        return newsDataArrayList;
    }


    /**
     * Parses the partner's appointment array into MyAppointmentModel entries. The try surrounds
     * the loop, so a JSONException ends parsing but keeps the entries already built.
     */
    private ArrayList<MyAppointmentModel> parseMyAppointmentData(String response) {
        ArrayList<MyAppointmentModel> myAppointmentDataArrayList = new ArrayList<MyAppointmentModel>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++)
            {


                 String appointmentId = null;
                 String appointmentDate = null;
                 String slotTime = null;
                 String slotId = null;
                 // The three flags default to false, so a reply that omits isCancelled, isVisited
                 // or isAppointmentRescheduled, or sends null, reads as not cancelled, not visited
                 // and not rescheduled.
                 boolean isCancelled = false;
                 boolean isVisited = false;
                 boolean isAppointmentRescheduled = false;
                 String patientId = null;
                 String patientName = null;
                 String uAID = null;
                 String doctorId = null;
                 String specialityId = null;
                 String speciality = null;
                 String doctorName = null;
                 String hospitalId = null;
                 String hospitalName = null;
                 String cityId = null;
                 String cityName = null;
                 String status = null;
                 String isConfirm = null;


                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                MyAppointmentModel myAppointmentData = new MyAppointmentModel();


                if(!jsonObject.isNull("appointmentId"))
                {
                    appointmentId=jsonObject.getString("appointmentId");
                }
                if(!jsonObject.isNull("appointmentDate"))
                {
                    appointmentDate=jsonObject.getString("appointmentDate");
                }
                if(!jsonObject.isNull("slotTime"))
                {
                    slotTime=jsonObject.getString("slotTime");
                }
                if(!jsonObject.isNull("slotId"))
                {
                    slotId=jsonObject.getString("slotId");
                }

                if(!jsonObject.isNull("isCancelled"))
                {
                    isCancelled=jsonObject.getBoolean("isCancelled");
                }
                if(!jsonObject.isNull("isVisited"))
                {
                    isVisited=jsonObject.getBoolean("isVisited");
                }
                if(!jsonObject.isNull("isAppointmentRescheduled"))
                {
                    isAppointmentRescheduled=jsonObject.getBoolean("isAppointmentRescheduled");
                }


                if(!jsonObject.isNull("patientId"))
                {
                    patientId=jsonObject.getString("patientId");
                }
                if(!jsonObject.isNull("patientName"))
                {
                    patientName=jsonObject.getString("patientName");
                }
                if(!jsonObject.isNull("uAID"))
                {
                    uAID=jsonObject.getString("uAID");
                }
                if(!jsonObject.isNull("doctorId"))
                {
                    doctorId=jsonObject.getString("doctorId");
                }
                if(!jsonObject.isNull("specialityId"))
                {
                    specialityId=jsonObject.getString("specialityId");
                }
                if(!jsonObject.isNull("speciality"))
                {
                    speciality=jsonObject.getString("speciality");
                }

                if(!jsonObject.isNull("doctorName"))
                {
                    doctorName=jsonObject.getString("doctorName");
                }
                if(!jsonObject.isNull("hospitalId"))
                {
                    hospitalId=jsonObject.getString("hospitalId");
                }
                if(!jsonObject.isNull("hospitalName"))
                {
                    hospitalName=jsonObject.getString("hospitalName");
                }
                if(!jsonObject.isNull("cityId"))
                {
                    cityId=jsonObject.getString("cityId");
                }
                if(!jsonObject.isNull("cityName"))
                {
                    cityName=jsonObject.getString("cityName");
                }

                if(!jsonObject.isNull("status"))
                {
                    status=jsonObject.getString("status");
                }
                if(!jsonObject.isNull("isConfirm"))
                {
                    isConfirm=jsonObject.getString("isConfirm");
                }
                myAppointmentData.setAppointmentId(appointmentId);
                myAppointmentData.setAppointmentDate(appointmentDate);
                myAppointmentData.setSlotTime(slotTime);
                myAppointmentData.setSlotId(slotId);
                myAppointmentData.setIsCancelled(isCancelled);
                myAppointmentData.setIsVisited(isVisited);
                myAppointmentData.setIsAppointmentRescheduled(isAppointmentRescheduled);
                myAppointmentData.setPatientId(patientId);
                myAppointmentData.setPatientName(patientName);
                myAppointmentData.setuAID(uAID);

                myAppointmentData.setDoctorId(doctorId);
                myAppointmentData.setSpecialityId(specialityId);
                myAppointmentData.setSpeciality(speciality);
                myAppointmentData.setDoctorName(doctorName);
                myAppointmentData.setHospitalId(hospitalId);
                myAppointmentData.setHospitalName(hospitalName);
                myAppointmentData.setCityId(cityId);
                myAppointmentData.setCityName(cityName);
                myAppointmentData.setStatus(status);
                myAppointmentData.setIsConfirm(isConfirm);

                myAppointmentDataArrayList.add(myAppointmentData);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list is stored under networkController.myAppintmentModelArrayList, spelled exactly
        // so, before MY_APPOINTMENT notifies the UI.
        networkController.myAppintmentModelArrayList = myAppointmentDataArrayList;
        return myAppointmentDataArrayList;
    }

    /**
     * Reports a failed reply as ERROR for the current event. It builds a new ESNetworkResponse, so
     * the raw body and any fields set before the failure are not passed on.
     */
    @Override
    void setNeworkError() {

        /**
         * call  network UI
         **/
        ESNetworkResponse networkResponse = new ESNetworkResponse();
        networkResponse.responseCode = ResponseCode.ERROR;
        networkResponse.errorMessage = "";
        networkController.notifyUI(networkEventType,
                networkResponse);

    }

}
