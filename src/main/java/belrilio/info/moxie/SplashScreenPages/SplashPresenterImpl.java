/*
 * Fetches the shop's settings from a remote JSON endpoint and reports the outcome to a SplashView.
 * checkversion shows progress, builds a Volley GET request and hands it back to the view to queue,
 * and the result arrives later on one of two listeners. A response_code of 200 is unpacked into
 * string settings, and the server's CurrentVersion is compared with the caller's version to choose
 * between success and alertmsg. Any other code goes to norecords, while parse failures and network
 * errors both end in errorresponse.
 */
package belrilio.info.moxie.SplashScreenPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the view it reports to and keeps no request state, so each checkversion call stands
 * alone.
 */
public class SplashPresenterImpl implements SplashPresenter {
    SplashView splashView;

    public SplashPresenterImpl(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void checkversion(String version) {
        String REQUEST_TAG="ANDROID_VERSION";

        String url = "https://shop-api.example/APIGetAndriodVersion?CompanyCode=PIO54";

        Log.e("url", url);
        // Progress is shown before the request is built; both listeners dismiss it, the response
        // path before parsing, so a JSONException does not leave it on screen.
        splashView.showprogress();

        // A null body makes Volley send this as a GET.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        splashView.dismissprogress();
                        try {
                            String updateversion = "";
                            String CompanyID = "";
                            String APP_Visible_Type = "";
                            String APP_Order_Type = "";
                            String FromTime = "";
                            String ToTime = "";
                            String Holiday = "";
                            String HolidayReason = "";
                            String Shop = "";

                        String CompanyAllowCancel="";
                        String SMS="";
                        String SendEmailOnOrder="";
                        String SMS_URL="";
                        String CompanyName="";
                            String CompanyMobile="";
                            String CompanySMTPMailID="";
                            String CompanySMTPPassword="";
                            String CompanySMTPPort="";
                            String SmtpEnableSsl="";
                            String SmtpServer="";
                            String CompanyLogo="";
                            String CompanyAddress="";

                            // getInt and every getString below throw JSONException when a key is
                            // missing or has the wrong type, which sends control to the catch and
                            // errorresponse.
                            int response_code = response.getInt("response_code");
                            Log.e("REsponse", String.valueOf(response_code));
                            if (response_code == 200) {

                                JSONArray settingsarray = response.getJSONArray("Message");

                                // Each element overwrites the same locals, so with several entries
                                // only the last one's values are used. An empty array leaves them
                                // all empty, and a non-empty installed version then fails the
                                // comparison below.
                                for (int i =0; i < settingsarray.length(); i++) {
                                    JSONObject jsonObject = settingsarray.getJSONObject(i);

                                    updateversion = jsonObject.getString("CurrentVersion");
                                    CompanyID = jsonObject.getString("CompanyID");
                                    APP_Visible_Type = jsonObject.getString("APP_Visible_Type");
                                    APP_Order_Type = jsonObject.getString("APP_Order_Type");
                                    FromTime = jsonObject.getString("FromTime");
                                    ToTime = jsonObject.getString("ToTime");
                                    Holiday = jsonObject.getString("Holiday");
                                    HolidayReason = jsonObject.getString("HolidayReason");
                                    Shop = jsonObject.getString("Shop");
                                    SMS=jsonObject.getString("SMS");
                                    SendEmailOnOrder=jsonObject.getString("SendEmailOnOrder");
                                    SMS_URL=jsonObject.getString("SMS_URL");
                                    CompanyName=jsonObject.getString("CompanyName");
                                    CompanyAllowCancel=jsonObject.getString("CompanyAllowCancel");
                                    CompanySMTPMailID=jsonObject.getString("CompanySMTPMailID");
                                    CompanySMTPPassword=jsonObject.getString("CompanySMTPPassword");
                                    CompanySMTPPort=jsonObject.getString("CompanySMTPPort");
                                    SmtpEnableSsl=jsonObject.getString("SmtpEnableSsl");
                                    SmtpServer=jsonObject.getString("SmtpServer");
                                    CompanyMobile=jsonObject.getString("CompanyMobile");
                                    CompanyLogo=jsonObject.getString("CompanyLogo");
                                    CompanyAddress=jsonObject.getString("CompanyAddress");


                                    Log.e("updatevers", updateversion);


                                }

                                // Only an exact string match passes: "1.0" against "1.0.1" counts
                                // as outdated and shows the update alert.
                                if (version.equals(updateversion)) {
                                    splashView.success(CompanyID,APP_Visible_Type,APP_Order_Type,FromTime,ToTime,Holiday,HolidayReason,Shop,SMS,SendEmailOnOrder,SMS_URL,CompanyName,CompanyAllowCancel,CompanySMTPMailID,CompanySMTPPassword,CompanySMTPPort,SmtpEnableSsl,SmtpServer,CompanyMobile,CompanyLogo,CompanyAddress);
                                }
                                if (!version.equals(updateversion)) {
                                    splashView.alertmsg();
                                }
                            }else {
                                // On non-200 codes Message is read as a string, whereas on 200 it
                                // is read as an array.
                                splashView.norecords(response.getString("Message"));
                            }


                        } catch (JSONException e) {
                            // Only JSON errors are caught here; the view then relaunches the
                            // splash screen.
                            Log.e("exc", e.getMessage());
                            splashView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection failures, timeouts and HTTP error statuses all arrive here with the
                // progress dialog still showing.
                splashView.dismissprogress();
                splashView.errorresponse();
            }
        });
        // 5 * 60 * 1000 = 300000 ms initial timeout, at most one retry, backoff multiplier 1.0.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        // The view owns the queue and keeps this request so it can cancel it when the screen
        // stops.
        splashView.addrequestqueue(jsonObjectReq,REQUEST_TAG);
    }
}
