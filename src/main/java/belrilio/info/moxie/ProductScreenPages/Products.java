/*
 * Product catalogue screen. At start it asks the presenter for categories and fills the spinner
 * from them, then fetches a category's products whenever one is selected; replies arrive through
 * the ProductView callbacks. prolist holds the last full product list, and the search box filters
 * copies of it into the adapter. The cart is read from stored JSON at creation, and its line count
 * drives the toolbar badge, which opencart also checks before moving on to ConfirmItem.
 */
package belrilio.info.moxie.ProductScreenPages;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Products extends AppCompatActivity implements ProductView {
    Toolbar toolbar;
    RecyclerView productsrecycle;
    MaterialSearchView search_view;
    Spinner category;
    ProductPresenterImpl productPresenter;
    ProductAdapter productAdapter;
    /**
     * The unfiltered product list; search results are built from it and never replace it.
     */
    List<ProductModel> prolist = new ArrayList<>();
    /**
     * Indexed by spinner position, so it must stay in the same order as the names given to the
     * spinner.
     */
    List<CategoryModel> catlist = new ArrayList<>();
    String companyid;
    Button proceed;
    /**
     * Static, so every Products instance shares the badge view last set in onCreateOptionsMenu,
     * and opencart reads it from there.
     */
    public static TextView textCartItemCount;
    /**
     * Read once at creation; products added later do not update this list or the badge from here.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initviews();
        companyid = Const.getcompanyid(this);
        // Done before the menu is built, because onCreateOptionsMenu sizes the badge from this
        // list.
        cartlist = getcartlist();
        productPresenter = new ProductPresenterImpl(this);
        getSupportActionBar().setTitle("Products");
        // Offline, no category request is sent, so the spinner stays empty and no product load is
        // ever triggered.
        if (CheckNetwork.isInternetAvailable(Products.this)) {
            productPresenter.gethome(this, companyid);
        } else {
            CheckNetwork.NoInternetAlert(Products.this);
        }
        // The adapter starts on the empty prolist; replies arrive later on the main thread and
        // fill it through updateList.
        productAdapter = new ProductAdapter(this, prolist);
        productsrecycle.setAdapter(productAdapter);

        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in catlist because success copies the categories in the
                // same order as the names it gives the spinner.
                productPresenter.getproductlist(catlist.get(position).getCategoryID(), Products.this, companyid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opencart();
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the product name. An empty
                // query matches every product, so clearing the box restores the full list; for
                // example "APP" keeps "Apple".
                List<ProductModel> temp = new ArrayList<>();
                for (ProductModel d : prolist) {
                    if (d.getProductName().toLowerCase().contains(newText.toLowerCase())) {
                        temp.add(d);
                    }
                }
                productAdapter.updateList(temp);
                // Returning false leaves the search view's own default handling in place.
                return false;
            }
        });
    }

    private void initviews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        productsrecycle = (RecyclerView) findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        category = (Spinner) findViewById(R.id.category);
        proceed = (Button) findViewById(R.id.proceed);
    }

    private List<ProductModel> getcartlist() {
        try {
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            // Assigns the field as well as returning it, so the caller's assignment just stores
            // the same list again.
            cartlist = new Gson().fromJson(Const.getcart(Products.this), collectionType);
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
            Log.e("exc", e.getMessage());
        }
        return cartlist;
    }

    private void opencart() {
        // The cart opens only when the badge shows a count other than "0"; an empty badge also
        // counts as no items.
        if (!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
            // The page marker "Orders" is what lets ConfirmItem's back button return here.
            Const.putpage(Products.this, "Orders");
            startActivity(new Intent(Products.this, ConfirmItem.class));
        } else {
            Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(List<CategoryModel> categorylist, List<String> categoryname) {
        // Cleared and refilled in place so the spinner listener keeps reading the same list
        // object.
        catlist.clear();
        catlist.addAll(categorylist);
        category.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryname));
    }

    @Override
    public void successproducts(List<ProductModel> productlist) {
        // Copied into prolist because the presenter reuses and clears the list it passed.
        prolist.clear();
        prolist.addAll(productlist);
        productAdapter.updateList(prolist);
    }

    @Override
    public void norecords(String msg) {
        // A server message other than success empties the shown products before the toast.
        prolist.clear();
        productAdapter.updateList(prolist);
        Toast.makeText(Products.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        Toast.makeText(Products.this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        // Built once and reused for every request, so overlapping requests share one dialog.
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
        // Guarded so a reply that arrives when no dialog is showing does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        // Requests go into the app-wide queue, not one tied to this activity.
        AppSingleton.getInstance(Products.this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished here; Back always opens HomePage.
        startActivity(new Intent(Products.this, HomePage.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem menuItem = menu.findItem(R.id.crt);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        // Hidden by default and shown only when the stored cart has lines.
        textCartItemCount.setVisibility(View.GONE);
        if (cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            // Shows the number of cart lines, not the summed quantities; two lines of quantities 2
            // and 1 show "2".
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }
        // Binds the search view to the toolbar's search item so tapping it opens the search bar.
        search_view.setMenuItem(item);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opencart();
            }
        });
        return true;
    }
}
