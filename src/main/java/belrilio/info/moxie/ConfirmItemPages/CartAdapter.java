/*
 * Binds the confirm-order list, where each row shows a product's name, rate, optional discounted
 * rate, quantity and line total. The row's edit button opens a dialog in which plus and minus
 * change the quantity and update a preview total. Pressing OK writes the quantity and total into
 * the row's ProductModel, replaces the matching entry in a second list decoded from the cart JSON
 * that Const stores, and saves that list back. It then recomputes the subtotal, tax, shipping band
 * and grand total into ConfirmItem's static views. A quantity of zero removes the row and restarts
 * the hosting activity, and an emptied cart hides the order views.
 */
package belrilio.info.moxie.ConfirmItemPages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows on screen, as supplied by the caller; removeAt removes entries from this same list.
     */
    List<ProductModel> list=new ArrayList<>();
    Context context;
    /**
     * Cart as persisted through Const, decoded in the constructor; each OK replaces entries here
     * and writes the whole list back as JSON.
     */
    List<ProductModel> cartlist=new ArrayList<>();
    /**
     * Shipping bands whose From, To and Cost are comma-formatted number strings, scanned after
     * each edit to choose a shipping charge.
     */
    List<ShippingModel> shiplist=new ArrayList<>();
    Gson gson;
    String conlist;
    public CartAdapter(Context context,List<ProductModel> list,List<ShippingModel> shplist) {
        this.context=context;
        this.list=list;
        this.shiplist=shplist;
        gson=new Gson();
        // Any exception while reading or decoding the stored cart is caught and ignored, so
        // cartlist keeps whatever it held at that point, starting from the empty list created with
        // the field.
        try {
            conlist=Const.getcart(context);
            // The TypeToken keeps the generic element type, so Gson builds ProductModel objects
            // rather than generic maps.
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel>cartcollection=gson.fromJson(conlist,collectionType);
            // The cast depends on Gson producing a List for a Collection type; when fromJson
            // yields null, the check below substitutes an empty list.
            cartlist= (List<ProductModel>) cartcollection;
            Log.e("getlist",gson.toJson(cartlist));
            if(cartlist==null)
            {
                cartlist=new ArrayList<>();
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.newcartlay,parent,false);
        return new ProuctViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ProuctViewHolder prouctViewHolder= (ProuctViewHolder) holder;
        // Every listener below captures this same item object, so edits change the entry that list
        // holds at this position.
        final ProductModel item=list.get(position);
        prouctViewHolder.productname.setText(item.getProductName()+" - "+item.getWeight()+" - "+item.getUOMName());
        // Rate and total are numeric strings; %.2f here follows the default locale, while
        // discounted prices are formatted with Locale.US.
        prouctViewHolder.productprice.setText("Rs. "+String.format("%.2f",Double.parseDouble(item.getRate())));
        prouctViewHolder.quantity.setText("Quantity: "+item.getQuantity());
        prouctViewHolder.total.setText("Total: "+String.format("%.2f",Double.parseDouble(item.getTotal())));
        if(!(item.getImageUrl().isEmpty()))
        {
            // A comma-separated ImageUrl holds several images, and only the first is loaded;
            // Picasso shrinks images to fit 1080x720 but does not enlarge smaller ones.
            if(item.getImageUrl().contains(","))
            {
                String[] img=item.getImageUrl().split(",");
                Picasso.with(context).load(img[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood)
                        .resize(1080,720).onlyScaleDown().into(prouctViewHolder.image);
            }
            else
            {
                Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood)
                        .resize(1080,720).onlyScaleDown().into(prouctViewHolder.image);
            }
        }
        else
        {
            Picasso.with(context).load(R.drawable.noproductimage).into(prouctViewHolder.image);
        }
        // Flags "Y" and "N" act the same and differ only in the label prefix: any Discountrate
        // other than the exact string "0" strikes through the rate and shows the reduced price.
        // For example, rate 200 and discountrate 10 give 200*10/100 = 20 off, shown as 180.00. Any
        // other flag leaves the discount view untouched.
        if(item.getDiscount().equals("Y"))
        {
            if(!(item.getDiscountrate().equals("0")))
            {
                prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                Double prodamount=Double.parseDouble(item.getRate());
                double discountpercent=Double.parseDouble(item.getDiscountrate());
                double dscamt=(prodamount*discountpercent)/100;
                double discountamount=(Double.parseDouble(item.getRate())-dscamt);
                prouctViewHolder.discountrate.setText("Rs."+String.format(Locale.US, "%.2f",discountamount));
            }
            else
            {
                prouctViewHolder.discountrate.setVisibility(View.GONE);
            }
        }
        else if(item.getDiscount().equals("N"))
        {
            if(!(item.getDiscountrate().equals("0")))
            {
                prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                Double prodamount = Double.parseDouble(item.getRate());
                double discountpercent = Double.parseDouble(item.getDiscountrate());
                double dscamt = (prodamount * discountpercent) / 100;
                double discountamount = (Double.parseDouble(item.getRate()) - dscamt);
                // The prefix still ends in "Rs." directly before the number, which the OK handler
                // relies on when it splits this label to recover the unit price.
                prouctViewHolder.discountrate.setText("Discount Rate: Rs." + String.format(Locale.US, "%.2f", discountamount));
            }
            else
            {
                prouctViewHolder.discountrate.setVisibility(View.GONE);
            }
        }

        // A separate dialog is built on every bind, and its views are captured by this row's
        // listeners, so each dialog edits only its own item.
        final Dialog dialog=new Dialog(context,android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.dialoglay);
        Typeface typeface=Const.gettypeface(context);

        final TextView dialogdiscount= (TextView) dialog.findViewById(R.id.dialogdiscount);
        final TextView dialogproductname= (TextView) dialog.findViewById(R.id.dialogproductname);
        TextView qtylabel= (TextView) dialog.findViewById(R.id.qtylabel);
        ImageView minus= (ImageView)dialog.findViewById(R.id.minus);
        ImageView plus= (ImageView)dialog.findViewById(R.id.plus);
        final TextView dialogqty= (TextView) dialog.findViewById(R.id.dialogqty);
        Button dialok=(Button)dialog.findViewById(R.id.dialok);
        final TextView dialogprice= (TextView) dialog.findViewById(R.id.dialogprice);
        final TextView totalamount= (TextView) dialog.findViewById(R.id.totalamount);

        dialogproductname.setTypeface(typeface,Typeface.BOLD);
        qtylabel.setTypeface(typeface);
        dialogqty.setTypeface(typeface,Typeface.BOLD);
        dialok.setTypeface(typeface,Typeface.BOLD);
        prouctViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is refilled from the item each time it opens, so plus or minus
                // changes from an earlier opening that were never confirmed are discarded.
                dialogproductname.setText(item.getProductName());
                dialogqty.setText(item.getQuantity());
                totalamount.setText("Total: "+String.format("%.2f",Double.parseDouble(item.getTotal())));
                dialogprice.setText("Rs."+String.format("%.2f",Double.parseDouble(item.getRate())));
                if(!(item.getDiscountrate().equals("0")))//discount
                {
                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    Double prodamount=Double.parseDouble(item.getRate());
                    double discountpercent=Double.parseDouble(item.getDiscountrate());
                    double dscamt=(prodamount*discountpercent)/100;
                    double discountamount=(Double.parseDouble(item.getRate())-dscamt);
                    dialogdiscount.setVisibility(View.VISIBLE);
                    dialogdiscount.setText("Rs."+String.format("%.2f",discountamount));
                }
                else
                {
                    dialogdiscount.setVisibility(View.GONE);
                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                dialog.show();
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until OK is pressed, the quantity lives only in the dialog text. The preview
                // total is the unit price (discounted if a discount applies) times the new
                // quantity; for example, 3 at a discounted 180 shows Total: 540.00.
                int quan=Integer.parseInt(dialogqty.getText().toString());
                quan++;
                dialogqty.setText(String.valueOf(quan));
                double quantity=Double.parseDouble(dialogqty.getText().toString());
                if(!(item.getDiscountrate().equals("0")))//discount
                {
                    double prodamount=Double.parseDouble(item.getRate());
                    double discountpercent=Double.parseDouble(item.getDiscountrate());
                    double dscamt=(prodamount*discountpercent)/100;
                    double discountamount=(Double.parseDouble(item.getRate())-dscamt);
                    double totalprice=discountamount*quantity;
                    totalamount.setText("Total: "+String.format("%.2f",totalprice));
                }
                else
                {
                    double prodamount=Double.parseDouble(item.getRate());
                    double totalprice=prodamount*quantity;
                    totalamount.setText("Total: "+String.format("%.2f",totalprice));
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quan=Integer.parseInt(dialogqty.getText().toString());
                // The guard stops the count at zero; zero is allowed so that OK can remove the
                // item.
                if(quan>0)
                {
                    quan--;
                    dialogqty.setText(String.valueOf(quan));
                    double quantity=Double.parseDouble(dialogqty.getText().toString());
                    if(!(item.getDiscountrate().equals("0")))//discount
                    {
                        double prodamount=Double.parseDouble(item.getRate());
                        double discountpercent=Double.parseDouble(item.getDiscountrate());
                        double dscamt=(prodamount*discountpercent)/100;
                        double discountamount=(Double.parseDouble(item.getRate())-dscamt);
                        double totalprice=discountamount*quantity;
                        totalamount.setText("Total: "+String.format("%.2f",totalprice));
                    }
                    else
                    {
                        double prodamount=Double.parseDouble(item.getRate());
                        double totalprice=prodamount*quantity;
                        totalamount.setText("Total: "+String.format("%.2f",totalprice));
                    }
                }
            }
        });

        dialok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving begins by writing the dialog's quantity into the shared item, followed by
                // its line total.
                item.setQuantity(dialogqty.getText().toString());
                double quan=Double.parseDouble(dialogqty.getText().toString());
                double price;
                if(item.getDiscountrate().equals("0"))
                {
                    price=quan*Double.parseDouble(item.getRate());
                }
                else
                {
                    // For discounted items, the unit price is read back from the row's discount
                    // label by parsing the text after "Rs.". That price therefore carries the
                    // label's two-decimal rounding: "Rs.180.00" gives 180.0.
                    price=quan*Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1]);
                }
                item.setTotal(String.valueOf(price));
                Log.e("quan",String.valueOf(quan));
                // At zero quantity, the row leaves list and every cart entry with the same
                // ProductID and TUOMID is dropped; removeAt also restarts the activity.
                if(quan==0)
                {
                    removeAt(position);
                    Iterator<ProductModel> iterator=cartlist.iterator();
                    while(iterator.hasNext())
                    {
                        ProductModel value=iterator.next();
                        if(value.getProductID().equals(item.getProductID())&&value.getTUOMID().equals(item.getTUOMID()))
                        {
                            iterator.remove();
                        }
                    }
                }
                else
                {
                    // For a non-zero quantity, matching entries are removed and a new ProductModel
                    // with the new total and quantity is appended. The product therefore appears
                    // once in the saved cart, now at its end.
                    Iterator<ProductModel> iterator=cartlist.iterator();
                    while(iterator.hasNext())
                    {
                        ProductModel value=iterator.next();
                        if(value.getProductID().equals(item.getProductID())&&value.getTUOMID().equals(item.getTUOMID()))
                        {
                            iterator.remove();
                        }
                    }
                    cartlist.add(new ProductModel(item.getProductID(),item.getProductName(),item.getRate(),item.getDiscountrate(),String.valueOf(price),dialogqty.getText().toString(),
                            item.getTax(),item.getDiscount(),item.getImageUrl(),item.getTUOMID(),item.getWeight(),item.getUOMName(),item.getOutofstock(),item.getDescription()));
                    Log.e("cartist",new Gson().toJson(cartlist));
                }
                prouctViewHolder.quantity.setText(item.getQuantity());
                prouctViewHolder.total.setText(String.format("%.2f",Double.parseDouble(item.getTotal())));
                notifyDataSetChanged();
                // The whole cart is serialised and stored after every OK, so the next adapter
                // built over it sees the edit.
                Const.putcart(context,new Gson().toJson(cartlist));

                // Totals come from cartlist rather than list, so they cover the stored cart.
                if(cartlist.size()>0) {
                    double total = 0;
                    double tax = 0;
                    double gtotal = 0;
                    for (ProductModel po : cartlist) {
                        // Each entry's tax is its line total times its Tax percentage. For
                        // example, one entry of 180 at tax 5 adds 9, giving total 180, tax 9 and
                        // grand total 189.
                        double taxvalue = ((Double.parseDouble(po.getTotal())) * (Double.parseDouble(po.getTax()))) / 100;
                        tax = tax + taxvalue;
                        total = total + (Double.parseDouble(po.getTotal()));
                        gtotal = total + tax;
                    }
                    ConfirmItem.totalamount.setText("Total Amount:     " + String.format("%.2f", total));
                    ConfirmItem.taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));

                    Log.e("gamount",ConfirmItem.grandtotal.getText().toString());
                    // The grand total before shipping is recovered by parsing the label text after
                    // the colon. parseDouble trims the padding spaces, so "Grand Total:
                    // 189.00" yields 189.0.
                    Double grandamount=Double.parseDouble(ConfirmItem.grandtotal.getText().toString().split(":")[1]);

                    double shipcostamt=0;
                    // Bands include both ends, and commas are stripped before parsing. When bands
                    // overlap, the last matching band wins, and with no match shipping stays 0.
                    // For example, a band from 0 to 500 costing 50 turns 189 into a grand total of
                    // 239.00.
                    for(int i=0;i<shiplist.size();i++)
                    {
                        double fromamt=Double.parseDouble(shiplist.get(i).getFrom().replaceAll(",",""));
                        double toamt=Double.parseDouble(shiplist.get(i).getTo().replaceAll(",",""));
                        Log.e("fromamt",String.valueOf(fromamt));
                        Log.e("toamt",String.valueOf(toamt));
                        if(grandamount>=fromamt&&grandamount<=toamt)
                        {
                            shipcostamt=Double.parseDouble(shiplist.get(i).getCost().replaceAll(",",""));
                        }
                    }
                    gtotal=gtotal+shipcostamt;
                    ConfirmItem.shippingcost.setText(String.format("%.2f",shipcostamt));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));

                }
                else
                {
                    // With the cart empty, the order summary and the list are hidden and the alert
                    // message is shown instead.
                    ConfirmItem.orderlay.setVisibility(View.GONE);
                    ConfirmItem.confirmproductsrecycler.setVisibility(View.GONE);
                    ConfirmItem.alertmsg.setVisibility(View.VISIBLE);
                }

                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(final int position) {

        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for.
        return position;
    }
    /**
     * Finds the row's views once and applies the shared typeface on API 21 and up.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder
    {
        TextView productname,productprice,total,quantity,discountrate;
        ImageView image;
        CardView itemcard;
        Button edit;
        LinearLayout cardlay,totalqtylay;
        Typeface typeface;

        public ProuctViewHolder(View itemView) {
            super(itemView);
            productname=itemView.findViewById(R.id.productname);
            productprice=itemView.findViewById(R.id.productprice);
            total=itemView.findViewById(R.id.total);
            quantity=itemView.findViewById(R.id.quantity);
            itemcard=itemView.findViewById(R.id.itemcard);
            discountrate=itemView.findViewById(R.id.discountrate);
            image=itemView.findViewById(R.id.image);
            edit=itemView.findViewById(R.id.edit);
            cardlay=itemView.findViewById(R.id.cardlay);
            totalqtylay=itemView.findViewById(R.id.totalqtylay);


            typeface=Const.gettypeface(context);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface, Typeface.BOLD);
                quantity.setTypeface(typeface,Typeface.BOLD);
                discountrate.setTypeface(typeface,Typeface.BOLD);
                edit.setTypeface(typeface);
            }
        }
    }
    /**
     * Drops the row and notifies the adapter. It then relaunches the hosting activity with that
     * activity's own intent and finishes the current instance. context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that shifted up, so their listeners capture their new positions.
        notifyItemRangeChanged(position, list.size());
        Intent intent=((Activity)context).getIntent();
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
