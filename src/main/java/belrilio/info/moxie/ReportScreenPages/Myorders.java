/*
 * Shows a customer's orders, looked up by company id and mobile number through a presenter that
 * reports back through the MyorderView callbacks. On start it fills the mobile field from the
 * shared static number and loads orders if that number is non-empty. After that, each edit clears
 * the shown order numbers, and a ten-character entry starts a new lookup when the network is
 * available. Results arrive in details, which copies the rows and collects distinct order numbers
 * for OrderAdaptor. sucess stores the confirmed number both in the static field and through Const.
 */
package belrilio.info.moxie.ReportScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Myorders extends AppCompatActivity implements MyorderView {

    EditText mobile;


    RecyclerView myorder;

    String companyid;

    OrderAdaptor orderAdaptor;

    /**
     * This field is static, so the last number outlives any one instance of this screen; onCreate
     * reads it and sucess overwrites it.
     */
    public static String mobilenumber;

    MyorderpresImp myorderpresImp;

    List<Mymodel> mymodelList = new ArrayList<>();
    List<String> ordernolist = new ArrayList<>();

    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);

        getSupportActionBar().setTitle("Myorders");


        Log.e("MOBILENUMBER", mobilenumber);

        initview();
        // getvalues runs before the text watcher is attached, so filling the field with the stored
        // number does not start a second lookup.
        getvalues();

        myorderpresImp = new MyorderpresImp(this);

        if (!mobilenumber.isEmpty()) {
            myorderpresImp.list(companyid, mobilenumber);
        }


        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit empties the order-number list first, so the screen shows nothing until
                // a full ten-character number brings back fresh results.
                ordernolist.clear();
                orderAdaptor.notifyDataSetChanged();



                if (mobile.getText().toString().length() == 10) {

                    if (CheckNetwork.isInternetAvailable(Myorders.this)) {
                        myorderpresImp.list(companyid, mobile.getText().toString());
                    } else {
                        CheckNetwork.NoInternetAlert(Myorders.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        myorder.setLayoutManager(layoutmanager);
        // The adapter holds mymodelList and ordernolist by reference, which is why details and the
        // watcher change them in place and then notify.
        orderAdaptor = new OrderAdaptor(this, mymodelList, ordernolist);
        myorder.setAdapter(orderAdaptor);


    }

    private void initview() {
        mobile = (EditText) findViewById(R.id.mobile);
        myorder = (RecyclerView) findViewById(R.id.myorder);

    }


    @Override
    public void sucess(String mob) {
        mobilenumber = mob;
        Log.e("ASSIGN", mobilenumber);
        Const.putmobile(this, mob);
    }

    @Override
    public void fail(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void error() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void details(List<Mymodel> ml) {

        // Rows are replaced as a whole, but an order number is added only if it is not already
        // present. For example, two rows sharing one order number plus a third with another give a
        // two-entry list, in first-seen order.
        mymodelList.clear();
        mymodelList.addAll(ml);
        for(int  i=0;i<mymodelList.size();i++) {
            if (!ordernolist.contains(mymodelList.get(i).getOrderno())) {
                ordernolist.add(mymodelList.get(i).getOrderno());
            }
            Log.e("Mob",Const.getmobile(this));
            Log.e("list", new Gson().toJson(ordernolist));
        }
        orderAdaptor.notifyDataSetChanged();
    }

    @Override
    public void empty() {

    }

    @Override
    public void showprogress() {
        // The dialog is built once and reused; the user cannot cancel it, so dismissprogress must
        // be called to close it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();

    }

    @Override
    public void dismissprogress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }


    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);

    }

    public void getvalues() {
        mobile.setText(mobilenumber);
        companyid = Const.getcompanyid(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Myorders.this, HomePage.class));
    }
}
