/*
 * Callbacks a view implements so PlacePresenterImpl can drive progress, queue requests, and report
 * success, server messages, errors and customer details.
 */
package belrilio.info.moxie.PlaceOrderPages;

import com.android.volley.toolbox.JsonObjectRequest;

public interface PlaceView {
    void alertmsg();
    void showprogress();
    void dismissprogress();
    void errorresponse();
    void norecords(String msg);
    void addrequestqueue(JsonObjectRequest jsonObjectReq, String requestTag);
    void success();
    void getcustomerdetails(String CustomerName, String CustomerMobile, String CustomerEmail, String CustomerAddress);

}
