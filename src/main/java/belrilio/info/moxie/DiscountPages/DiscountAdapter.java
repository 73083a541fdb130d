/*
 * Shows discounted products as RecyclerView cards and lets the user set a quantity for each
 * through a dialog, keeping a cart that is stored as JSON through Const. The constructor loads the
 * stored cart into cartlist. Each bind computes the discounted price and wires that row's dialogs.
 * The dialog's OK button replaces the cart entry for the row's product ID and TUOMID pair, saves
 * the whole cart back and updates the badge count on Discount. Tapping a card's image opens a
 * pager over the product's comma-separated image URLs, and updateList swaps in new rows.
 */
package belrilio.info.moxie.DiscountPages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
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
import android.widget.Toast;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.ProductScreenPages.ImageAdaptor;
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

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Rows being displayed; the presenter fills in each row's quantity and total from the cart
     * before they arrive here.
     */
    List<ProductModel> list = new ArrayList<>();
    Gson gson;
    String conlist;
    /**
     * Single cart shared by every row's OK handler, so edits made on different rows build up in
     * one list before each save.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    /**
     * Reassigned on every bind, and the image click listener reads this field when the click
     * happens, so it opens whichever dialog the most recent bind created.
     */
    Dialog imageshow;
    ViewPager mPager;

    /**
     * Turns the stored cart JSON into a list with Gson. A null result becomes an empty list, and
     * any exception leaves the empty list from the field initializer in place.
     */
    public DiscountAdapter(Context context, List<ProductModel> productlist) {
        this.context = context;
        this.list = productlist;
        this.gson = new Gson();
        try {
            this.conlist = Const.getcart(context);
            Type collectiontype = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = this.gson.fromJson(this.conlist, collectiontype);
            // The cast relies on Gson building a List implementation for a Collection type.
            this.cartlist = (List) cartcollection;
            Log.e("getlist", this.gson.toJson(this.cartlist));
            if (this.cartlist == null) {
                this.cartlist = new ArrayList();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = null;


        // The stored style code "S", "L" or "N" picks the row layout newproductlay,
        // productlargelay or noimagelay. The style is read again for each comparison.
        if (Const.getimagedisplaystyle(this.context).equals("S")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.newproductlay, viewGroup, false);
        } else if (Const.getimagedisplaystyle(this.context).equals("L")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.productlargelay, viewGroup, false);
        } else if (Const.getimagedisplaystyle(this.context).equals("N")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.noimagelay, viewGroup, false);
        }

        return new ProuctViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates ProuctViewHolder.
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final ProductModel item = this.list.get(position);
        prouctViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
        // Rate is a numeric string, so "120" is shown as "Rs. 120.00".
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        prouctViewHolder.productprice.setVisibility(View.VISIBLE);
        prouctViewHolder.quantity.setText("Quantity: " + item.getQuantity());
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));

        Log.e("Desc",item.getDescription());
        // With an empty description the label becomes INVISIBLE and still takes up space, while
        // the text becomes GONE.
        if (!item.getDescription().equals("")) {
            prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setText(item.getDescription());
        } else {
            prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
            prouctViewHolder.description.setVisibility(View.GONE);
        }

        if (!item.getDescription().equals("")) {
            prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setText(item.getDescription());
        } else {
            prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
            prouctViewHolder.description.setVisibility(View.GONE);
        }

        // With several comma-separated URLs only the first is loaded into the card. Picasso
        // shrinks it to fit 1080×720 but never enlarges it, and an empty URL shows the
        // noproductimage drawable instead.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String[] imgs = item.getImageUrl().split(",");
                Picasso.with(this.context).load(imgs[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            } else {
                Picasso.with(this.context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            }
        } else {
            Picasso.with(this.context).load(R.drawable.noproductimage).into(prouctViewHolder.image);
        }

        // Only the exact string "true" marks the item as out of stock; that shades the card and
        // hides the quantity and total row.
        if (item.getOutofstock().equals("true")) {
            prouctViewHolder.cardlay.setBackgroundColor(this.context.getResources().getColor(R.color.framecolor));
            prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
            prouctViewHolder.totalqtylay.setVisibility(View.GONE);
        } else {
            prouctViewHolder.nostocktext.setVisibility(View.GONE);
            prouctViewHolder.cardlay.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
        }

        // Only the exact string "0" means no discount, so a value such as "0.00" takes this branch
        // and shows the full rate. Example: rate 250 with discount 20 gives 250*20/100 = 50 off,
        // shown as "Rs.200.00" next to the struck-through 250.00.
        if (!item.getDiscountrate().equals("0")) {

            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double prodamount = Double.parseDouble(item.getRate());
            double discountpercent = Double.parseDouble(item.getDiscountrate());
            double discountpercentamt = (prodamount * discountpercent) / 100;
            double discountamount = Double.parseDouble(item.getRate()) - discountpercentamt;

            prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
            // Locale.US keeps a "." decimal separator, which the OK handler needs when it parses
            // this label back into a number.
            prouctViewHolder.discountrate.setText("Rs." + String.format(Locale.US, "%.2f", discountamount));
        } else {
            prouctViewHolder.discountrate.setVisibility(View.GONE);
            // The strike-through has to be cleared explicitly because paint flags stay on the
            // TextView when the same holder is bound again.
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // A separate quantity dialog is built on each bind, and the listeners below hold on to its
        // views.
        final Dialog dialog = new Dialog(this.context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.dialoglay);
        final TextView dialogdiscount = (TextView) dialog.findViewById(R.id.dialogdiscount);
        final TextView dialogproductname = (TextView) dialog.findViewById(R.id.dialogproductname);
        ImageView minus = (ImageView) dialog.findViewById(R.id.minus);
        final TextView dialogprice = (TextView) dialog.findViewById(R.id.dialogprice);
        ImageView plus = (ImageView) dialog.findViewById(R.id.plus);
        final TextView dialogqty = (TextView) dialog.findViewById(R.id.dialogqty);
        Button dialok = (Button) dialog.findViewById(R.id.dialok);
        final TextView totalamount = (TextView) dialog.findViewById(R.id.totalamount);
        prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogproductname.setText(item.getProductName());
                // The dialog starts at the item's stored quantity string, which must be an integer
                // string for the plus and minus handlers to parse.
                dialogqty.setText(item.getQuantity());
                totalamount.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
                dialogprice.setText("Rs." + String.format("%.2f", Double.parseDouble(item.getRate())));
                if (!item.getDiscountrate().equals("0")) {

                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    double prodamount = Double.parseDouble(item.getRate());
                    double discountpercent = Double.parseDouble(item.getDiscountrate());
                    double discountpercentamt = (prodamount * discountpercent) / 100;
                    double discountamount = Double.parseDouble(item.getRate()) - discountpercentamt;

                    dialogdiscount.setVisibility(View.VISIBLE);
                    dialogdiscount.setText("Rs." + String.format("%.2f", discountamount));
                } else {
                    dialogdiscount.setVisibility(View.GONE);
                    dialogprice.setPaintFlags(dialogprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
                dialog.show();
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Adds one and recomputes the total as unit price times quantity, using the
                // discounted unit price when there is a discount. Example: 200.00 at quantity 3
                // gives 600.00.
                int quan = Integer.parseInt(dialogqty.getText().toString());


                dialogqty.setText(String.valueOf(quan + 1));

                double quantity = Double.parseDouble(dialogqty.getText().toString());

                if (!item.getDiscountrate().equals("0")) {

                    double prodamount = Double.parseDouble(item.getRate());
                    double discountpercent = Double.parseDouble(item.getDiscountrate());
                    double discountpercentamt = (prodamount * discountpercent) / 100;
                    double discountamount = Double.parseDouble(item.getRate()) - discountpercentamt;
                    double totalprice = discountamount * quantity;
                    totalamount.setText("Total: " + String.format("%.2f", totalprice));
                } else {
                    double prodamount = Double.parseDouble(item.getRate());
                    double totalprice = prodamount * quantity;
                    totalamount.setText("Total: " + String.format("%.2f", totalprice));
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int quan = Integer.parseInt(dialogqty.getText().toString());

                // Stops at zero, so the quantity never goes below zero.
                if (quan > 0) {
                    dialogqty.setText(String.valueOf(quan - 1));
                    double quantity = Double.parseDouble(dialogqty.getText().toString());
                    if (!item.getDiscountrate().equals("0")) {

                        double prodamount = Double.parseDouble(item.getRate());
                        double discountpercent = Double.parseDouble(item.getDiscountrate());
                        double discountpercentamt = (prodamount * discountpercent) / 100;
                        double discountamount = Double.parseDouble(item.getRate()) - discountpercentamt;
                        double totalprice = discountamount * quantity;
                        totalamount.setText("Total: " + String.format("%.2f", totalprice));
                    } else {
                        double prodamount = Double.parseDouble(item.getRate());
                        double totalprice = prodamount * quantity;
                        totalamount.setText("Total: " + String.format("%.2f", totalprice));
                    }
                }
            }
        });
        // Saves the dialog quantity to the item, recomputes its total, updates the shared cart and
        // writes the cart back to storage.
        dialok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                item.setQuantity(dialogqty.getText().toString());
                double quan = Double.parseDouble(dialogqty.getText().toString());
                double price;
                if (item.getDiscountrate().equals("0")) {
                    price = quan * Double.parseDouble(item.getRate());
                } else {

                    // Reads the discounted unit price back from this row's label. For example,
                    // "Rs.200.00" splits into "" and "200.00", and the second part is parsed.
                    price = quan * Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1]);


                }
                item.setTotal(String.valueOf(price));
                Log.e("quan", String.valueOf(quan));
                // A quantity of zero removes every cart entry for this product and unit pair. Any
                // other quantity removes them and then adds one new entry, so after OK the pair
                // appears exactly once.
                if (quan == 0.0d) {
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID())
                                && value.getTUOMID().equals(item.getTUOMID())) {
                            iterator.remove();
                        }
                    }
                } else {
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID())
                                && value.getTUOMID().equals(item.getTUOMID())) {
                            iterator.remove();
                        }
                    }
                    // Argument order here is the same as in the presenter: ID, name, rate,
                    // discount, total, quantity, tax, flag, image, TUOMID, weight, unit name,
                    // stock and description.
                    cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(),
                            item.getDiscountrate(), String.valueOf(price),
                            dialogqty.getText().toString(),
                            item.getTax(), "Y", item.getImageUrl(), item.getTUOMID(),
                            item.getWeight(), item.getUOMName(), item.getOutofstock(),
                            item.getDescription()));
                    Log.e("cartist", new Gson().toJson(cartlist));
                }
                // These labels are set without the "Quantity:" and "Total:" prefixes, but
                // notifyDataSetChanged rebinds every row, and that rebind applies the prefixed
                // text from the item.
                prouctViewHolder.quantity.setText(item.getQuantity());
                prouctViewHolder.total.setText(String.format("%.2f", Double.parseDouble(item.getTotal())));
                notifyDataSetChanged();
                // The badge counts distinct cart entries, not the sum of their quantities.
                if (cartlist.size() > 0) {
                    Discount.textCartItemCount.setVisibility(View.VISIBLE);
                    Discount.textCartItemCount.setText(String.valueOf(cartlist.size()));

                } else {
                    Discount.textCartItemCount.setVisibility(View.GONE);

                }
                // The whole cart is saved as JSON so that both this constructor and the presenter
                // can read it back later.
                Const.putcart(context, new Gson().toJson(cartlist));
                dialog.dismiss();
            }
        });

        imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        imageshow.setContentView(R.layout.imageshow);
        mPager = (ViewPager) imageshow.findViewById(R.id.pager);
        prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The full comma-separated URL string is split so the pager shows every image, not
                // just the first one the card displays.
                if (!item.getImageUrl().equals("")) {
                    String[] images = item.getImageUrl().split(",");
                    ImageAdaptor imageadaptor = new ImageAdaptor(context, images);
                    mPager.setAdapter(imageadaptor);
                    imageshow.show();
                } else {
                    Toast.makeText(context, "No Image Found", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds every row view once per holder; text styling is applied only on Lollipop and later.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, total, quantity, discountrate, nostocktext, descriptionlabel;
        CardView itemcard;

        ImageView image;
        LinearLayout cardlay, totalqtylay;
        TextView description;

        Typeface typeface;

        public ProuctViewHolder(View v) {
            super(v);

            this.productname = (TextView) v.findViewById(R.id.productname);
            this.productprice = (TextView) v.findViewById(R.id.productprice);
            this.total = (TextView) v.findViewById(R.id.total);
            this.quantity = (TextView) v.findViewById(R.id.quantity);
            this.itemcard = (CardView) v.findViewById(R.id.itemcard);
            this.discountrate = (TextView) v.findViewById(R.id.discountrate);
            this.image = (ImageView) v.findViewById(R.id.image);
            this.cardlay = (LinearLayout) v.findViewById(R.id.cardlay);
            this.totalqtylay = (LinearLayout) v.findViewById(R.id.totalqtylay);
            this.nostocktext = (TextView) v.findViewById(R.id.nostocktext);
            this.descriptionlabel = (TextView) v.findViewById(R.id.descriptionlabel);
            this.description = (TextView) v.findViewById(R.id.description);

            // Reads the typeface through the adapter's context, because this inner class can reach
            // the outer instance's fields.
            typeface = Const.gettypeface(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface, Typeface.BOLD);
                quantity.setTypeface(typeface, Typeface.BOLD);
                discountrate.setTypeface(typeface, Typeface.BOLD);
                nostocktext.setTypeface(typeface, Typeface.BOLD);
                descriptionlabel.setTypeface(typeface, Typeface.BOLD);
                description.setTypeface(typeface, Typeface.BOLD);
            }
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void updateList(List<ProductModel> prolist) {
        this.list = prolist;
        notifyDataSetChanged();
    }
}
