/*
 * Callbacks the order presenter uses to report results, show or hide a progress dialog and hand
 * Volley requests to the activity for queuing.
 */
package belrilio.info.moxie.ReportScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface MyorderView {
    void sucess(String mob);
    void fail(String msg);
    void error();
    void details(List<Mymodel> ml);
    void empty();
    void showprogress();
    void dismissprogress();
    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag);
}
