/*
 * Sends two checkout requests as HTTP GET calls and reports each outcome to a PlaceView: one
 * places an order and the other looks up a customer by mobile number. Each method shows progress,
 * builds a URL with every value percent-encoded, and hands a JSON request with a five-minute
 * timeout to the view to queue under a tag. Both listeners dismiss progress first, then report
 * success, a server message or an error.
 */
package belrilio.info.moxie.PlaceOrderPages;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacePresenterImpl implements PlacePresenter {
    /**
     * Receives every result and is asked to queue each request.
     */
    PlaceView placeView;

    public PlacePresenterImpl(PlaceView placeView) {
        this.placeView = placeView;
    }

    @Override
    public void placeorder(String companyid, String name, String mobile, String email, String adderss, String pincode, String deliverydate,
                           String transtable, String orderedby, String comments,String SendEmailOnOrder,
                           String SMS,String SMS_URL,String CompanyName) {
        String REQUEST_TAG = "PLACE_ORDER";
        // Uri.encode percent-encodes each value, so spaces, ampersands or other reserved
        // characters in names, addresses or comments cannot break the query string.
        String url="https://orders.example/APPUserPlaceOrder?"+"CompanyID="+ Uri.encode(companyid) +"&OrderedName="+Uri.encode(name)+
                "&OrderedMobile="+Uri.encode(mobile)+"&Email="+Uri.encode(email)+"&Address="+Uri.encode(adderss)+"&Pincode="+Uri.encode(pincode)+
                "&DeliveryDate="+Uri.encode(deliverydate)+"&TransTable="+Uri.encode(transtable)+"&OrderedBy="+Uri.encode(orderedby)+"&Comments="+Uri.encode(comments);

        Log.e("url",url);

        // Progress is shown before queuing, and both the response and error listeners dismiss it,
        // so each finished request closes it.
        placeView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        placeView.dismissprogress();
                        try {
                            // This endpoint's status key is "responsecode". A missing key, or a
                            // non-200 status with no "message", throws JSONException and ends in
                            // errorresponse.
                            if(response.getInt("responsecode")==200) {
                                placeView.success();
                            }else {
                                placeView.norecords(response.getString("message"));
                            }

                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            placeView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                placeView.dismissprogress();
                placeView.errorresponse();
            }
        });
        // 300000 ms is five minutes per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectReq.setRetryPolicy(policy);
        placeView.addrequestqueue(jsonObjectReq,REQUEST_TAG);
    }

    @Override
    public void checkuserexist(String companyid, String mobileno) {
        String REQUEST_TAG = "CHECK_USER";
        String url="https://orders.example/APPUserDetail?"+"CompanyID="+ Uri.encode(companyid) +"&MobileNo="+Uri.encode(mobileno);
        Log.e("url",url);
        placeView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        placeView.dismissprogress();
                        try {
                            // Here the status key is "response_code" and the records arrive as a
                            // "Message" array, unlike the keys the order endpoint uses.
                            if(response.getInt("response_code")==200) {
                                String name="";
                                String CustomerMobile="";
                                String email="";
                                String address="";
                                JSONArray jsonArray=response.getJSONArray("Message");
                                // Each entry overwrites the four values, so only the last record
                                // is passed on; an empty array passes four empty strings.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    name=jsonObject.getString("CustomerName");
                                    CustomerMobile=jsonObject.getString("CustomerMobile");
                                    email=jsonObject.getString("CustomerEmail");
                                    address=jsonObject.getString("CustomerAddress");
                                }
                                placeView.getcustomerdetails(name,CustomerMobile,email,address);
                            }else {
                                placeView.norecords(response.getString("message"));
                            }

                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            placeView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts after the retries run out and HTTP error statuses
                // arrive here, and the view only receives the generic error callback.
                placeView.dismissprogress();
                placeView.errorresponse();
            }
        });
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectReq.setRetryPolicy(policy);
        placeView.addrequestqueue(jsonObjectReq,REQUEST_TAG);

    }
}
