/*
 * Presenter contract: list starts an order lookup for a company id and a mobile number.
 */
package belrilio.info.moxie.ReportScreenPages;

public interface MyorderPresent {
    void list(String id, String mob);
}
