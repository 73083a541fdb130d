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

public class MyorderpresImp implements  MyorderPresent{

    MyorderView myorderView;
    List<Mymodel> mymdl = new ArrayList<>();
    public MyorderpresImp(MyorderView myorderView) {
        this.myorderView = myorderView;
    }

    @Override
    public void list(String id,String mob) {

        String Request_Tag = "Order Request";

        String URL = "https://onlineorder.example/APPOrderHistory?CompanyID=" + id + "&MobileNo=" + mob;
        Log.e("URL", URL);
        myorderView.showprogress();

        final JsonObjectRequest mStringRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {

                myorderView.dismissprogress();


                try {
                    int rescode = response.getInt("response_code");
                    if (rescode == 200) {

                        JSONArray msg = response.getJSONArray("Message");
                        mymdl.clear();

                        for (int i = 0; i < msg.length(); i++)
                        {

                            JSONObject log = msg.getJSONObject(i);
                            String OrderDate = log.getString("OrderDate");
                            String OrderID = log.getString("OrderID");
                            String OrderNO = log.getString("OrderNO");
                            String productid = log.getString("productid");
                            String ProductName = log.getString("ProductName");
                            String UOM = log.getString("UOM");
                            String Rate = log.getString("Rate");
                            String qty = log.getString("qty");
                            String subtotal = log.getString("subtotal");
                            String TotalTaxAmount = log.getString("TotalTaxAmount");
                            String Shippingcost = log.getString("Shippingcost");
                            String GrandTotal = log.getString("GrandTotal");
                            String AllowCancel = log.getString("AllowCancel");
                            String ProductDetails = log.getString("ProductDetails");

                            Mymodel my = new Mymodel(OrderDate, OrderID, OrderNO, productid, ProductName, UOM,
                                    Rate, qty, subtotal, TotalTaxAmount, Shippingcost, GrandTotal, AllowCancel, ProductDetails);

                            mymdl.add(my);
                        }
                        myorderView.details(mymdl);
                        myorderView.sucess(mob);

                    } else {


                        myorderView.fail(response.getString("Message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myorderView.dismissprogress();
                myorderView.error();
            }
        });


        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000, // 5 min
                1, // 1 retry
                1.0f
        ));

        myorderView.appsingleton(mStringRequest,Request_Tag);

    }
}
