/*
 * Holds one shipping entry as four strings set by the constructor; From, To and Cost have getters,
 * while id has none and is read only inside the package.
 */
package belrilio.info.moxie.ConfirmItemPages;

public class ShippingModel {
    String id, From, To, Cost;

    public ShippingModel(String id, String from, String to, String cost) {
        this.id = id;
        From = from;
        To = to;
        Cost = cost;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getCost() {
        return Cost;
    }
}
