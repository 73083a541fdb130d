/*
 * Holds one pincode entry from the shipping response: its id, a pincode value and a city name.
 */
package belrilio.info.moxie.ConfirmItemPages;

public class PinCodeModel {
    /**
     * ShippingPresenterImpl fills PincodesID from the PincodesID key when the city is "All",
     * otherwise from Pincode.
     */
    String id,PincodesID,CityName;

    public PinCodeModel(String id, String pincodesID, String cityName) {
        this.id = id;
        PincodesID = pincodesID;
        CityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincodesID() {
        return PincodesID;
    }

    public void setPincodesID(String pincodesID) {
        PincodesID = pincodesID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
