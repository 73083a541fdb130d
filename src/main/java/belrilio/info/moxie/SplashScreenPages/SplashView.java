/*
 * Callbacks the splash presenter drives: delivering the shop's settings, showing an alert,
 * reporting a server message or an error, toggling progress and queuing requests.
 */
package belrilio.info.moxie.SplashScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

public interface SplashView {
    /**
     * Twenty-one positional String settings, so an implementation must read them in exactly this
     * order; a swap compiles without complaint.
     */
    void success(String companyid, String imagestyle, String deliverydate, String fromtime, String totime, String holiday,
                 String holidayreson, String shop, String SMS, String SendEmailOnOrder, String SMS_URL, String CompanyName,
                 String CompanyAllowCancel, String CompanySMTPMailID, String CompanySMTPPassword, String CompanySMTPPort,
                 String SmtpEnableSsl, String SmtpServer, String companynumber, String CompanyLogo, String CompanyAddress);
    void alertmsg();
    void norecords(String msg);
    void errorresponse();
    void showprogress();
    void dismissprogress();
    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String REQUEST_TAG);
}
