package belrilio.info.moxie.ProductScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

/**
 * Callbacks the product presenter drives: queuing its requests, toggling progress, and delivering
 * categories, products, a server message or a generic error.
 */
public interface ProductView {

    public void addrequestqueue(JsonObjectRequest jsonObjectReq, String tag);

    public void showprogress();

    public void dismissprogress();

    public void errorresponse();

    public void norecords(String message);

    /**
     * The two lists are parallel, with a name list for the spinner and the models for looking up
     * ids by position.
     */
    public void success(List<CategoryModel> categorylist, List<String> list);

    public void successproducts(List<ProductModel> productlist);
}
