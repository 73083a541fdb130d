/*
 * Declares the two calls an order screen makes on its presenter: sending an order built from the
 * form's string fields, and checking a mobile number for a company.
 */
package belrilio.info.moxie.PlaceOrderPages;

public interface PlacePresenter {
    void placeorder(String companyid, String name, String mobile, String email, String adderss, String pincode, String deliverydate,
                    String transtable, String orderedby, String comments, String SendEmailOnOrder,
                    String SMS, String SMS_URL, String CompanyName);
    void checkuserexist(String companyid, String mobileno);
}
