/*
 * Holds one row of an order report as fourteen strings. It mixes order-level values, such as date,
 * number and the totals, with one product's line values. The constructor takes them in field
 * order; because every parameter is a String, a swapped argument compiles and is not caught. Each
 * field has a getter except shippingcost, which only code in this package can read.
 */
package belrilio.info.moxie.ReportScreenPages;

public class Mymodel {
    /**
     * Amounts and quantities stay as the text received; any arithmetic needs parsing at the point
     * of use.
     */
    String orderdate, orderid, orderno, productid, productname, uom, rate, qty, subtotal, totaltaxamount, shippingcost, grandtotal, allowcancel, productdetails;

    public Mymodel(String orderdate, String orderid, String orderno, String productid, String productname, String uom, String rate, String qty,
                   String subtotal, String totaltaxamount, String shippingcost, String grandtotal, String allowcancel, String productdetails) {
        this.orderdate = orderdate;
        this.orderid = orderid;
        this.orderno = orderno;
        this.productid = productid;
        this.productname = productname;
        this.uom = uom;
        this.rate = rate;
        this.qty = qty;
        this.subtotal = subtotal;
        this.totaltaxamount = totaltaxamount;
        this.shippingcost = shippingcost;
        this.grandtotal = grandtotal;
        this.allowcancel = allowcancel;
        this.productdetails = productdetails;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getProductid() {
        return productid;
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

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotaltaxamount() {
        return totaltaxamount;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getAllowcancel() {
        return allowcancel;
    }

    public String getProductdetails() {
        return productdetails;
    }
}
