package belrilio.info.moxie.ProductScreenPages;

import android.content.Context;

public interface ProductPresenter {

    void getproductlist( String pos, Context context,String tran);
    void gethome(Context context,String custid);

}
