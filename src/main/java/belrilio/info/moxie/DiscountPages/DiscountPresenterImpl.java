/*
 * Loads a company's discount products over HTTP with Volley and builds a ProductModel from each
 * JSON entry, starting with quantity and total at "0". It then copies quantities and totals from
 * the stored cart onto matching products, so rows show items already in the cart. Results and
 * failures are sent to DiscountView callbacks. Progress is shown before the request starts and
 * dismissed in both the success and the error callback, and the view is given the request to put
 * on its queue.
 */
package belrilio.info.moxie.DiscountPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.ProductScreenPages.ProductModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPresenterImpl implements DiscountPresenter {

    DiscountView discountView;
    /**
     * Reused across calls and cleared before each successful parse, so the view receives the same
     * list instance every time.
     */
    List<ProductModel> productlist = new ArrayList<>();
    /**
     * Keeps the cart from the previous load if reading the stored cart fails.
     */
    List<ProductModel> cartlist = new ArrayList<>();

    public DiscountPresenterImpl(DiscountView discountView) {
        this.discountView = discountView;
    }

    @Override
    public void gethome(final Context context, String CompanyID) {
        String REQUEST_TAG = "HOME";
        // CompanyID is URL-encoded so that reserved characters in it cannot change the query.
        String url = "https://catalog.example/APPUserHome?CompanyID=" + Uri.encode(CompanyID);
        Log.e("url", url);
        discountView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        discountView.dismissprogress();
                        try {
                            // The response_code inside the body decides success separately from
                            // the HTTP status. Any value other than 200 sends the body's Message
                            // string to norecords.
                            int responsecode = response.getInt("response_code");
                            if (responsecode == 200) {
                                JSONObject msgobject = response.getJSONObject("Message");
                                JSONArray discountarray = msgobject.getJSONArray("DiscountProducts");
                                // Clearing first stops repeated loads from adding duplicate rows.
                                productlist.clear();
                                for (int i = 0; i < discountarray.length(); i++) {
                                    JSONObject jsonObject = discountarray.getJSONObject(i);
                                    String ProductID = jsonObject.getString("ProductID");
                                    String ProductName = jsonObject.getString("ProductName");
                                    String Rate = jsonObject.getString("Rate");
                                    String discountrate = jsonObject.getString("DiscountPercentage");
                                    String TaxPercentage = jsonObject.getString("TaxPercentage");
                                    String ImageURL = jsonObject.getString("ImageURL");
                                    String TUOMID = jsonObject.getString("TUOMID");
                                    String Weight = jsonObject.getString("Weight");
                                    String UOMName = jsonObject.getString("UOMName");
                                    String outofstock = jsonObject.getString("outofstock");
                                    String Description = jsonObject.getString("Description");
                                    // The two "0" arguments are total and quantity. A missing key
                                    // in any entry throws JSONException, which falls through to
                                    // the generic no-records message.
                                    productlist.add(new ProductModel(ProductID, ProductName, Rate, discountrate, "0", "0",
                                            TaxPercentage, "Y", ImageURL, TUOMID, Weight, UOMName, outofstock,
                                            Description));


                                }

                                //Cart List

                                Gson gson = new Gson();
                                Collection<ProductModel> cartcollection;
                                try {
                                    // Reads the cart the same way as the adapter: a null parse
                                    // result becomes an empty list, and any exception keeps the
                                    // earlier cartlist.
                                    String conlist = Const.getcart(context);

                                    Type collectiontype = new TypeToken<Collection<ProductModel>>() {
                                    }.getType();
                                    cartcollection = gson.fromJson(conlist, collectiontype);
                                    cartlist = (List) cartcollection;
                                    Log.e("getlist", gson.toJson(cartlist));
                                    if (cartlist == null) {
                                        cartlist = new ArrayList<>();
                                    }
                                } catch (Exception e) {

                                }

                                try {
                                    // Products are matched to cart entries on both ProductID and
                                    // TUOMID. If several cart entries match one product, the last
                                    // one wins.
                                    for (ProductModel productsModel : productlist) {

                                        for (ProductModel prmodel : cartlist) {
                                            if (productsModel.getProductID().equals(prmodel.getProductID())
                                                    && productsModel.getTUOMID().equals(prmodel.getTUOMID())) {
                                                productsModel.setQuantity(prmodel.getQuantity());
                                                productsModel.setTotal(prmodel.getTotal());
                                                Log.e("poro", productsModel.getProductID() + " " + productsModel.getQuantity());
                                            }
                                        }


                                    }
                                } catch (Exception e) {
                                    Log.e("sd", e.getMessage());
                                }
                                discountView.successproducts(productlist);
                            } else {
                                discountView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                            // Any JSON parsing failure shows this fixed message instead of the
                            // server's message.
                            discountView.norecords("No discount products available...");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                discountView.dismissprogress();
                // Network or Volley failures go to errorresponse after the progress indicator is
                // closed.
                discountView.errorresponse();
            }
        });

        //set retry policy
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request was given a 300000 ms (five-minute) timeout with Volley's default retry
        // count and backoff. The "HOME" tag is passed along so the view can queue it, and tagged
        // requests can be cancelled together.
        discountView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
