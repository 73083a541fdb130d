/*
 * Shows one card per order number, building each card from the flat list of order lines that share
 * that number, and lets the user open bill details or cancel the order. Each bind also rebuilds a
 * details dialog and stores it and its views in adapter fields, so click handlers act on the
 * dialog from the latest bind. Show details clears the shared orderdetails list and queues a
 * Volley request through billdetails; the response fills that list and the dialog totals, then
 * shows the dialog. Cancel asks for confirmation and then calls cancelorder, whose response opens
 * Myorders. Both requests share one lazily created progress dialog.
 */
package belrilio.info.moxie.ReportScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item positions index ordernolist, not mymodel; mymodel is only scanned to find the lines
 * belonging to each position's order number.
 */
public class OrderAdaptor  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Flat list of order lines in which several entries can carry the same order number;
     * onBindViewHolder groups them per card.
     */
    List<Mymodel> mymodel = new ArrayList<>();
    MyorderAdaptor myorderAdaptor;
    ProgressDialog pDialog;
    /**
     * One entry per card, since getItemCount returns its size, so a repeated order number yields a
     * repeated card.
     */
    List<String> ordernolist = new ArrayList<>();
    /**
     * Views of the details dialog, reassigned on every bind, so they always refer to the dialog
     * built by the most recent onBindViewHolder call.
     */
    TextView subtotal, shippingcost, grandtotal, taxamount, close,subtotallabel,totallabel,shippingcostlabel,taxlabel,billdetails;
    Dialog dialog;
    RecyclerView productdetails;
    /**
     * Backing list shared with MyorderAdaptor; it is cleared before each details request and
     * appended to by the billdetails response.
     */
    List<Orderdetails> orderdetails = new ArrayList<>();

    /**
     * Keeps the given list references as they are; each bind reads them directly rather than a
     * copy.
     */
    public OrderAdaptor(Context context, List<Mymodel> mymodel, List<String> ordernolist) {
        this.context = context;
        this.mymodel = mymodel;
        this.ordernolist = ordernolist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myorderdetails, parent, false);
        return new OrderViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new details dialog is built on every bind, even when the user never opens details, and
        // it replaces the one the fields held before.
        dialog = new Dialog(context,android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.orderlistdialog);
        billdetails = (TextView)dialog.findViewById(R.id.billdetails);
        productdetails = (RecyclerView) dialog.findViewById(R.id.productdetails);
        shippingcost = (TextView) dialog.findViewById(R.id.shippingcost);
        taxamount = (TextView) dialog.findViewById(R.id.taxamount);
        grandtotal = (TextView) dialog.findViewById(R.id.grandtotal);
        close = (TextView) dialog.findViewById(R.id.close);
        shippingcostlabel = (TextView)dialog.findViewById(R.id.shippingcostlabel);
        taxlabel = (TextView)dialog.findViewById(R.id.taxlabel);
        totallabel = (TextView)dialog.findViewById(R.id.totallabel);
        subtotallabel = (TextView)dialog.findViewById(R.id.subtotallabel);
        subtotal = (TextView)dialog.findViewById(R.id.subtotal);
        Typeface typeface = Const.gettypeface(context);
        // The custom bold typeface is applied only on API 21 (Lollipop) and above; older devices
        // keep the layout's own typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            billdetails.setTypeface(typeface, Typeface.BOLD);
            shippingcost.setTypeface(typeface,Typeface.BOLD);
            taxamount.setTypeface(typeface,Typeface.BOLD);
            grandtotal.setTypeface(typeface,Typeface.BOLD);
            shippingcostlabel.setTypeface(typeface, Typeface.BOLD);
            taxlabel.setTypeface(typeface,Typeface.BOLD);
            totallabel.setTypeface(typeface,Typeface.BOLD);
            subtotallabel.setTypeface(typeface,Typeface.BOLD);
            subtotal.setTypeface(typeface,Typeface.BOLD);
        }
        OrderViewholder orderViewholder = (OrderViewholder) holder;
        orderViewholder.companyname.setText(Const.getcompanyname(context));
        orderViewholder.orderno.setText("Order No " + ordernolist.get(position));
        // Rows of this order number only
        final List<Mymodel> model = new ArrayList<>();
        // Ends up holding the value from the last matching line, because every match overwrites
        // it.
        String allowcancel = null;
        // With ordernolist [A, B] and lines A, A, B, position 0 copies both A lines into model and
        // position 1 copies the single B line. The card texts are rewritten on each match, so the
        // last matching line supplies them.
        for (int i = 0; i < mymodel.size(); i++) {
            if (ordernolist.get(position).equals(mymodel.get(i).getOrderno())) {
                model.add(new Mymodel(mymodel.get(i).getOrderdate(),
                        mymodel.get(i).getOrderid(),
                        mymodel.get(i).getOrderno(),
                        mymodel.get(i).getProductid(),
                        mymodel.get(i).getProductname(),
                        mymodel.get(i).getUom(),
                        mymodel.get(i).getRate(),
                        mymodel.get(i).getQty(),
                        mymodel.get(i).getSubtotal(),
                        mymodel.get(i).getTotaltaxamount(),
                        mymodel.get(i).shippingcost,
                        mymodel.get(i).getGrandtotal(),
                        mymodel.get(i).getAllowcancel(),
                        mymodel.get(i).getProductdetails()));
                orderViewholder.refno.setText("Ref. No " + mymodel.get(i).getOrderid());
                // Order dates arrive as year-month-dayThh:mm:ss with no zone and are shown as
                // day/month/year; the time part is dropped.
                DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String inputText = mymodel.get(i).getOrderdate();
                Date date = null;
                try {
                    date = inputFormat.parse(inputText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outputText = outputFormat.format(date);
                orderViewholder.date.setText("Date " + outputText);
                // Prefixes the grand total with the rupee sign.
                orderViewholder.total.setText("\u20b9 " + mymodel.get(i).getGrandtotal());
                orderViewholder.productlist.setText(mymodel.get(i).getProductdetails());
                allowcancel = mymodel.get(i).getAllowcancel();

            }
        }
        // The cancel button shows only when the app-wide setting is the string "true" and this
        // order's allowcancel is exactly "Yes". INVISIBLE keeps the button's space in the card,
        // unlike GONE.
        if (Const.getallowcancel(context).equals("true")) {
            Log.e("AllowCancel",allowcancel);
            if (allowcancel.equals("Yes")) {
                orderViewholder.cancel.setVisibility(View.VISIBLE);
            } else {
                orderViewholder.cancel.setVisibility(View.INVISIBLE);
            }
        }else{
            orderViewholder.cancel.setVisibility(View.INVISIBLE);
        }
        orderViewholder.showdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Model", new Gson().toJson(model));
                String orderid = "";
                // Leaves orderid as the id of the last line in model, or an empty string when
                // model has no lines.
                for (int i = 0; i < model.size(); i++) {
                    orderid = model.get(i).getOrderid();
                }
                // Clearing first keeps lines from a previously opened order out of the list that
                // the response appends to.
                orderdetails.clear();
                // billdetails only queues the request, and its response calls notifyDataSetChanged
                // on myorderAdaptor, so the adapter assigned just below has to be in place by
                // then.
                billdetails(orderid);
                productdetails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                myorderAdaptor = new MyorderAdaptor(context, orderdetails);
                productdetails.setAdapter(myorderAdaptor);
                // Close only dismisses the dialog; its contents stay until the next details click
                // clears orderdetails.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });


            }
        });
        orderViewholder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Order Cancel");
                alertDialog.setMessage("Are you sure!");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // The first line of this order supplies the order number and id sent
                            // with the cancel request.
                            String orderno = model.get(0).getOrderno();
                            String orderid = model.get(0).getOrderid();
                            // Company name, SMS URL, customer mobile and company number are read
                            // from stored settings through Const and passed straight to the
                            // server.
                            String company = Const.getcompanyname(context);
                            String smsurl = Const.getsmsurl(context);
                            String mobile = Const.getmobile(context);
                            String companynumber = Const.getcompanynumber(context);
                            Log.e("Comp",company);
                            Log.e("Mail",Const.smtpemailid(context));
                            Log.e("SMS_URL",smsurl);
                            Log.e("Mobile",mobile);
                            Log.e("Comp.No",companynumber);
                            cancelorder(orderid,orderno,company,smsurl,mobile,companynumber);
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return ordernolist.size();
    }

    /**
     * An inner class, so it can use the adapter's context for the typeface. Views are looked up
     * once per created holder rather than on every bind.
     */
    public class OrderViewholder extends RecyclerView.ViewHolder {
        TextView companyname, orderno, refno, date, total, productlist, showdetails;
        RecyclerView myorderlist;

        CardView myorder;
        Button cancel;

        public OrderViewholder(View itemView) {
            super(itemView);
            productlist = (TextView) itemView.findViewById(R.id.productlist);
            companyname = (TextView) itemView.findViewById(R.id.companyname);
            orderno = (TextView) itemView.findViewById(R.id.orderno);
            refno = (TextView) itemView.findViewById(R.id.refno);
            date = (TextView) itemView.findViewById(R.id.date);
            // The card's total uses the id grandtotal, which the dialog also uses; each lookup
            // searches only its own root view.
            total = (TextView) itemView.findViewById(R.id.grandtotal);
            showdetails = (TextView) itemView.findViewById(R.id.showdetails);
            cancel = (Button) itemView.findViewById(R.id.cancel);
            myorder = (CardView) itemView.findViewById(R.id.myorder);
            Typeface typeface = Const.gettypeface(context);
            // Same API 21 gate as in onBindViewHolder, except that the product list keeps normal
            // weight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                orderno.setTypeface(typeface,Typeface.BOLD);
                refno.setTypeface(typeface,Typeface.BOLD);
                date.setTypeface(typeface,Typeface.BOLD);
                total.setTypeface(typeface,Typeface.BOLD);
                productlist.setTypeface(typeface,Typeface.NORMAL);
            }

        }
    }

    // Encodes a query parameter value; null stays null
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Example: "A&B Ltd" becomes "A%26B+Ltd", so spaces and ampersands in a value cannot
            // split or end its query parameter.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so returning the raw value here is not expected to
            // happen.
            return value;
        }
    }

    /**
     * Sends all six values as encoded query parameters and keeps the progress dialog up until
     * either a response or an error arrives.
     */
    public void cancelorder(String orderid,String orderno,String company,String smsurl,String mobile,String companynumber) {
        String REQUEST_TAG = "CANCEL_ORDER";
        String url = "https://shop-backend.example/APPCancelOrder?OrderID=" + encodeParam(orderid) + "&CompanyName="+encodeParam(company)+"&MobileNo="+encodeParam(mobile)+"&SMSURL="+encodeParam(smsurl)+"&OrderNo="+encodeParam(orderno)+"&CompanyMobile="+encodeParam(companynumber);
        Log.e("url", url);
        showprogress();
        // With a null request body, this JsonObjectRequest constructor makes Volley send a GET.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissprogress();
                try {
                    // Both outcomes show the server's Message and open Myorders; the only
                    // difference is that the toast is short on 200 and long otherwise.
                    if (response.getInt("response_code") == 200) {
                        Toast.makeText(context, response.getString("Message"), Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context,Myorders.class));
                    } else {
                        Toast.makeText(context, response.getString("Message"), Toast.LENGTH_LONG).show();
                        context.startActivity(new Intent(context,Myorders.class));
                    }
                } catch (JSONException ev) {
                    Log.e("exc", ev.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts show a generic toast and do not leave the screen.
                dismissprogress();
                Toast.makeText(context, "Error in Response", Toast.LENGTH_SHORT).show();
            }
        });
        // Waits up to 300000 ms, five minutes, per attempt and retries once with a backoff
        // multiplier of 1.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }


    /**
     * Fetches the lines of one order by id. On response code 200 it appends them to orderdetails,
     * fills the dialog totals and shows the dialog.
     */
    public void billdetails(String orderid) {
        String REQUEST_TAG = "BILL_DETAILS";
        String url = "https://shop-backend.example/APPOrderDetailsByOrderID?OrderID=" + encodeParam(orderid);
        Log.e("url", url);
        showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissprogress();
                try {
                    int responseCode = response.getInt("response_code");
                    if (responseCode == 200) {
                        JSONArray msg = response.getJSONArray("Message");
                        // Every field is read as a string. A missing key throws JSONException,
                        // which stops the loop and leaves the lines already added in the list.
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject jsonObject = msg.getJSONObject(i);
                            String productid = jsonObject.getString("productid");
                            String ProductName = jsonObject.getString("ProductName");
                            String UOM = jsonObject.getString("UOM");
                            String qty = jsonObject.getString("qty");
                            String Rate = jsonObject.getString("Rate");
                            String Subtotal = jsonObject.getString("Subtotal");
                            String TotalTaxAmount = jsonObject.getString("TotalTaxAmount");
                            String DiscountAmount = jsonObject.getString("DiscountAmount");
                            String ShippingCost = jsonObject.getString("ShippingCost");
                            String GrandTotal = jsonObject.getString("GrandTotal");
                            // The argument order here, rate before qty and tax before subtotal, is
                            // what Orderdetails receives, and it differs from the order of the
                            // reads above.
                            orderdetails.add(new Orderdetails(productid,
                                    ProductName,
                                    UOM,
                                    Rate, qty, TotalTaxAmount,
                                    Subtotal,
                                    DiscountAmount,
                                    ShippingCost,
                                    GrandTotal));

                        }
                        // Refreshes the dialog's product list, which is backed by this same list
                        // object.
                        myorderAdaptor.notifyDataSetChanged();
                        // The summary totals come from the first returned line only.
                        shippingcost.setText("\u20b9" + orderdetails.get(0).getShipping());
                        taxamount.setText("\u20b9" + orderdetails.get(0).getTax());
                        subtotal.setText("\u20b9" + orderdetails.get(0).getSubtotal());
                        grandtotal.setText("\u20b9" + orderdetails.get(0).getGtotal());
                        // The dialog appears only after a 200 response has been fully parsed;
                        // other codes and parse errors leave it hidden.
                        dialog.show();
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ev) {
                    Log.e("exc", ev.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissprogress();
                Toast.makeText(context,  "Error in Response", Toast.LENGTH_SHORT).show();
            }
        });
        // Same five-minute, single-retry policy as cancelorder.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    /**
     * Creates the non-cancelable progress dialog once and reuses it, so the back key cannot hide
     * it while a request runs.
     */
    public void showprogress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    /**
     * Checks for null and for showing, so it can run when the dialog was never created or is
     * already hidden.
     */
    public void dismissprogress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


}
