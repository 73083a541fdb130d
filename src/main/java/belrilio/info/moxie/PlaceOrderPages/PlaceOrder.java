/*
 * Collects a customer's contact details, pin code and delivery date for the stored cart, checks
 * them, and sends the order to a web endpoint as a form-encoded POST. onCreate reads company
 * settings, the cart and the served pin codes through Const, then wires listeners: a ten-digit
 * mobile number asks PlacePresenterImpl to look up an existing customer, whose details come back
 * through getcustomerdetails, and a six-digit pin code is matched against the served list to set
 * the shared check flag. The order button copies the field text into string fields, builds the
 * cart as a JSON array in trans, and calls paymentmode. For cash on delivery paymentmode runs
 * OrderPlace at once; otherwise it launches a UPI payment, and onActivityResult runs OrderPlace
 * only on a reported success. OrderPlace reads all those fields on a background thread, so they
 * must be set before it executes; on a reply starting with response code 200 it clears the cart
 * and opens HomePage.
 */
package belrilio.info.moxie.PlaceOrderPages;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.ConfirmItemPages.PinCodeModel;
import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrder extends AppCompatActivity implements PlaceView {
    /**
     * Grand total text read from Const; it is shown in totalamount and passed unchanged as the UPI
     * amount.
     */
    String grandtotal;
    /**
     * Fields shared between the order button and OrderPlace. The button fills the customer fields,
     * getvalues fills the company settings, and pincodestr is "All" when every pin code is served,
     * else empty until the button copies the pin code field.
     */
    String companyid, strDate, pincodestr, namestr, mobilestr, emailstr, addressstr, commentsstr, deliverydatestr, trans, emailonoder, sms, smsurl, companyname, smtpmailid, smtppassword, smtpport, smtpssl, smtpserver, companynumber, companylogo, companyaddress, pcodelist, delidateshow, companyallowcancel, paymode;
    Button placeorder, showpincodes;
    EditText pincode, name, mobile, email, address, comments;
    ProgressDialog pDialog;
    TextView deliverydate, namelabel, mobilelabel, emaillabel, addresslabel, pincodelabel, deliverydatelabel, commentslabel, totalamount;
    LinearLayout pincodelay, deliverydatelay;
    /**
     * Both lists start empty and are replaced in onCreate by the lists parsed from stored JSON.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    /**
     * True only when the current six-digit pin code text equals an entry in pinlist; the pin code
     * watcher resets it on every edit and the order button reads it.
     */
    boolean check;
    /**
     * Today's date, used only as the date the picker opens on; picking a date does not update
     * these.
     */
    int mYear, mMonth, mDay;
    Calendar mcalendar = Calendar.getInstance();
    PlacePresenterImpl placePresenter;
    /**
     * paymentmode reads only cod, so whenever cod is unchecked the UPI path is taken.
     */
    RadioButton cod, gpay;
    /**
     * Package the UPI intent is restricted to, so only that app may handle the payment request.
     */
    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    /**
     * Request code that onActivityResult matches to recognise the payment result.
     */
    private static final int TEZ_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeordernew);
        // initviews must run before getvalues and getpinlist, because both write text and
        // visibility on the looked-up views.
        initviews();
        getvalues();
        mYear = mcalendar.get(Calendar.YEAR);
        mMonth = mcalendar.get(Calendar.MONTH);
        mDay = mcalendar.get(Calendar.DAY_OF_MONTH);
        // The same date is kept in two forms: dd-MM-yyyy for the label and yyyy-MM-dd in
        // deliverydatestr, which is what OrderPlace sends; if the user never opens the picker,
        // today is sent.
        Date date = mcalendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String dt = sdf.format(date);
        Log.e("dt", dt);
        deliverydate.setText(dt);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        deliverydatestr = sdf1.format(date);
        setfont();
        // Both helpers also assign the fields themselves, and getpinlist sets the pin code views
        // and pincodestr.
        cartlist = getcartlist();
        pinlist = getpinlist();
        // Created before the watchers are added, so the mobile watcher can always reach the
        // presenter.
        placePresenter = new PlacePresenterImpl(this);
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Mob", mobile.getText().toString());
                // Every edit clears name, email and address, so details looked up for a previous
                // number do not stay beside a different one; comments are left as typed.
                name.setText("");
                email.setText("");
                address.setText("");
                // The lookup fires only when the text is exactly ten characters; its result
                // arrives through getcustomerdetails.
                if(mobile.getText().toString().length()==10){
                    if(CheckNetwork.isInternetAvailable(PlaceOrder.this)) {
                        placePresenter.checkuserexist(companyid, mobile.getText().toString());
                    }else {
                        CheckNetwork.NoInternetAlert(PlaceOrder.this);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        deliverydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(PlaceOrder.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added before
                                // formatting.
                                int m = (monthOfYear+1);
                                String ms;
                                // Month and day are zero-padded to two digits so both date strings
                                // have fixed width.
                                if (m < 10) {
                                    ms = "0" + m;
                                } else {
                                    ms = String.valueOf(m);

                                }
                                String ds;
                                if (dayOfMonth < 10) {
                                    ds = "0" + dayOfMonth;
                                } else {
                                    ds = String.valueOf(dayOfMonth);

                                }
                                // For monthOfYear 2 and dayOfMonth 5, ms is "03" and ds is "05",
                                // so the label reads "05-03-" plus the year and deliverydatestr
                                // becomes the year plus "-03-05".
                                String datestr = ds + "-" + ms + "-" + String.valueOf(year);

                                deliverydatestr = String.valueOf(year) + "-" + ms + "-" + ds;
                                deliverydate.setText(datestr);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // The minimum is set a second before now, so today stays selectable while earlier
                // days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resetting first means any length other than six leaves check false.
                check = false;
                if (pincode.getText().toString().length() == 6) {
                    // Exact string match against each entry's getPincodesID; one match anywhere in
                    // the list is enough.
                    for (int i = 0; i < pinlist.size(); i++) {
                        if (pincode.getText().toString().equals(pinlist.get(i).getPincodesID())) {
                            check = true;
                        }
                    }
                    Log.e("checlk", String.valueOf(check));
                    // The toast appears only for a six-digit code that is not in the list.
                    if (!check) {
                        Toast.makeText(PlaceOrder.this, "Please check avaliable Pin Codes!", Toast.LENGTH_SHORT).show();

                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showpincodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen dialog listing the served pin codes grouped by city.
                final Dialog dialog = new Dialog(PlaceOrder.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                // Set the custom layout as alert dialog view
                dialog.setContentView(R.layout.pincodelay);
                RecyclerView pincoderecycler = dialog.findViewById(R.id.pincoderecycler);
                pincoderecycler.setItemAnimator(new DefaultItemAnimator());
                pincoderecycler.setLayoutManager(new LinearLayoutManager(PlaceOrder.this));
                // Distinct city names in the order they first appear in pinlist.
                List<String> cityname = new ArrayList<>();
                for (int i = 0; i < pinlist.size(); i++) {
                    PinCodeModel item = pinlist.get(i);
                    if (!cityname.contains(item.getCityName())) {
                        cityname.add(item.getCityName());
                    }
                }
                Log.e("city", new Gson().toJson(cityname));
                // Flattened list with a header entry, id and pin code "0", before each city's own
                // codes; this local name hides the pcodelist field.
                List<PinCodeModel> pcodelist = new ArrayList<>();
                for (int j = 0; j < cityname.size(); j++) {
                    pcodelist.add(new PinCodeModel("0", "0", cityname.get(j)));
                    for (int k = 0; k < pinlist.size(); k++) {
                        if (cityname.get(j).equals(pinlist.get(k).getCityName())) {
                            pcodelist.add(new PinCodeModel(pinlist.get(k).getId(), pinlist.get(k).getPincodesID(), pinlist.get(k).getCityName()));

                        }
                    }
                }
                // The adapter receives the raw pinlist and the distinct city names.
                PcodeAdapter pcodeAdapter = new PcodeAdapter(PlaceOrder.this, pinlist, cityname);
                pincoderecycler.setAdapter(pcodeAdapter);
                dialog.show();


                Log.e("pcode", new Gson().toJson(pcodelist));
            }
        });

        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // These copies are what OrderPlace later sends, so editing a field after pressing
                 // the button does not change the request already started.
                 namestr = name.getText().toString();
                 mobilestr = mobile.getText().toString();
                 emailstr = email.getText().toString();
                 addressstr = address.getText().toString();
                 commentsstr = comments.getText().toString();
                 // When getpinlist set pincodestr to "All", the hidden pin code field is ignored
                 // and "All" is sent; otherwise the typed code is used.
                 if (!"All".equals(pincodestr)) {
                    pincodestr = pincode.getText().toString();
                }
                // The number must be exactly ten characters before any other check runs.
                if (mobilestr.length() == 10) {

                    // Name and address are required; email and comments may be empty.
                    if (namestr.isEmpty()) {
                        Toast.makeText(PlaceOrder.this, "Please enter name!", Toast.LENGTH_SHORT).show();
                    } else if (mobilestr.isEmpty()) {
                        Toast.makeText(PlaceOrder.this, "Please enter mobile number!", Toast.LENGTH_SHORT).show();
                    } else if (addressstr.isEmpty()) {
                        Toast.makeText(PlaceOrder.this, "Please enter address!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (CheckNetwork.isInternetAvailable(PlaceOrder.this)) {
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            strDate = sdf.format(c.getTime());
                            Log.d("Date", "DATE : " + strDate);

                            // Each cart item becomes one JSON object; if a put throws, that item
                            // is left out of the array, and an empty cart gives "[]".
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < cartlist.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("ProductID", cartlist.get(i).getProductID());
                                    jsonObject.put("ProductName", cartlist.get(i).getProductName());
                                    jsonObject.put("TUOMID", cartlist.get(i).getTUOMID());
                                    jsonObject.put("Qty", cartlist.get(i).getQuantity());
                                    jsonObject.put("Weight", cartlist.get(i).getWeight());
                                    jsonObject.put("UOMName", cartlist.get(i).getUOMName());
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                }
                            }
                            // trans is sent as the TransTable parameter.
                            trans = jsonArray.toString();
                            Log.e("trans", trans);
                            // With a real pin code: empty asks for one, a code the watcher matched
                            // goes on to payment, and any other code is refused with a toast.
                            if (!pincodestr.equals("All")) {
                                if (pincodestr.isEmpty()) {
                                    Toast.makeText(PlaceOrder.this, "Please enter pinocde!", Toast.LENGTH_SHORT).show();
                                } else if (check) {
                                    paymentmode();
                                } else {
                                    Toast.makeText(PlaceOrder.this, "Please check avaliable Pin Code!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (pincodestr.equals("All")) {
                                paymentmode();
                            }
                            // paymode is set only inside paymentmode, so on paths that skip it
                            // this logs null or the previous attempt's mode.
                            Log.e("PAYMODE",String.valueOf(paymode));
                        } else {
                            CheckNetwork.NoInternetAlert(PlaceOrder.this);
                        }
                    }
                } else {
                    // Centred toast with 14-point text; the same pattern is repeated for every
                    // message in this class.
                    Toast toast = Toast.makeText(PlaceOrder.this, "Check the mobile number !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);

                    messageTextView.setTextSize(14);
                    toast.show();
                }

            }
        });
    }

    /**
     * Reads company settings through Const; it writes totalamount and deliverydatelay, so
     * initviews must have run first.
     */
    private void getvalues() {
        companyid = Const.getcompanyid(PlaceOrder.this);
        pcodelist = Const.getpincodelist(PlaceOrder.this);
        delidateshow = Const.getshowdeliverydate(PlaceOrder.this);
        sms = Const.getsms(PlaceOrder.this);
        emailonoder = Const.getsendemailonorder(PlaceOrder.this);
        smsurl = Const.getsmsurl(PlaceOrder.this);
        companyname = Const.getcompanyname(PlaceOrder.this);
        companyallowcancel = Const.getallowcancel(PlaceOrder.this);
        smtpmailid = Const.smtpemailid(this);
        smtppassword = Const.smtppass(this);
        smtpport = Const.smtpport(this);
        smtpssl = Const.smtpssl(this);
        smtpserver = Const.smtpserver(this);
        companynumber = Const.getcompanynumber(this);
        companylogo = Const.getcompanylogo(this);
        companyaddress = Const.getcompanyaddress(this);
        grandtotal=Const.getgtotal(this);
        totalamount.setText("Grand Total:\u20B9 "+Const.getgtotal(this));



        // Exact text match; any other value shows the delivery date row. When hidden,
        // deliverydatestr still holds today's date and is sent.
        if (delidateshow.equals("Dont Show Delivery Date")) {
            deliverydatelay.setVisibility(View.GONE);
        } else {
            deliverydatelay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the cart JSON stored by Const into ProductModel objects. A null parse result becomes
     * an empty list; on an exception the field's current value is returned, which is the initial
     * empty list on the first call.
     */
    private List<ProductModel> getcartlist() {
        try {
            Gson gson = new Gson();
            String confirmitems = Const.getcart(this);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = gson.fromJson(confirmitems, collectionType);
            cartlist = (List<ProductModel>) cartcollection;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {

        }
        return cartlist;
    }
    /**
     * Parses the stored pin code JSON the same way, then switches the pin code views according to
     * the first entry.
     */
    private List<PinCodeModel> getpinlist() {
        try {
            Gson gson = new Gson();
            String pincodes = Const.getpincodelist(this);
            Log.e("confirmtie", pincodes);
            Type collectionType = new TypeToken<Collection<PinCodeModel>>() {
            }.getType();
            Collection<PinCodeModel> pincollection = gson.fromJson(pincodes, collectionType);
            pinlist = (List<PinCodeModel>) pincollection;
            Log.e("getlist", gson.toJson(pinlist));
            if (pinlist == null) {
                pinlist = new ArrayList<>();
            }
        } catch (Exception e) {

        }
        // A first entry named "All" means every pin code is served, so the pin code input is hidden
        try {
            // An empty list makes get(0) throw; the catch then leaves the views and pincodestr
            // unchanged, so the order button later copies the typed pin code.
            if (pinlist.get(0).getCityName().equals("All")) {
                showpincodes.setVisibility(View.GONE);
                pincodelay.setVisibility(View.GONE);
                pincodestr = "All";
            } else {
                showpincodes.setVisibility(View.VISIBLE);
                pincodelay.setVisibility(View.VISIBLE);
                pincodestr = "";
            }
        } catch (Exception e) {
        }
        return pinlist;
    }


    /**
     * Looks up every view the other methods use; the views must exist in the layout, since none of
     * the casts is checked for null.
     */
    private void initviews() {
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        pincode = (EditText) findViewById(R.id.pincode);
        placeorder = (Button) findViewById(R.id.placeorder);
        namelabel = (TextView) findViewById(R.id.namelabel);
        mobilelabel = (TextView) findViewById(R.id.mobilelabel);
        emaillabel = (TextView) findViewById(R.id.emaillabel);
        addresslabel = (TextView) findViewById(R.id.addresslabel);
        pincodelabel = (TextView) findViewById(R.id.pincodelabel);
        deliverydatelabel = (TextView) findViewById(R.id.deliverydatelabel);
        deliverydate = (TextView) findViewById(R.id.deliverydate);
        commentslabel = (TextView) findViewById(R.id.commentslabel);
        comments = (EditText) findViewById(R.id.comments);
        pincodelay = (LinearLayout) findViewById(R.id.pincodelay);
        deliverydatelay = (LinearLayout) findViewById(R.id.deliverydatelay);
        showpincodes = (Button) findViewById(R.id.showpincodes);
        cod=(RadioButton)findViewById(R.id.cod);
        gpay=(RadioButton)findViewById(R.id.gpay);
        totalamount=(TextView)findViewById(R.id.totalamount);

    }

    private void setfont() {
        Typeface typeface = Const.gettypeface(this);
        // Only Lollipop and newer get the custom typeface; the comments field, its label and
        // totalamount keep their layout font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            name.setTypeface(typeface);
            mobile.setTypeface(typeface);
            email.setTypeface(typeface);
            address.setTypeface(typeface);
            placeorder.setTypeface(typeface, Typeface.BOLD);
            pincodelabel.setTypeface(typeface);
            pincode.setTypeface(typeface);
            namelabel.setTypeface(typeface);
            mobilelabel.setTypeface(typeface);
            emaillabel.setTypeface(typeface);
            addresslabel.setTypeface(typeface);
            deliverydatelabel.setTypeface(typeface);
            deliverydate.setTypeface(typeface);
        }
    }

    @Override
    public void success() {
        Toast toast = Toast.makeText(this, "Order placed succesfully!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);

        messageTextView.setTextSize(14);
        toast.show();
        Const.clearcart(this);
        startActivity(new Intent(PlaceOrder.this, HomePage.class));

    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void norecords(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);

        messageTextView.setTextSize(14);
        toast.show();

    }

    @Override
    public void errorresponse() {
        Toast toast = Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);

        messageTextView.setTextSize(14);
        toast.show();
    }

    @Override
    public void showprogress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();

    }

    @Override
    public void dismissprogress() {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);

    }

    @Override
    public void getcustomerdetails(String namestr, String mobilestr,String emailstr, String addressstr) {
        if(!namestr.isEmpty()){
            name.setText(namestr);
        }
        if(!emailstr.isEmpty()){
            email.setText(emailstr);
        }
        if(!addressstr.isEmpty()){
            address.setText(addressstr);
        }
    }

    // Cash on delivery sends the order at once; Google Pay sends it after a successful payment
    private void paymentmode() {
        // paymode must be set before OrderPlace runs, because it is sent as the Paymode parameter.
        if (cod.isChecked()) {
            paymode = "COD";
            new OrderPlace().execute();
        } else {
            paymode = "Gpay";
            initpayment();
        }
    }

    // Opens Google Pay with a UPI payment request for the grand total, under a reference of its own
    private void initpayment() {
        // The tr reference is a random UUID with its hyphens removed, 32 hex characters, so each
        // attempt carries a new reference; am is grandtotal exactly as stored.
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", "examplestore@okaxis")
                .appendQueryParameter("pn", "Example Store")
                .appendQueryParameter("mc", "7299")
                .appendQueryParameter("tr", UUID.randomUUID().toString().replace("-", ""))
                .appendQueryParameter("tn", "Amount to Pay")
                .appendQueryParameter("am", grandtotal)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("url", "https://google.com")
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Restricting the package means the request opens only in that app; if it is not
        // installed, startActivityForResult throws and the toast below is shown instead.
        intent.setPackage(GOOGLE_TEZ_PACKAGE_NAME);
        try {
            startActivityForResult(intent, TEZ_REQUEST_CODE);
        }catch (Exception e){
            Toast toast = Toast.makeText(PlaceOrder.this, "Gpay is not Installed on this device", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
            ViewGroup group = (ViewGroup) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);

            messageTextView.setTextSize(14);
            toast.show();
        }

    }

    // The order is sent to the server only after Google Pay reports a successful payment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent or missing Status makes the calls throw; the catch swallows it, so
        // nothing is shown and no order is sent. A status other than FAILURE or SUCCESS also does
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == TEZ_REQUEST_CODE ) {
                Log.e("result",data.getStringExtra("Status"));
                if(data.getStringExtra("Status").equals("FAILURE")){
                    Toast toast = Toast.makeText(PlaceOrder.this, "Payment Failed", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);

                    messageTextView.setTextSize(14);
                    toast.show();
                }else if(data.getStringExtra("Status").equals("SUCCESS")){

                    Log.e("Payment","Success");
                    new OrderPlace().execute();
                }
            }
        }catch (Exception e){
        }
    }
    /**
     * Background task that posts the order built from the outer activity's fields and reports the
     * outcome with toasts; it shares the activity's progress dialog rather than its own progress
     * field.
     */
    public class OrderPlace extends AsyncTask<String, String, String> {
        String resultmsg;
        Boolean isSuccess;
        String urlResponse;
        ProgressDialog progress;
        int responseCode;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up while the request
            // runs.
            showprogress();
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts at 500 so the field holds an error code if the request fails before any
            // response.
            responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            try {
                String apiUrl = "https://orders.example/APPUserPlaceOrder";
                Log.e("Orderkot", apiUrl);

                // Every value goes through Uri.encode, so characters such as & and = in customer
                // text or the cart JSON cannot split the form fields.
                String query = "CompanyID=" + Uri.encode(companyid) +
                        "&OrderedName=" + Uri.encode(namestr) +
                        "&OrderedMobile=" + Uri.encode(mobilestr) +
                        "&Email=" + Uri.encode(emailstr) +
                        "&Address=" + Uri.encode(addressstr) +
                        "&Pincode=" + Uri.encode(pincodestr) +
                        "&DeliveryDate=" + Uri.encode(deliverydatestr) +
                        "&TransTable=" + Uri.encode(trans) +
                        "&OrderedBy=" + Uri.encode("Customer") + "&Comments=" + Uri.encode(commentsstr) +
                        "&SendEmailOnOrder=" + Uri.encode(emailonoder) +
                        "&SMS=" + Uri.encode(sms) +
                        "&SMS_URL=" + Uri.encode(smsurl) +
                        "&CompanyName=" + Uri.encode(companyname) +
                        "&CompanySMTPMailID=" + Uri.encode(smtpmailid) +
                        "&CompanySMTPPassword=" + Uri.encode(smtppassword) +
                        "&CompanySMTPPort=" + Uri.encode(smtpport) +
                        "&SmtpEnableSsl=" + Uri.encode(smtpssl) +
                        "&SmtpServer=" + Uri.encode(smtpserver) +
                        "&CompanyMobile=" + Uri.encode(companynumber) +
                        "&CompanyLogo=" + Uri.encode(companylogo) +
                        "&CompanyAddress=" + Uri.encode(companyaddress) +
                        "&Paymode=" + Uri.encode(paymode);
                // Uri.encode emits only ASCII, so the character count equals the UTF-8 byte count
                // sent, and Content-Length is exact.
                int queryLength = query.length();
                Log.e("apiUrl", apiUrl);
                URL orderurl = new URL(apiUrl);
                Log.e("url", String.valueOf(orderurl));
                HttpURLConnection urlConnection = (HttpURLConnection) orderurl.openConnection();
                Log.e("url", String.valueOf(urlConnection));
                // setDoOutput enables a request body, which together with POST carries the form
                // query.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Length", String.valueOf(queryLength));

                //send the POST out
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                Log.e("writer", String.valueOf(writer));
                writer.write(query);
                writer.flush();
                writer.close();
                // getResponseCode sends the request and blocks until the status line arrives.
                responseCode = urlConnection.getResponseCode();
                Log.e("rscoode", String.valueOf(responseCode));
                // Only status 200 reads the body; any other code leaves urlResponse null, which
                // onPostExecute reports as an error.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    Log.e("reader", String.valueOf(reader));

                    StringBuilder response = new StringBuilder();
                    Log.e("response", String.valueOf(response));
                    String inputLine;

                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before the prefix test.
                    while ((inputLine = reader.readLine()) != null) {
                        response.append(inputLine);
                    }
                    reader.close();

                    urlResponse = response.toString();
                    Log.e("urlResponse", urlResponse);
                    isSuccess = true;
                    resultmsg = "Your Order Placed Successfully";


                }
                urlConnection.disconnect();
            } catch (Exception e) {
                // On any exception urlResponse stays null unless the body was already read, so the
                // null check in onPostExecute covers failures.
                isSuccess = false;
                resultmsg = "Error";

            }
            return urlResponse;
        }

        @Override
        protected void onPostExecute(String orderresult) {
            // Skips all UI work if the activity is already closing when the request finishes.
            if (!isFinishing()) {
                dismissprogress();
                if (orderresult == null) {
                    Toast toast = Toast.makeText(PlaceOrder.this, "Error in response", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    ViewGroup group = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) group.getChildAt(0);

                    messageTextView.setTextSize(14);
                    toast.show();
                } else {
                    // Success is a literal prefix match on the raw text, so the reply must begin
                    // exactly with this spacing; for example a reply beginning with the key and no
                    // space after the brace is treated as not placed.
                    if (orderresult.startsWith("{ \"response_code\": 200")) {
                        Log.e("s", orderresult);
                        Toast toast = Toast.makeText(PlaceOrder.this, "Order Placed Successfully", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                        ViewGroup group = (ViewGroup) toast.getView();
                        TextView messageTextView = (TextView) group.getChildAt(0);

                        messageTextView.setTextSize(14);
                        toast.show();
                        // The cart is cleared only after a confirmed reply, so a failed request
                        // keeps the items for another try.
                        Const.clearcart(PlaceOrder.this);
                        startActivity(new Intent(PlaceOrder.this, HomePage.class));


                    } else {
                        Toast toast = Toast.makeText(PlaceOrder.this, "Order not placed", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                        ViewGroup group = (ViewGroup) toast.getView();
                        TextView messageTextView = (TextView) group.getChildAt(0);

                        messageTextView.setTextSize(14);
                        toast.show();
                    }

                }

            }
        }
    }


}
