package belrilio.info.moxie.ReportScreenPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that fetches the order history and reports the outcome through MyorderView.
 */
public class MyorderpresImp implements  MyorderPresent{

    MyorderView myorderView;
    /**
     * The same list instance is reused across calls and handed to details() each time.
     */
    List<Mymodel> mymodelList = new ArrayList<>();
    public MyorderpresImp(MyorderView myorderView) {
        this.myorderView = myorderView;
    }

    @Override
    public void list(String id,String mob) {

        String Request_Tag = "Order Request";

        String URL = "https://onlineorder.example/APPOrderHistory?CompanyID=" + id + "&MobileNo=" + mob;
        Log.e("URL", URL);
        // The progress dialog shown here is dismissed in both the response listener and the error
        // listener.
        myorderView.showprogress();

        final JsonObjectRequest jsonObjectReq = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {

                myorderView.dismissprogress();


                try {
                    int rescode = response.getInt("response_code");
                    // Only response_code 200 counts as success. Any other code passes the Message
                    // field to fail() as text.
                    if (rescode == 200) {

                        // On 200, Message is an array of order lines. Every field is required, so
                        // a missing key throws JSONException and ends in error() without calling
                        // details().
                        JSONArray msg = response.getJSONArray("Message");
                        mymodelList.clear();

                        for (int i = 0; i < msg.length(); i++)
                        {

                            JSONObject jsonObject = msg.getJSONObject(i);
                            String OrderDate = jsonObject.getString("OrderDate");
                            String OrderID = jsonObject.getString("OrderID");
                            String OrderNO = jsonObject.getString("OrderNO");
                            String productid = jsonObject.getString("productid");
                            String ProductName = jsonObject.getString("ProductName");
                            String UOM = jsonObject.getString("UOM");
                            String Rate = jsonObject.getString("Rate");
                            String qty = jsonObject.getString("qty");
                            String subtotal = jsonObject.getString("subtotal");
                            String TotalTaxAmount = jsonObject.getString("TotalTaxAmount");
                            String Shippingcost = jsonObject.getString("Shippingcost");
                            String GrandTotal = jsonObject.getString("GrandTotal");
                            String AllowCancel = jsonObject.getString("AllowCancel");
                            String ProductDetails = jsonObject.getString("ProductDetails");

                            Mymodel my = new Mymodel(OrderDate, OrderID, OrderNO, productid, ProductName, UOM,
                                    Rate, qty, subtotal, TotalTaxAmount, Shippingcost, GrandTotal, AllowCancel, ProductDetails);

                            mymodelList.add(my);
                        }
                        // Rows are delivered before sucess() records the mobile number.
                        myorderView.details(mymodelList);
                        myorderView.sucess(mob);

                    } else {


                        myorderView.fail(response.getString("Message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myorderView.error();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myorderView.dismissprogress();
                myorderView.error();
            }
        });


        // With a 1.0 backoff multiplier, Volley adds the current timeout to itself on retry. The
        // retry therefore waits 10 min, for about 15 min in all before onErrorResponse runs.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                300000, // 5 min
                1, // 1 retry
                1.0f
        ));

        // The request only starts once the view adds it to the shared queue.
        myorderView.addrequestqueue(jsonObjectReq,Request_Tag);

    }
}
