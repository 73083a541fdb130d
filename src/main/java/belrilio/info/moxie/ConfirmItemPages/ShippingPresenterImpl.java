/*
 * Fetches shipping rules for a company with one Volley JSON request and reports the results to a
 * ShippingView. The progress dialog is shown before the request and dismissed first in both the
 * response and error listeners. A 200 response's Message object is read in two independent parts,
 * shipping ranges with the minimum amount and the pincode list, each with its own catch, so a
 * failure in one does not stop the other. Any other response code passes the Message string to
 * norecords.
 */
package belrilio.info.moxie.ConfirmItemPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingPresenterImpl implements ShippingPresenter {
    ShippingView shippingView;
    /**
     * Both lists are cleared and refilled on each response and then handed to the view, which
     * copies them with addAll.
     */
    List<ShippingModel> shiplist = new ArrayList<ShippingModel>();
    List<PinCodeModel> pincodelist=new ArrayList<PinCodeModel>();

    public ShippingPresenterImpl(ShippingView shippingView) {
        this.shippingView = shippingView;
    }

    @Override
    public void getshippinglist(String companyid) {
        String REQUEST_TAG = "SHIPPING_COST";
        String url = "https://shop.example/APPUserShippingCost?CompanyID=" + companyid;
        Log.e("url", url);
        shippingView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        shippingView.dismissprogress();
                        try {
                            // A missing response_code or Message throws JSONException, handled at
                            // the end by errorresponse.
                            int responseCode = response.getInt("response_code");

                            if (responseCode == 200) {

                                JSONObject msgobj = response.getJSONObject("Message");
                                try{
                                    JSONArray shippingarray = msgobj.getJSONArray("ShippingCost_MinimumOrderAmount");
                                    shiplist.clear();
                                    // Stays "0" when no minimum entry is present, so the view's
                                    // minimum check then accepts any total.
                                    String minamount="0";
                                    for (int i = 0; i < shippingarray.length(); i++) {
                                        JSONObject jsonObject = shippingarray.getJSONObject(i);
                                        // Entries are told apart by exact GetvalueFor text; a
                                        // minimum entry contributes only its Cost.
                                        if(jsonObject.getString("GetvalueFor").equals("Minium Amount"))
                                        {
                                          minamount=jsonObject.getString("Cost");

                                        }
                                        if(jsonObject.getString("GetvalueFor").equals("Shipping Cost")) {
                                            String From = jsonObject.getString("From");
                                            String To = jsonObject.getString("To");
                                            String Cost = jsonObject.getString("Cost");
                                            // Commas are removed from the bounds here so they
                                            // parse as numbers; Cost keeps any commas and the view
                                            // strips them.
                                            if(To.contains(","))
                                            {
                                                To=To.replace(",","");

                                            }
                                            if(From.contains(","))
                                            {
                                                From=From.replace(",","");
                                            }
                                            // Each range gets the fixed id "0".
                                            shiplist.add(new ShippingModel("0", From, To, Cost));
                                        }
                                    }
                                    // success runs before minamount, so the view has applied the
                                    // shipping cost before the minimum is set; an exception thrown
                                    // by either view callback is caught and logged just below.
                                    shippingView.success(shiplist);
                                    shippingView.minamount(minamount);
                                } catch (Exception e) {
                                    Log.e("e",e.getMessage());

                                }

                                try{
                                    JSONArray pincodearray = msgobj.getJSONArray("PincodesList");
                                    pincodelist.clear();
                                    for (int i = 0; i < pincodearray.length(); i++) {
                                        JSONObject jsonObject = pincodearray.getJSONObject(i);

                                        String id = jsonObject.getString("id");
                                        String PincodesID;
                                        // Rows whose CityName is "All" carry their value under
                                        // PincodesID; other rows use the Pincode key.
                                        if(jsonObject.getString("CityName").equals("All")) {
                                        PincodesID=jsonObject.getString("PincodesID");
                                        }
                                        else
                                        {
                                            PincodesID=jsonObject.getString("Pincode");
                                        }
                                        String CityName = jsonObject.getString("CityName");
                                        pincodelist.add(new PinCodeModel(id, PincodesID, CityName));
                                    }
                                    shippingView.successpincode(pincodelist);
                                } catch (Exception e) {
                                    Log.e("e",e.getMessage());

                                }




                            } else {
                                shippingView.norecords(response.getString("Message"));


                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                            shippingView.errorresponse();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                shippingView.dismissprogress();
                shippingView.errorresponse();
            }
        });

        // 300000 ms gives each attempt a five-minute timeout, with Volley's default retry count
        // and backoff multiplier.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectReq.setRetryPolicy(policy);
        // The request is queued through the view, which owns access to the app-wide request queue.
        shippingView.addrequestqueue(jsonObjectReq, REQUEST_TAG);

    }
}
