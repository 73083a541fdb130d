/*
 * Holds one product line of an order's details as ten strings, passed in field order to the
 * constructor. productid and discount have no getters, so only code in this package can read them;
 * the other eight are exposed.
 */
package belrilio.info.moxie.ReportScreenPages;

public class Orderdetails {
    /**
     * All values are text; any sums need parsing by the caller.
     */
    String productid, productname, uom, rate, qty, tax, subtotal, discount, shipping, gtotal;

    public Orderdetails(String productid, String productname, String uom, String rate, String qty, String tax,
                        String subtotal, String discount, String shipping, String gtotal) {
        this.productid = productid;
        this.productname = productname;
        this.uom = uom;
        this.rate = rate;
        this.qty = qty;
        this.tax = tax;
        this.subtotal = subtotal;
        this.discount = discount;
        this.shipping = shipping;
        this.gtotal = gtotal;
    }

    public String getProductname() {
        return productname;
    }

    public String getUom() {
        return uom;
    }

    public String getRate() {
        return rate;
    }

    public String getQty() {
        return qty;
    }

    public String getTax() {
        return tax;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getGtotal() {
        return gtotal;
    }
}
