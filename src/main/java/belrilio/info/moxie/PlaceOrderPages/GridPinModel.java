/*
 * Pairs a pincode string with its id; only the pincode has a getter.
 */
package belrilio.info.moxie.PlaceOrderPages;

public class GridPinModel {
    String pincode, id;

    public GridPinModel(String pincode, String id) {
        this.pincode = pincode;
        this.id = id;
    }

    public String getPincode() {
        return pincode;
    }
}
