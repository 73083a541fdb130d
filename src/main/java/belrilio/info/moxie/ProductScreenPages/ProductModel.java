/*
 * Holds one product or cart line with every value kept as a String. The adapter parses Rate, Total
 * and discountrate as numbers and compares outofstock with "true" and "false". Gson turns these
 * objects into the saved cart JSON and back, so the field names become the JSON keys.
 */
package belrilio.info.moxie.ProductScreenPages;

public class ProductModel {
    /**
     * Field names serve as Gson keys in the stored cart, so renaming one stops older saved carts
     * from filling that field.
     */
    String ProductID, ProductName, Rate, discountrate, Total, Quantity, Tax, discount, ImageUrl, TUOMID, Weight, UOMName, outofstock, description;

    /**
     * Takes fourteen values in a fixed order. The adapter relies on this order when it copies an
     * item into the cart, passing "N" as discount.
     */
    public ProductModel(String productID, String productName, String rate, String discountrate, String total, String quantity, String tax, String discount, String imageUrl, String TUOMID, String Weight, String UOMName, String outofstock, String description) {
        ProductID = productID;
        ProductName = productName;
        Rate = rate;
        this.discountrate = discountrate;
        Total = total;
        Quantity = quantity;
        Tax = tax;
        this.discount = discount;
        this.ImageUrl = imageUrl;
        this.TUOMID = TUOMID;
        this.Weight = Weight;
        this.UOMName = UOMName;
        this.outofstock = outofstock;
        this.description = description;
    }

    public String getTUOMID() {
        return TUOMID;
    }

    public void setTUOMID(String TUOMID) {
        this.TUOMID = TUOMID;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getUOMName() {
        return UOMName;
    }

    public void setUOMName(String UOMName) {
        this.UOMName = UOMName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getDiscountrate() {
        return discountrate;
    }

    public void setDiscountrate(String discountrate) {
        this.discountrate = discountrate;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getOutofstock() {
        return outofstock;
    }

    public void setOutofstock(String outofstock) {
        this.outofstock = outofstock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
