/*
 * Binds a list of Orderdetails to RecyclerView rows, one row per item. Each row shows the product
 * name with its unit, the quantity, and a rupee-prefixed rate. onCreateViewHolder inflates the row
 * layout, and the inner holder looks up its text views and applies the app typeface once.
 * onBindViewHolder then fills those views from the item at the bound position.
 */
package belrilio.info.moxie.ReportScreenPages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.R;

import java.util.ArrayList;
import java.util.List;

public class MyorderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Orderdetails> orderdetails = new ArrayList<>();
    Context context;

    public MyorderAdaptor(Context context, List<Orderdetails> orderdetails) {
        this.context = context;
        // Only the reference is stored, so changes the caller makes to the list appear here after
        // a notify call.
        this.orderdetails = orderdetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myorderlist, parent, false);
        return new MyproductsViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyproductsViewholder myproductsViewholder = (MyproductsViewholder) holder;
        myproductsViewholder.productname.setText(orderdetails.get(position).getProductname() + " " + orderdetails.get(position).getUom());
        myproductsViewholder.quantity.setText(orderdetails.get(position).getQty());
        myproductsViewholder.price.setText("₹" + orderdetails.get(position).getRate());

    }

    @Override
    public int getItemCount() {
        return orderdetails.size();
    }


    /**
     * The holder is an inner class rather than a static one, so it can reach the adapter's context
     * to load the typeface.
     */
    public class MyproductsViewholder extends RecyclerView.ViewHolder {
        TextView productname, quantity, unit, price;

        public MyproductsViewholder(View itemView) {
            super(itemView);
            productname = (TextView) itemView.findViewById(R.id.productname);
            quantity = (TextView) itemView.findViewById(R.id.orderqty);
            price = (TextView) itemView.findViewById(R.id.price);

            Typeface typeface = Const.gettypeface(context);

            // The typeface is applied only on Lollipop and newer; older versions keep the layout's
            // default font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.NORMAL);
                quantity.setTypeface(typeface, Typeface.NORMAL);
                price.setTypeface(typeface, Typeface.NORMAL);

            }
        }
    }

}
