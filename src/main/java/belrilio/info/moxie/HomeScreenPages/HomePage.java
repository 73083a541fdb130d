/*
 * Builds the home screen, a set of cards that each open another screen or an outside web page.
 * onCreate binds the views, applies the shared typeface, loads the saved cart once from Const as
 * JSON, and then wires the click listeners. The cart card uses that loaded list to choose between
 * opening checkout and showing a toast. Pressing back closes the whole task stack instead of
 * returning to earlier screens.
 */
package belrilio.info.moxie.HomeScreenPages;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.AboutUs.About;
import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.DiscountPages.Discount;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.ProductScreenPages.Products;
import belrilio.info.moxie.R;
import belrilio.info.moxie.ReportScreenPages.Myorders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePage extends AppCompatActivity {
    CardView foodorder,discountamount,aboutus,rateus,cart,report,gallery;
    TextView ordernowlabel,discountproductslabel,aboutuslabel,rateuslabel,cartlabel,myorderlabel,bigdiz,gallerylabel;
    /**
     * Holds the cart decoded from stored JSON; it starts as an empty list so it is not null even
     * when decoding fails.
     */
    List<ProductModel> cartlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // initviews must run before setfont and the listener setup, because both dereference the
        // view fields it fills.
        initviews();

        setfont();
        // The cart is read only here, so the check in the cart listener uses the contents as they
        // stood when this activity was created.
        cartlist=getcartlist();


        foodorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this,Products.class));
            }
        });

        discountamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           startActivity(new Intent(HomePage.this,Discount.class));
            }
        });

        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomePage.this,About.class));
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose an installed app to show the
                // page.
                String url = "https://play.google.com/store/apps/details?id=com.example.moxie";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // An empty cart shows a toast instead of opening checkout; a non-empty one
                 // records "Cart" as the current page through Const before ConfirmItem starts.
                 if(cartlist.size()>0){
                     Const.putpage(HomePage.this,"Cart");
                     startActivity(new Intent(HomePage.this,ConfirmItem.class));
                 }else{
                     Toast toast = Toast.makeText(HomePage.this, "Please add items...", Toast.LENGTH_SHORT);
                     toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                     // Reaches into the toast's default view, casts its first child to TextView
                     // and sets its text to 14sp.
                     ViewGroup group = (ViewGroup) toast.getView();
                     TextView messageTextView = (TextView) group.getChildAt(0);
                     messageTextView.setTextSize(14);
                     toast.show();
                 }

            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the static mobile number on Myorders before launching it, so a value set
                // on an earlier visit is not carried into this one.
                Myorders.mobilenumber="";
                startActivity(new Intent(HomePage.this,Myorders.class));
            }
        });

        bigdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://vendor.example";
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(url));
                startActivity(in);
            }
        });

    }

    /**
     * Applies the shared Const typeface in bold to the card labels, but only on Lollipop and
     * later; older versions keep the font from the layout.
     */
    private void setfont() {
        Typeface typeface=Const.gettypeface(this);
         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
             ordernowlabel.setTypeface(typeface,Typeface.BOLD);
             discountproductslabel.setTypeface(typeface,Typeface.BOLD);
             rateuslabel.setTypeface(typeface,Typeface.BOLD);
             cartlabel.setTypeface(typeface,Typeface.BOLD);
             myorderlabel.setTypeface(typeface,Typeface.BOLD);
             bigdiz.setTypeface(typeface,Typeface.BOLD);
             aboutuslabel.setTypeface(typeface,Typeface.BOLD);
         }
    }

    private void initviews() {

        foodorder=(CardView)findViewById(R.id.foodorder);
        discountamount=(CardView)findViewById(R.id.discountamount);
        rateus=(CardView)findViewById(R.id.rateus);
        cart=(CardView)findViewById(R.id.cart);
        aboutus=(CardView)findViewById(R.id.aboutus);
        report=(CardView)findViewById(R.id.report);


        ordernowlabel=(TextView)findViewById(R.id.ordernowlabel);
        discountproductslabel=(TextView)findViewById(R.id.discountproductslabel);
        rateuslabel=(TextView)findViewById(R.id.rateuslabel);
        cartlabel=(TextView)findViewById(R.id.cartlabel);
        aboutuslabel=(TextView)findViewById(R.id.aboutuslabel);
        myorderlabel=(TextView)findViewById(R.id.myorderlabel);
        bigdiz=(TextView)findViewById(R.id.bigdiz);



    }


    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        finishAffinity();
    }


    /**
     * Decodes the stored cart JSON as a Collection of ProductModel. Gson builds an ArrayList for a
     * Collection type, so the cast to List holds. A null result, as Gson returns for null input,
     * becomes a new empty list. Any exception leaves the field unchanged, which on the first call
     * is the initial empty list.
     */
    private List<ProductModel> getcartlist() {
        try {
            String conlist = Const.getcart(HomePage.this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = gson.fromJson(conlist, collectionType);
            cartlist = (List<ProductModel>) cartcollection;
            Log.e("getlist",gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {

        }

        return cartlist;
    }




}
