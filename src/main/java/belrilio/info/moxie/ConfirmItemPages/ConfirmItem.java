/*
 * Shows the stored cart, prices it and gates checkout on a minimum order amount. onCreate decodes
 * the cart JSON into ProductModel rows and sums line totals and per-item tax into the three
 * labels. When the cart is not empty, it asks ShippingPresenterImpl for shipping ranges; the
 * success callback adds the matching range's cost to the grand total. The grand total lives only
 * as label text, which is parsed back (after the colon) both there and when Place Order checks it
 * against the minimum from the minamount callback.
 */
package belrilio.info.moxie.ConfirmItemPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.DiscountPages.Discount;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.PlaceOrderPages.PlaceOrder;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.ProductScreenPages.Products;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ConfirmItem extends AppCompatActivity implements ShippingView{
    public static LinearLayout orderlay;
    Gson gson;
    ProgressDialog pDialog;
    String confirmitems,companyid;
    public static RecyclerView confirmproductsrecycler;
    List<ProductModel> cartlist=new ArrayList<ProductModel>();
    List<ShippingModel> shlist=new ArrayList<ShippingModel>();
    List<PinCodeModel> pinlist=new ArrayList<PinCodeModel>();
    /**
     * grandtotal's text, in the form "Grand Total:       <amount>", is the only place the running
     * grand total is kept.
     */
    public static TextView totalamount,grandtotal,taxamount,alertmsg,shippingcost,shippingcostlabel;
    public static Button placeorder;
    ShippingPresenterImpl shippingPresenter;
    /**
     * Stays 0 until the presenter reports a minimum, so any total passes the Place Order check
     * before then.
     */
    double minimumamount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_item);

        // initviews must run first, since it binds the views setfont uses and creates the Gson
        // instance the cart decoding below needs.
        initviews();
        getvalues();
        setfont();
        getSupportActionBar().setTitle("Cart");
        shippingPresenter=new ShippingPresenterImpl(ConfirmItem.this);

            try {
            confirmitems = Const.getcart(ConfirmItem.this);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = gson.fromJson(confirmitems, collectionType);
            // For a Collection type Gson builds an ArrayList, so the cast to List holds; if
            // decoding throws, cartlist keeps its initial empty list.
            cartlist = (List<ProductModel>) cartcollection;
            Log.e("getlist",gson.toJson(cartlist));
            // A null decode result becomes an empty list so the size check below always has a
            // list.
            if(cartlist==null){cartlist=new ArrayList<ProductModel>();}
        }catch (Exception e){}
        // The adapter is given the shlist instance that success later refills in place before
        // calling notifyDataSetChanged.
        cartAdapter=new CartAdapter(ConfirmItem.this,cartlist,shlist);
        confirmproductsrecycler.setAdapter(cartAdapter);
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gt=grandtotal.getText().toString();
                String[] splitgt = gt.split(":");
                // Splitting "Grand Total:       512.40" on ':' leaves "       512.40", trimmed to
                // 512.40; this needs the Locale.US format used when the label is set.
                double grandamt=Double.parseDouble(splitgt[1].trim());
                // Saves the two-decimal grand total through Const so the order screen opened below
                // can read it.
                Const.putgtotal(ConfirmItem.this,String.format(Locale.US, "%.2f", grandamt));
                Log.e("grand", String.valueOf(grandamt));
                Log.e("mina", String.valueOf(minimumamount));
                if(grandamt>=minimumamount)
                {
                    startActivity(new Intent(ConfirmItem.this, PlaceOrder.class));
                }
                else
                {
                    Toast toast=Toast.makeText(ConfirmItem.this, "Minimum Amount should be ₹" + String.valueOf(minimumamount), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    // The first child of the toast's view is taken as its message TextView so the
                    // text size can be reduced.
                    TextView messageTextView = (TextView) group.getChildAt(0);
                    messageTextView.setTextSize(14);
                    toast.show();
                }
            }
        });

        // With an empty cart no totals are computed and no shipping request is made; only the
        // empty message shows.
        if(cartlist.size()>0)
        {

            double tax=0;
            double gtotal=0;
            double total=0;
            for (ProductModel po:cartlist)
            {
                // Tax is a percentage of each line total: a total of 200 with tax 5 gives 10.
                double taxval=Double.parseDouble(po.getTotal())* Double.parseDouble(po.getTax()) / 100.0;
                tax=tax+taxval;
                total=total+Double.parseDouble(po.getTotal());
                // Reassigned on each pass, so after the loop gtotal equals the summed totals plus
                // the summed tax.
                gtotal=total+tax;

            }
            // Adds whatever number the shipping label holds from the layout before the shipping
            // response arrives.
            gtotal=gtotal+Double.parseDouble(shippingcost.getText().toString());
            totalamount.setText("Total Amount:    " + String.format("%.2f", total));
            taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
            grandtotal.setText("Grand Total:       "+String.format(Locale.US, "%.2f", gtotal));
            // Without a connection the shipping request is skipped, so the grand total keeps no
            // range-based shipping cost.
            if (CheckNetwork.isInternetAvailable(ConfirmItem.this)) {
                shippingPresenter.getshippinglist(companyid);
            } else {
                CheckNetwork.NoInternetAlert(ConfirmItem.this);
            }
        }
        else
        {

            orderlay.setVisibility(View.GONE);
            confirmproductsrecycler.setVisibility(View.GONE);
            alertmsg.setVisibility(View.VISIBLE);
        }

    }

    private void getvalues() {
        // The company id is the only parameter of the shipping request.
        companyid=Const.getcompanyid(this);
    }

    private void initviews() {
        confirmproductsrecycler=(RecyclerView)findViewById(R.id.confirmproductsrecycler);
        confirmproductsrecycler.setLayoutManager(new LinearLayoutManager(this));
        confirmproductsrecycler.setItemAnimator(new DefaultItemAnimator());
        alertmsg=(TextView)findViewById(R.id.alertmsg);
        totalamount=(TextView)findViewById(R.id.totalamount);
        placeorder=(Button)findViewById(R.id.placeorder);
        shippingcostlabel=(TextView)findViewById(R.id.shippingcostlabel);
        orderlay=(LinearLayout)findViewById(R.id.orderlay);
        taxamount=(TextView)findViewById(R.id.taxamount);
        grandtotal=(TextView)findViewById(R.id.grandtotal);
        shippingcost=(TextView)findViewById(R.id.shippingcost);
        gson = new Gson();
    }

    private void setfont() {
        Typeface face=Const.gettypeface(this);
        // Below Lollipop the views keep their default typeface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){}
        else
        {
            alertmsg.setTypeface(face, Typeface.BOLD);
            totalamount.setTypeface(face, Typeface.BOLD);
            placeorder.setTypeface(face, Typeface.BOLD);
            taxamount.setTypeface(face,Typeface.BOLD);
            grandtotal.setTypeface(face,Typeface.BOLD);
            shippingcost.setTypeface(face,Typeface.BOLD);
            shippingcostlabel.setTypeface(face,Typeface.BOLD);

        }

    }

    @Override
    public void onBackPressed() {
        // Returns to the screen named by the page marker stored through Const and clears the
        // marker; if it matches none of the three, the press does nothing.
        if(Const.getpage(ConfirmItem.this).equals("Orders"))
        {
            startActivity(new Intent(ConfirmItem.this, Products.class));
            Const.clearpage(ConfirmItem.this);
        }
        else if(Const.getpage(ConfirmItem.this).equals("Discount"))
        {
            startActivity(new Intent(ConfirmItem.this, Discount.class));
            Const.clearpage(ConfirmItem.this);
        }
        else if(Const.getpage(ConfirmItem.this).equals("Cart"))
        {
            startActivity(new Intent(ConfirmItem.this, HomePage.class));
            Const.clearpage(ConfirmItem.this);
        }

    }

    CartAdapter cartAdapter;

    @Override
    public void success(List<ShippingModel> shiplist) {
        shlist.clear();
        shlist.addAll(shiplist);

        // The label is read again here, so the grand total already includes tax and the layout's
        // initial shipping figure.
        String gtot[]=grandtotal.getText().toString().split(":");
        Double grandamount=Double.parseDouble(gtot[1]);
        double shipcostamt=0;
        // use the cost of the range the grand total falls into
        for(int i=0;i<shlist.size();i++)
        {
            // Both range bounds are inclusive; if several ranges contain the total the last one
            // wins, and if none does the cost stays 0. Example: 450.00 with ranges 0–499 at 40 and
            // 500–999 at 20 gives 40 and a new grand total of 490.00.
            double fromamt=Double.parseDouble(shlist.get(i).getFrom().replaceAll(",",""));
            double toamt=Double.parseDouble(shlist.get(i).getTo().replaceAll(",",""));
            Log.e("fromamt", String.valueOf(fromamt));
            Log.e("toamt", String.valueOf(toamt));

            if(grandamount>=fromamt&&grandamount<=toamt) {
                // Commas are stripped here because the presenter removes them only from From and
                // To, not from Cost, so "1,000" becomes 1000.
                shipcostamt=Double.parseDouble(shlist.get(i).getCost().replaceAll(",",""));
            }

        }
        grandamount=grandamount+shipcostamt;
        grandtotal.setText("Grand Total:       "+String.format(Locale.US, "%.2f", grandamount));
        shippingcost.setText(String.format("%.2f", shipcostamt));

        cartAdapter.notifyDataSetChanged();

    }

    @Override
    public void successpincode(List<PinCodeModel> pincodelist) {
        pinlist.clear();
        pinlist.addAll(pincodelist);
        Log.e("pinleis",new Gson().toJson(pinlist));
        // The pincode list is stored as JSON through Const.
        Const.putpincodelist(this,new Gson().toJson(pinlist));


    }

    @Override
    public void norecords(String msg) {
        Toast.makeText(ConfirmItem.this,msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        Toast.makeText(ConfirmItem.this,"Error in Response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        // The dialog is built once, non-cancelable, and reused on later calls.
        if (pDialog == null) {
            pDialog = new ProgressDialog(ConfirmItem.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    @Override
    public void minamount(String minamount) {
        // A value that is not a number throws here; the presenter calls this inside a catch that
        // only logs.
        minimumamount=Double.parseDouble(minamount);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        // Requests go to the app-wide AppSingleton queue under their tag.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }
}
