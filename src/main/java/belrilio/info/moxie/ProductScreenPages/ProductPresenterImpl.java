/*
 * Fetches the shop's categories, and a category's products, over Volley and hands the parsed lists
 * to a ProductView. Both public calls go through sendrequest, which shows progress, dismisses it
 * on any reply, and passes the body on only when its response_code field is 200; otherwise it
 * reports norecords or errorresponse. The parsed lists are fields that are cleared and refilled on
 * each reply, so the view gets the same list objects every time. Product rows are merged with the
 * stored cart, so lines already in it keep their quantity and total.
 */
package belrilio.info.moxie.ProductScreenPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.moxie.Constants.Const;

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

public class ProductPresenterImpl implements ProductPresenter {

    ProductView productView;
    /**
     * categorylist and categoryname are filled in the same order, so index i of one matches index
     * i of the other.
     */
    List<CategoryModel> categorylist = new ArrayList<>();
    List<String> categoryname = new ArrayList<>();
    /**
     * Reused across product requests; cleared at the start of each successful parse.
     */
    List<ProductModel> productlist = new ArrayList<>();

    public ProductPresenterImpl(ProductView productView) {
        this.productView = productView;
    }

    @Override
    public void gethome(Context context, String companyid) {
        String REQUEST_TAG = "HOME";
        // The company id is URI-encoded so spaces or symbols in it cannot break the query string.
        String url = "https://catalog.example/APPUserHome?CompanyID=" + Uri.encode(companyid);
        Log.e("url", url);
        sendrequest(url, REQUEST_TAG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On success Message is an object holding the Category array; a missing key
                    // throws JSONException and ends in errorresponse.
                    JSONArray categoryarray = response.getJSONObject("Message").getJSONArray("Category");
                    categorylist.clear();
                    categoryname.clear();
                    for (int i = 0; i < categoryarray.length(); i++) {
                        JSONObject jsonObject = categoryarray.getJSONObject(i);
                        categorylist.add(new CategoryModel(jsonObject.getString("CategoryID"), jsonObject.getString("CategoryName")));
                        categoryname.add(jsonObject.getString("CategoryName"));
                    }
                    // Passing the field lists themselves, not copies, means the view must copy
                    // them, as Products does, before the next reply clears them.
                    productView.success(categorylist, categoryname);
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                    productView.errorresponse();
                }
            }
        });
    }

    @Override
    public void getproductlist(String categoryid, final Context context, String companyid) {
        String REQUEST_TAG = "PRODUCTS";
        // Both ids are encoded separately; an empty category id still sends an empty CategoryID
        // parameter.
        String url = "https://catalog.example/APPUserProducts?CompanyID=" + Uri.encode(companyid) + "&CategoryID=" + Uri.encode(categoryid);
        Log.e("url", url);
        sendrequest(url, REQUEST_TAG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Here Message is the product array itself, unlike the home reply where it
                    // wraps an object.
                    JSONArray productarray = response.getJSONArray("Message");
                    productlist.clear();
                    for (int i = 0; i < productarray.length(); i++) {
                        JSONObject jsonObject = productarray.getJSONObject(i);
                        // Three positions take fixed values the reply does not carry, "0", "0" and
                        // "N", so a fresh product starts with those until the cart merge below
                        // overwrites quantity and total.
                        productlist.add(new ProductModel(jsonObject.getString("ProductID"), jsonObject.getString("ProductName"),
                                jsonObject.getString("Rate"), jsonObject.getString("DiscountPercentage"), "0", "0",
                                jsonObject.getString("TaxPercentage"), "N", jsonObject.getString("ImageURL"),
                                jsonObject.getString("TUOMID"), jsonObject.getString("Weight"), jsonObject.getString("UOMName"),
                                jsonObject.getString("outofstock"), jsonObject.getString("Description")));
                    }
                    //quantities and totals already in the cart
                    Type collectionType = new TypeToken<Collection<ProductModel>>() {
                    }.getType();
                    // Gson yields null for a null or empty JSON string, hence the null check
                    // before merging.
                    List<ProductModel> cartlist = new Gson().fromJson(Const.getcart(context), collectionType);
                    if (cartlist != null) {
                        for (ProductModel productsModel : productlist) {
                            for (ProductModel prmodel : cartlist) {
                                // A match needs both product id and TUOMID, so one product in two
                                // units stays as two cart lines. If the cart holds two lines with
                                // the same pair, the later one's quantity and total win, because
                                // the inner loop does not stop at the first match.
                                if (productsModel.getProductID().equals(prmodel.getProductID())
                                        && productsModel.getTUOMID().equals(prmodel.getTUOMID())) {
                                    productsModel.setQuantity(prmodel.getQuantity());
                                    productsModel.setTotal(prmodel.getTotal());
                                }
                            }
                        }
                    }
                    productView.successproducts(productlist);
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                    productView.errorresponse();
                }
            }
        });
    }

    private void sendrequest(String url, String REQUEST_TAG, final Response.Listener<JSONObject> listener) {
        // Shown before the request is queued; every reply path below dismisses it first.
        productView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        productView.dismissprogress();
                        try {
                            // The status checked is the response_code field in the body, not the
                            // HTTP status, so a 200 HTTP reply with another code goes to norecords
                            // with the server's Message string.
                            if (response.getInt("response_code") == 200) {
                                listener.onResponse(response);
                            } else {
                                productView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            // Also reached when response_code or Message is absent, so a malformed
                            // body ends as an error rather than a crash.
                            Log.e("exc", e.getMessage());
                            productView.errorresponse();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and non-2xx HTTP replies all end here after the
                // retries run out.
                productView.dismissprogress();
                productView.errorresponse();
            }
        });
        // Each attempt may wait 5 × 60 × 1000 = 300000 ms, five minutes, before Volley's default
        // retry count and backoff apply.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The view owns the queue, which keeps the presenter free of a Context for sending.
        productView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
