/*
 * Contract for requesting a company's shipping and pincode rules.
 */
package belrilio.info.moxie.ConfirmItemPages;

public interface ShippingPresenter {
	public void getshippinglist(String companyid);
}
