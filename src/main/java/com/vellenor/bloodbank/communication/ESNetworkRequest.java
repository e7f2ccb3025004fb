/*
 * Base class for one HTTP call made through Volley. A subclass sets url, requestMethod,
 * networkEventType and requestMap, then gets a ready Volley request from getStringRequest or
 * getJsonObjectRequest. The string variant builds form parameters from requestMap, choosing the
 * keys by networkEventType. The JSON variant sends the map it is given as a JSON body. Both pass a
 * reply to parseNetworkResponse and a failure to setNeworkError, and both make one attempt with a
 * five-second timeout. Subclasses supply the endpoint, headers, body and parsing through the
 * abstract methods.
 */
package com.vellenor.bloodbank.communication;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ESNetworkRequest {
    /**
     * Integer codes that pick which form keys getParams sends. They are compared as switch cases,
     * so any two codes used there must differ or the switch will not compile. Declaration order
     * has no effect; only the value counts, which is why 311 can sit after 317.
     */
    public interface NetworkEventType {

        int BLOOD_BANK_DATA = 302;
        int HOSPITAL_DATA = 301;
        int HOSPITAL_DETAIL = 303;
        int LOGIN = 304;
        int SIGN_UP = 305;
        int OTP_VERIFY = 306;
        int ADD_HOSPITAL_BANK = 307;
        int UPDATE_PROFILE = 308;
        int ADD_FAVOURITE = 309;
        int USER_RATE = 312;
        int CHECK_RATE = 313;
        int APP_RATE = 314;
        int BLOOD_DETAIL = 315;
        int FAVOURITE_BLOODBANK = 316;
        int NEAR_BY_LOCATION = 317;
        int FAVOURITE_HOSPITAL = 311;
        int CHECK_USER_RATE = 318;
        int DELETE_FAV = 319;
        int OTP_RESEND = 320;
        int COUNTERS = 321;
        int SEARCH_HOS_BLOODBANK = 322;
        int MY_FEEDBACK = 323;
        int REQUEST_BLOOD = 324;
        int NOTIFICATION_LIST = 325;
        int NEWS_LIST = 326;
        int APPROVE_REQUEST = 327;
        int REJECT_REQUEST = 328;
        int DONOR_LIST = 329;
        int EDIT_USER_RATE = 330;
        int GET_ALL_CITIES = 331;
        int GET_HOSPITAL_BY_CITY = 332;
        int GET_SPECIALITY_BY_HOSPITAL = 333;
        int GET_DOCTOR_LIST = 334;
        int GET_DOCTOR_APPOINTMENT_TIME = 335;
        int GET_DOCTOR_TIME = 336;
        int MY_REQUEST = 337;
        int ACCEPT_REQUEST = 338;
        int ADD_USER_PATIENT_DETAIL = 339;
        int APPOINTMENT_ID = 340;
        int MODIFY_APPOINTMENT = 341;
        int CANCEL_APPOINTMENT = 342;
        int MY_APPOINTMENT = 343;
        int USER_APPOINTMENT_ID = 344;
    }
    /**
     * Both are passed into the Volley request's constructor when getStringRequest or
     * getJsonObjectRequest runs, so they must be set before that call. Changing them afterwards
     * does not touch a request that is already built.
     */
    public  String url;
    public int requestMethod;
    /**
     * Holds the values getParams copies into the form, looked up by exact, case-sensitive key. It
     * starts as null, so it must be assigned before Volley asks for the body of a string request
     * whose event type has a case in getParams; otherwise the lookup throws a
     * NullPointerException.
     */
    public HashMap<String,String> requestMap = null;
    public ESNetworkController networkController = null;
    /**
     * Read inside getParams when Volley encodes the body, not when the request object is built.
     * Changing it after getStringRequest returns but before the body is encoded therefore changes
     * which keys are sent.
     */
    public int networkEventType;
    public String categoryId;
    public ESNetworkRequest() {
        networkController = ESNetworkController.getInstance();
    }

/**
 * These hooks are package-private, so only classes in this same package can override and implement
 * them.
 */
abstract Request getNetworkRequest(int eventType);
    /**
     * The argument is a String when the call comes from getStringRequest and a JSONObject when it
     * comes from getJsonObjectRequest. An implementation used with both must check the type before
     * casting.
     */
    abstract Response parseNetworkResponse(Object response);
    abstract String getUrl();
    abstract String getJsonBody();
    abstract HashMap<String, String> getRequestHeaders(int eventType);
    /**
     * Both error listeners call this before logging, for any Volley failure, including the
     * five-second timeout set below.
     */
    abstract void setNeworkError();



    /**
     * Builds a request but does not send it; Volley sends it only after it is added to a
     * RequestQueue. The reply body reaches the listener as plain text.
     */
    protected StringRequest getStringRequest() {
        StringRequest stringRequest = new StringRequest(requestMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing runs before logging, so if parseNetworkResponse throws, the response
                // text is never logged.
                parseNetworkResponse(response);
                Log.i("Response: ", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The catch stops an exception from setNeworkError or from the first log call from
                // leaving the listener. If setNeworkError throws, the Volley error itself is not
                // logged; only the new exception is.
                try {
                    setNeworkError();
                    Log.e("Error: ", error.getLocalizedMessage());
                } catch (Exception ex) {
                    Log.e("Error: ", ex.getLocalizedMessage());
                }
            }
        }) {
            // Form parameters sent for each event type
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the body of a method that carries one,
                // such as POST, and URL-encodes these pairs as form fields. An event type with no
                // case below sends an empty map.
                Map<String, String> params = new HashMap<String, String>();
                // Each case copies values from requestMap under the same key name. A key the
                // caller did not put in requestMap is stored here with a null value.
                switch (networkEventType)
                {

                    case NetworkEventType.ADD_FAVOURITE:
                        params.put("type",     requestMap.get("type"));
                        params.put("typeID",     requestMap.get("typeID"));
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    case NetworkEventType.ADD_HOSPITAL_BANK:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("type",     requestMap.get("type"));
                        params.put("lat",     requestMap.get("lat"));
                        params.put("lon",     requestMap.get("lon"));
                        params.put("description",     requestMap.get("description"));
                        params.put("location",     requestMap.get("location"));
                        break;
                    case NetworkEventType.ADD_USER_PATIENT_DETAIL:
                        params.put("email",     requestMap.get("email"));
                        params.put("mobile",     requestMap.get("mobile"));
                        params.put("name",     requestMap.get("name"));
                        params.put("apolloID",     requestMap.get("apolloID"));
                        break;
                    // Sends exactly the same three keys as REJECT_REQUEST. Any difference between
                    // approving and rejecting must come from the values in requestMap or from the
                    // url.
                    case NetworkEventType.APPROVE_REQUEST:
                        params.put("userResponse",     requestMap.get("userResponse"));
                        params.put("requestBy_userID",     requestMap.get("requestBy_userID"));
                        params.put("requestTo_userID",     requestMap.get("requestTo_userID"));
                        break;
                    case NetworkEventType.REJECT_REQUEST:
                        params.put("userResponse",     requestMap.get("userResponse"));
                        params.put("requestBy_userID",     requestMap.get("requestBy_userID"));
                        params.put("requestTo_userID",     requestMap.get("requestTo_userID"));
                        break;
                    case NetworkEventType.ACCEPT_REQUEST:
                        params.put("userID",     requestMap.get("userID"));
                        break;

                    // Only this case wraps each value in String.valueOf. A key missing from
                    // requestMap is therefore sent as the four-letter text null rather than as a
                    // null value.
                    case NetworkEventType.MODIFY_APPOINTMENT:
                        params.put("appointmentId",String.valueOf(requestMap.get("appointmentId")));
                        params.put("appointmentDate",String.valueOf(requestMap.get("appointmentDate")));
                        params.put("slotTime",String.valueOf(requestMap.get("slotTime")));
                        params.put("slotId",String.valueOf(requestMap.get("slotId")));
                        params.put("modifiedIp",String.valueOf(requestMap.get("modifiedIp")));
                        break;
                    case NetworkEventType.CANCEL_APPOINTMENT:
                        params.put("appointmentId",  requestMap.get("appointmentId"));
                        params.put("comments",    requestMap.get("comments"));
                        params.put("modifiedIp",    requestMap.get("modifiedIp"));
                        break;
                    case NetworkEventType.MY_REQUEST:
                        params.put("userID",     requestMap.get("userID"));
                        break;

                    // The key names differ from APPOINTMENT_ID for comparable fields, for example
                    // hospitalId and cityId here against hosID and cityID there. requestMap must
                    // use the spelling of the event actually being sent.
                    case NetworkEventType.USER_APPOINTMENT_ID:
                        params.put("userFirstName",     requestMap.get("userFirstName"));
                        params.put("userLastName",     requestMap.get("userLastName"));
                        params.put("patientFirstName",     requestMap.get("patientFirstName"));
                        params.put("patientLastName",     requestMap.get("patientLastName"));
                        params.put("salutation",     requestMap.get("salutation"));
                        params.put("emailId",     requestMap.get("emailId"));
                        params.put("mobileNo",     requestMap.get("mobileNo"));
                        params.put("relationTypeId",     requestMap.get("relationTypeId"));
                        params.put("appointmentTypeId",     requestMap.get("appointmentTypeId"));
                        params.put("appointmentDate",     requestMap.get("appointmentDate"));
                        params.put("slotTime",     requestMap.get("slotTime"));
                        params.put("slotId",     requestMap.get("slotId"));
                        params.put("hospitalId",     requestMap.get("hospitalId"));
                        params.put("hospitalName",     requestMap.get("hospitalName"));
                        params.put("cityId",     requestMap.get("cityId"));
                        params.put("cityName",     requestMap.get("cityName"));
                        params.put("doctorId",     requestMap.get("doctorId"));
                        params.put("doctorName",     requestMap.get("doctorName"));
                        params.put("specialityId",     requestMap.get("specialityId"));
                        params.put("speciality",     requestMap.get("speciality"));
                        params.put("askApolloReferenceIdForSelf",     requestMap.get("askApolloReferenceIdForSelf"));
                        params.put("askApolloReferenceIdForRelation",     requestMap.get("askApolloReferenceIdForRelation"));
                        params.put("createdIP",     requestMap.get("createdIP"));
                        break;
                    // Key case is mixed, with PatientId, Speciality and Hospital capitalised next
                    // to hosID and docID. The caller must match each spelling exactly.
                    case NetworkEventType.APPOINTMENT_ID:
                        params.put("date",     requestMap.get("date"));
                        params.put("time",     requestMap.get("time"));
                        params.put("slot",     requestMap.get("slot"));
                        params.put("PatientId",     requestMap.get("PatientId"));
                        params.put("PatientName",     requestMap.get("PatientName"));
                        params.put("spID",     requestMap.get("spID"));
                        params.put("Speciality",     requestMap.get("Speciality"));
                        params.put("hosID",     requestMap.get("hosID"));
                        params.put("Hospital",     requestMap.get("Hospital"));
                        params.put("cityID",     requestMap.get("cityID"));
                        params.put("City",     requestMap.get("City"));
                        params.put("docID",     requestMap.get("docID"));
                        params.put("DoctorName",     requestMap.get("DoctorName"));
                        params.put("apollouserID",     requestMap.get("apollouserID"));
                        break;
                    // Sends the same docID and hosID as GET_DOCTOR_APPOINTMENT_TIME, plus a date.
                    case NetworkEventType.GET_DOCTOR_TIME:
                        params.put("docID",     requestMap.get("docID"));
                        params.put("hosID",     requestMap.get("hosID"));
                        params.put("date",     requestMap.get("date"));
                        break;
                    case NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME:
                        params.put("docID",     requestMap.get("docID"));
                        params.put("hosID",     requestMap.get("hosID"));
                        break;
                    case NetworkEventType.GET_HOSPITAL_BY_CITY:
                        params.put("cityID",     requestMap.get("cityID"));
                        break;
                    case NetworkEventType.GET_SPECIALITY_BY_HOSPITAL:
                        params.put("hosID",     requestMap.get("hosID"));
                        break;
                    case NetworkEventType.GET_DOCTOR_LIST:
                       params.put("cityID",     requestMap.get("cityID"));
                        params.put("hosID",     requestMap.get("hosID"));
                        params.put("spID",     requestMap.get("spID"));
                        break;
                    case NetworkEventType.APP_RATE:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("rate",     requestMap.get("rate"));
                        break;
                    case NetworkEventType.DELETE_FAV:
                        params.put("favID",     requestMap.get("favID"));
                        break;
                    case NetworkEventType.DONOR_LIST:
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    case NetworkEventType.BLOOD_DETAIL:
                        params.put("bankID",     requestMap.get("bankID"));
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    // Sends the same five keys as USER_RATE.
                    case NetworkEventType.EDIT_USER_RATE:
                        params.put("type",     requestMap.get("type"));
                        params.put("typeID",     requestMap.get("typeID"));
                        params.put("userID",     requestMap.get("userID"));
                        params.put("rate",     requestMap.get("rate"));
                        params.put("comment",     requestMap.get("comment"));
                        break;
                    // FAVOURITE_HOSPITAL and FAVOURITE_BLOODBANK send identical keys. Any
                    // difference between them comes from the favType value the caller supplies.
                    case NetworkEventType.FAVOURITE_HOSPITAL:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("favType",     requestMap.get("favType"));
                        break;
                    case NetworkEventType.FAVOURITE_BLOODBANK:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("favType",     requestMap.get("favType"));
                        break;
                    case NetworkEventType.CHECK_RATE:
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    case NetworkEventType.CHECK_USER_RATE:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("type",     requestMap.get("type"));
                        params.put("typeID",     requestMap.get("typeID"));
                        break;
                    case NetworkEventType.UPDATE_PROFILE:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("name",     requestMap.get("name"));
                        params.put("dob",    requestMap.get("dob"));
                        params.put("email",     requestMap.get("email"));
                        break;
                    case NetworkEventType.HOSPITAL_DETAIL:
                        params.put("hosID",     requestMap.get("hosID"));
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    // Unlike SIGN_UP, login also sends userType, and both send fcmID.
                    case NetworkEventType.LOGIN:
                        params.put("mobile",     requestMap.get("mobile"));
                       params.put("fcmID",     requestMap.get("fcmID"));
                       params.put("userType",     requestMap.get("userType"));
                        break;
                    case NetworkEventType.NEAR_BY_LOCATION:
                        params.put("type",     requestMap.get("type"));
                        params.put("km",     requestMap.get("km"));
                        params.put("lat",     requestMap.get("lat"));
                        params.put("lon",     requestMap.get("lon"));
                        break;
                    case NetworkEventType.NEWS_LIST:
                        params.put("newsType",     requestMap.get("newsType"));
                        params.put("newsApp",     requestMap.get("newsApp"));
                        break;
                    case NetworkEventType.NOTIFICATION_LIST:
                        params.put("userID",     requestMap.get("userID"));
                        break;
                    // Resend sends only the mobile number, while OTP_VERIFY below sends only the
                    // otp value and no mobile.
                    case NetworkEventType.OTP_RESEND:
                        params.put("mobile",     requestMap.get("mobile"));
                        break;
                    case NetworkEventType.OTP_VERIFY:
                        params.put("otp",     requestMap.get("otp"));
                        break;
                    // Carries the full profile: name, email, mobile, dob, lat, lon, location,
                    // bloodGroup and fcmID.
                    case NetworkEventType.SIGN_UP:
                        params.put("name",     requestMap.get("name"));
                        params.put("email",     requestMap.get("email"));
                        params.put("mobile",     requestMap.get("mobile"));
                        params.put("dob",    requestMap.get("dob"));
                        params.put("lat",     requestMap.get("lat"));
                        params.put("lon",     requestMap.get("lon"));
                        params.put("location",     requestMap.get("location"));
                        params.put("bloodGroup",     requestMap.get("bloodGroup"));
                        params.put("fcmID",     requestMap.get("fcmID"));
                        break;
                    case NetworkEventType.USER_RATE:
                        params.put("type",     requestMap.get("type"));
                        params.put("typeID",     requestMap.get("typeID"));
                        params.put("userID",     requestMap.get("userID"));
                        params.put("rate",     requestMap.get("rate"));
                        params.put("comment",     requestMap.get("comment"));
                        break;
                    case NetworkEventType.MY_FEEDBACK:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("feedType",     requestMap.get("feedType"));
                        params.put("description",     requestMap.get("description"));
                        break;
                    case NetworkEventType.REQUEST_BLOOD:
                        params.put("userID",     requestMap.get("userID"));
                        params.put("bloodGroup",     requestMap.get("bloodGroup"));
                        break;
                    case NetworkEventType.SEARCH_HOS_BLOODBANK:
                        params.put("type",     requestMap.get("type"));
                        params.put("keys",     requestMap.get("keys"));
                        params.put("userID",     requestMap.get("userID"));
                        break;
                }

                // The map is rebuilt on every call, so repeated body encoding reflects the current
                // requestMap and networkEventType.
                return params;

            }
        };
        // A 5000 ms timeout with zero retries means one attempt. With no retry the backoff
        // multiplier is never applied, so an unresponsive server reaches the error listener after
        // about five seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * Unlike getStringRequest, this ignores requestMap and networkEventType and uses only mapData.
     * Successful replies are not logged here.
     */
    protected JsonObjectRequest getJsonObjectRequest(HashMap<String,String> mapData){
        // Each map entry becomes a string member of the JSON object; for example, a map holding
        // userID to 7 becomes {"userID":"7"}.
        JSONObject requestData= new JSONObject(mapData);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestMethod, url, requestData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply reaches parseNetworkResponse as a parsed JSONObject, not as text. A
                // body that is not valid JSON goes to the error listener instead.
                parseNetworkResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    setNeworkError();
                    Log.e("Error: ", error.getLocalizedMessage());
                }catch (Exception ex){
                    Log.e("Error: ", ex.getLocalizedMessage());
                }
            }
        });

        // Same single five-second attempt as the string request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsonObjectRequest;
    }

}
