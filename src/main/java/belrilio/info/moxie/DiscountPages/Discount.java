/*
 * Shows a searchable list of discounted products and lets the user go on to the order confirmation
 * screen. onCreate builds the views, reads the company id and the saved cart through Const, then
 * asks DiscountPresenterImpl to load products when the network is available. The presenter reports
 * back through the DiscountView callbacks such as successproducts, norecords and showprogress.
 * Loaded products go into prolist, which the adapter shares, while search hands the adapter a
 * filtered copy. The cart badge is created in onCreateOptionsMenu, and its text decides whether
 * Proceed or the cart icon opens ConfirmItem.
 */
package belrilio.info.moxie.DiscountPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.ProductScreenPages.CategoryModel;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Discount extends AppCompatActivity implements DiscountView {
    Toolbar toolbar;
    RecyclerView productsrecycle;
    MaterialSearchView search_view;
    DiscountPresenterImpl discountPresenter;
    DiscountAdapter discountAdapter;
    /**
     * Full product list from the last load; the adapter is built on this same list object, so it
     * is cleared and refilled in place rather than replaced.
     */
    List<ProductModel> prolist = new ArrayList<>();
    String companyid;
    /**
     * Static, so it points at the view of the most recently created Discount instance.
     */
    public static TextView discountmsg;
    Button proceed;
    /**
     * Badge on the cart icon; it is null until onCreateOptionsMenu runs, and both Proceed and the
     * cart item read its text to decide whether the cart has items.
     */
    public static TextView textCartItemCount;
    /**
     * Parsed copy of the saved cart; only its size is used on this screen, to set the badge.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        initviews();
        getvalues();
        // The cart has to be loaded here because onCreateOptionsMenu, which runs after onCreate,
        // sizes the badge from cartlist.
        cartlist = getcartlist();
        discountPresenter = new DiscountPresenterImpl(this);
        getSupportActionBar().setTitle("Discount Products");
        // Without a connection no request is made, so the list stays empty and only the alert is
        // shown.
        if (CheckNetwork.isInternetAvailable(Discount.this)) {
            discountPresenter.gethome(this, companyid);
        } else {
            CheckNetwork.NoInternetAlert(Discount.this);
        }
        // Results reach this adapter through successproducts, which refills prolist and calls
        // notifyDataSetChanged on it.
        discountAdapter = new DiscountAdapter(this, prolist);
        productsrecycle.setAdapter(discountAdapter);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty badge text or "0" both count as an empty cart; otherwise the source page
                // is stored as "Discount" so the next screen knows where the user came from.
                if (!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
                    Const.putpage(Discount.this, "Discount");
                    startActivity(new Intent(Discount.this, ConfirmItem.class));
                } else {
                    Toast.makeText(Discount.this, "Please add items...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Filtering runs on every text change; submit does nothing extra and returns false,
        // leaving the search view to handle it as usual.
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchresult(newText);
                return false;
            }
        });
    }

    private void getvalues() {
        companyid = Const.getcompanyid(this);
    }

    private void initviews() {
              /*initialize toolbar*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        /*initialize recyclerview*/
        productsrecycle = (RecyclerView) findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        discountmsg = (TextView) findViewById(R.id.discountmsg);
        proceed = (Button) findViewById(R.id.proceed);
    }

    /**
     * For an empty saved cart, Gson returns null and the list becomes a new empty ArrayList. If
     * parsing throws, the exception is swallowed and the field keeps its earlier value. The cast
     * to List holds because Gson builds an ArrayList for a Collection type.
     */
    private List<ProductModel> getcartlist() {
        try {
            String conlist = Const.getcart(Discount.this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = gson.fromJson(conlist, collectionType);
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
     * Case-insensitive substring match on product name against the full prolist, e.g. query "Tea"
     * matches "Green tea". An empty query matches every product, so clearing the search restores
     * the full list. The adapter gets a new list, and prolist stays intact.
     */
    private void searchresult(String s) {
        List<ProductModel> temp = new ArrayList();
        Log.e("s", s);
        for (ProductModel d : prolist) {
            if (d.getProductName().toLowerCase().contains(s.toLowerCase())) {
                temp.add(d);
            }
        }
        Log.e("tempo", new Gson().toJson(temp));
        discountAdapter.updateList(temp);
    }

    /**
     * Category results are not used on this screen.
     */
    @Override

    public void success(List<CategoryModel> categorylist, List<String> categoryname) {
    }




    /**
     * prolist is refilled in place because the adapter holds this same list object; assigning a
     * new list here would leave the adapter showing the old one.
     */
    @Override
    public void successproducts(List<ProductModel> productlist) {
        /*method for products list*/
        prolist.clear();
        prolist.addAll(productlist);
        discountAdapter.notifyDataSetChanged();
    }
    @Override
    public void alertmsg() {
       }

    /**
     * Shows the server's message and swaps the product list for the discountmsg view.
     */
    @Override
    public void norecords(String msg) {
        /*method for no records*/
        Toast.makeText(Discount.this, msg, Toast.LENGTH_SHORT).show();
        discountmsg.setVisibility(View.VISIBLE);
        productsrecycle.setVisibility(View.GONE);
    }

    @Override
    public void errorresponse() {
        /*Method for errorresponse*/
        Toast.makeText(Discount.this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is built once and reused; since the user cannot cancel it, each showprogress has
     * to be followed by dismissprogress from the presenter.
     */
    @Override
    public void showprogress() {
          /*Method for progress*/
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
        /*Method for dismiss progress*/
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Requests from the presenter go onto the app-wide queue from AppSingleton under the given
     * tag.
     */
    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        AppSingleton.getInstance(Discount.this).addToRequestQueue(jsonObjectRequest, request_tag);
    }



    /**
     * Back opens HomePage as a new activity instead of finishing this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Discount.this, HomePage.class));
    }

    /**
     * The badge starts hidden and shows the count only when the saved cart has items, e.g. three
     * saved items show "3". The search view is tied to the search menu item here, so it only works
     * once the menu exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        final MenuItem menuItem = menu.findItem(R.id.crt);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        textCartItemCount.setVisibility(View.GONE);
        if (cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }
        search_view.setMenuItem(item);
        // A custom action view does not trigger onOptionsItemSelected by itself, so taps are
        // forwarded to it by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same cart check as the Proceed button, so both routes to ConfirmItem behave alike.
        if (item.getItemId() == R.id.crt) {
            if (!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
                Const.putpage(Discount.this, "Discount");
                startActivity(new Intent(Discount.this, ConfirmItem.class));
            } else {
                Toast.makeText(Discount.this, "Please add items...", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
