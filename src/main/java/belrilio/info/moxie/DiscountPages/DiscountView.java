/*
 * Callbacks the discount screen implements so the presenter can queue requests, show and hide
 * progress, and deliver products, category lists or failure messages.
 */
package belrilio.info.moxie.DiscountPages;

import belrilio.info.moxie.ProductScreenPages.CategoryModel;
import belrilio.info.moxie.ProductScreenPages.ProductModel;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface DiscountView {

    /**
     * The tag passed here lets the view's queue group this request with others that share it.
     */
    public void addrequestqueue(JsonObjectRequest jsonObjectReq, String tag);

    public void alertmsg();

    public void showprogress();

    public void dismissprogress();

    public void errorresponse();

    public void norecords(String message);

    public void success(List<CategoryModel> categorylist, List<String> list);

    public void successproducts(List<ProductModel> productlist);
}
