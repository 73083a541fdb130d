/*
 * Callbacks the shipping presenter uses to deliver shipping ranges, pincodes, the minimum order
 * amount, errors and progress changes; ConfirmItem implements them.
 */
package belrilio.info.moxie.ConfirmItemPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ShippingView {
    public void success(List<ShippingModel> shiplist);
    public void successpincode(List<PinCodeModel> pinlist);
    public void norecords(String msg);
    public void errorresponse();
    public void showprogress();
    public void dismissprogress();
    public void minamount(String minamount);
    /**
     * Lets the presenter queue its request without holding an Android context itself.
     */
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String REQUEST_TAG);

}
