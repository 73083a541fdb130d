/*
 * Shows product rows in a RecyclerView, using one of three card layouts picked by a stored display
 * style, and lets the user set a quantity for each product in a popup dialog. The constructor
 * reads the saved cart as JSON through Const and Gson into cartlist. Each confirmed dialog updates
 * the bound ProductModel, replaces the matching cart entry, refreshes the Products cart badge and
 * writes the whole cart back as JSON. The card, the dialog and both quantity buttons all compute
 * the discounted price as rate minus rate times percent over 100. Tapping a card image opens a
 * second dialog that pages through the item's comma-separated image URLs.
 */
package belrilio.info.moxie.ProductScreenPages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows being displayed, replaced wholesale by updateList; positions index straight into it.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * Cart entries matched by ProductID plus TUOMID. The OK handler removes every entry with the
     * same pair before adding one. It starts empty, so a failed load still leaves a list to work
     * on.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    Context context;
    Gson gson;
    /**
     * Raw cart JSON as read from Const.
     */
    String conlist;
    /**
     * mPager and imageshow are shared by all rows and rebuilt on every bind.
     */
    ViewPager mPager;
    Dialog imageshow;

    /**
     * Any exception while reading or parsing the cart is ignored, which leaves cartlist as the
     * empty list from its initializer.
     */
    public ProductAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
        gson = new Gson();
        try {
            conlist = Const.getcart(context);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> cartcollection = gson.fromJson(conlist, collectionType);
            // Gson builds an ArrayList for a Collection type, so this cast holds.
            cartlist = (List<ProductModel>) cartcollection;
            Log.e("getlist", gson.toJson(cartlist));
            // Gson returns null for empty or "null" JSON, so the empty list is restored here.
            if (cartlist == null)
                cartlist = new ArrayList<>();
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The stored style code selects the layout: "S", "L" and "N" each map to one of the three
        // layouts. Const is asked again for each comparison.
        if (Const.getimagedisplaystyle(context).equals("S")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newproductlay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("L")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlargelay, parent, false);
        } else if (Const.getimagedisplaystyle(context).equals("N")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.noimagelay, parent, false);
        }
        return new ProuctViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ProuctViewHolder, so this cast holds.
        final ProuctViewHolder prouctViewHolder = (ProuctViewHolder) holder;
        final ProductModel item = list.get(position);
        prouctViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
        // Rate and Total are numeric strings. Double.parseDouble throws on anything else, and the
        // result is formatted in the default locale.
        prouctViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        prouctViewHolder.quantity.setText("Quantity: " + item.getQuantity());
        prouctViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
        Log.e("Desc", item.getDescription());
        // When the description is empty, the label goes INVISIBLE so it keeps its space, while the
        // text goes GONE and collapses.
        if (!item.getDescription().equals("")) {
            prouctViewHolder.descriptionlabel.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setVisibility(View.VISIBLE);
            prouctViewHolder.description.setText(item.getDescription());
        } else {
            prouctViewHolder.descriptionlabel.setVisibility(View.INVISIBLE);
            prouctViewHolder.description.setVisibility(View.GONE);
        }
        if (!item.getImageUrl().isEmpty()) {
            // ImageUrl can hold several URLs separated by commas, and the card shows only the
            // first. onlyScaleDown shrinks larger images to fit 1080x720 but never enlarges
            // smaller ones.
            if (item.getImageUrl().contains(",")) {
                String[] imgs = item.getImageUrl().split(",");
                Picasso.with(context).load(imgs[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            } else {
                Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).resize(1080, 720).onlyScaleDown().into(prouctViewHolder.image);
            }
        } else {
            // An empty URL shows a bundled drawable instead of a network load.
            Picasso.with(context).load(R.drawable.noproductimage).into(prouctViewHolder.image);
        }

        // Out of stock is the exact string "true". Each branch sets every property the other one
        // changes, so a rebound holder keeps no leftover colour, visibility or alpha.
        if (item.getOutofstock().equals("true")) {
            prouctViewHolder.productname.setTextColor(Color.GRAY);
            prouctViewHolder.nostocktext.setVisibility(View.VISIBLE);
            prouctViewHolder.totalqtylay.setVisibility(View.GONE);
            prouctViewHolder.cardlay.setAlpha(0.5f);

        } else {
            prouctViewHolder.productname.setTextColor(Color.BLACK);
            prouctViewHolder.nostocktext.setVisibility(View.GONE);
            prouctViewHolder.totalqtylay.setVisibility(View.VISIBLE);
            prouctViewHolder.cardlay.setAlpha(1f);
        }
        // Only the exact string "0" means no discount. For example, rate 200 and discount 10 give
        // dscamt 20 and show "Rs.180.00" under a struck-through price.
        if (!item.getDiscountrate().equals("0")) {
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double prodamount = Double.parseDouble(item.getRate());
            double discountpercent = Double.parseDouble(item.getDiscountrate());
            double dscamt = (prodamount * discountpercent) / 100;
            double discountamount = Double.parseDouble(item.getRate()) - dscamt;
            prouctViewHolder.discountrate.setVisibility(View.VISIBLE);
            // Locale.US keeps a dot as the decimal separator, because the OK handler parses this
            // label back into a number.
            prouctViewHolder.discountrate.setText("Rs." + String.format(Locale.US, "%.2f", discountamount));
        } else {
            prouctViewHolder.discountrate.setVisibility(View.GONE);
            prouctViewHolder.productprice.setPaintFlags(prouctViewHolder.productprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A new dialog is built on every bind. The listeners below capture its views together with
        // this row's item and holder, so the dialog only ever edits this item.
        final Dialog dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.dialoglay);
        Typeface typeface = Const.gettypeface(context);
        final TextView dialogdiscount = (TextView) dialog.findViewById(R.id.dialogdiscount);
        final TextView dialogproductname = (TextView) dialog.findViewById(R.id.dialogproductname);
        final TextView qtylabel = (TextView) dialog.findViewById(R.id.qtylabel);
        final TextView dialogprice = (TextView) dialog.findViewById(R.id.dialogprice);
        final ImageView minus = (ImageView) dialog.findViewById(R.id.minus);
        ImageView plus = (ImageView) dialog.findViewById(R.id.plus);
        final TextView dialogqty = (TextView) dialog.findViewById(R.id.dialogqty);
        final Button dialok = (Button) dialog.findViewById(R.id.dialok);
        final TextView totalamount = (TextView) dialog.findViewById(R.id.totalamount);

        // Custom typefaces are applied only on Lollipop and later; older versions keep the default
        // font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogproductname.setTypeface(typeface, Typeface.BOLD);
            qtylabel.setTypeface(typeface);
            dialogqty.setTypeface(typeface, Typeface.BOLD);
            dialok.setTypeface(typeface, Typeface.BOLD);
            dialogprice.setTypeface(typeface, Typeface.BOLD);
        }
        prouctViewHolder.itemcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only for the exact string "false", and "true" shows a toast.
                // Any other value does nothing.
                if (item.getOutofstock().equals("false")) {
                    dialogproductname.setText(item.getProductName());
                    // The dialog starts at the item's current quantity. The plus and minus
                    // handlers read it back from this text, which is the only place the pending
                    // quantity is stored.
                    dialogqty.setText(item.getQuantity());
                    totalamount.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
                    dialogprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
                    if (!item.getDiscountrate().equals("0")) {
                        dialogprice.setPaintFlags(dialogprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        double prodamount = Double.parseDouble(item.getRate());
                        double discountpercent = Double.parseDouble(item.getDiscountrate());
                        double dscamt = (prodamount * discountpercent) / 100;
                        double discountamount = Double.parseDouble(item.getRate()) - dscamt;
                        dialogdiscount.setVisibility(View.VISIBLE);
                        dialogdiscount.setText("Rs." + String.format("%.2f", discountamount));
                    } else {
                        dialogdiscount.setVisibility(View.GONE);
                        dialogprice.setPaintFlags(dialogprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    dialog.show();

                } else if (item.getOutofstock().equals("true")) {
                    Toast.makeText(context, "Out of stock!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is recomputed from the dialog text on each tap. With rate 200 and 10%
                // off, going from 2 to 3 shows 180 × 3 = "Total: 540.00".
                int quan = Integer.parseInt(dialogqty.getText().toString());
                quan++;
                dialogqty.setText(String.valueOf(quan));
                double quantity = Double.parseDouble(dialogqty.getText().toString());
                if (!item.getDiscountrate().equals("0")) {
                    double prodamount = Double.parseDouble(item.getRate());
                    double discountpercent = Double.parseDouble(item.getDiscountrate());
                    double dscamt = (prodamount * discountpercent) / 100;
                    double discountamount = Double.parseDouble(item.getRate()) - dscamt;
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
            @Override
            public void onClick(View v) {
                int quan = Integer.parseInt(dialogqty.getText().toString());
                // The quantity stops at 0. Confirming 0 removes the product from the cart.
                if (quan > 0) {
                    quan--;
                    dialogqty.setText(String.valueOf(quan));
                    double quantity = Double.parseDouble(dialogqty.getText().toString());
                    if (!item.getDiscountrate().equals("0")) {
                        double prodamount = Double.parseDouble(item.getRate());
                        double discountpercent = Double.parseDouble(item.getDiscountrate());
                        double dscamt = (prodamount * discountpercent) / 100;
                        double discountamount = Double.parseDouble(item.getRate()) - dscamt;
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

        dialok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price;
                // The item's quantity is updated even when it is 0, so the card then shows 0.
                item.setQuantity(dialogqty.getText().toString());
                double quan = Double.parseDouble(dialogqty.getText().toString());
                // In the discounted branch, "Rs.180.00" split on "Rs." gives "180.00", so a
                // quantity of 3 gives a price of 540.0.
                if (item.getDiscountrate().equals("0")) {
                    price = quan * Double.parseDouble(item.getRate());
                } else {
                    // discounted unit price is taken from the label shown on the card
                    price = quan * Double.parseDouble(prouctViewHolder.discountrate.getText().toString().split("Rs.")[1]);
                }
                // Total is stored unrounded through String.valueOf, for example "540.0".
                item.setTotal(String.valueOf(price));

                Log.e("quan", String.valueOf(quan));
                // Iterator.remove is used so entries can be dropped while looping without a
                // ConcurrentModificationException. A quantity of 0 only removes the entry and adds
                // nothing.
                if (quan == 0.0) {
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID())) {
                            // Remove the current element from the iterator and the list.
                            iterator.remove();
                        }
                    }

                } else {
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID())) {
                            // Remove the current element from the iterator and the list.
                            iterator.remove();
                        }
                    }

                    // The cart gets a new copy that carries the computed total, the dialog
                    // quantity and "N" as its discount. Later edits to item therefore do not
                    // change this entry.
                    cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), String.valueOf(price), dialogqty.getText().toString(), item.getTax(), "N", item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(), item.getOutofstock(), item.getDescription()));
                    Log.e("cartist", new Gson().toJson(cartlist));
                }
                // These set raw values without the "Quantity:" and "Total:" prefixes. The rebind
                // from notifyDataSetChanged then reapplies the labelled formats.
                prouctViewHolder.quantity.setText(item.getQuantity());
                prouctViewHolder.total.setText(item.getTotal());
                notifyDataSetChanged();
                // The badge is a static view on Products. It shows the number of cart entries, not
                // the sum of their quantities.
                if (cartlist.size() > 0) {
                    Products.textCartItemCount.setVisibility(View.VISIBLE);
                    Products.textCartItemCount.setText(String.valueOf(cartlist.size()));
                } else {
                    Products.textCartItemCount.setVisibility(View.GONE);
                }
                // The cart is saved after every OK, so a new adapter reloads it in its
                // constructor.
                Const.putcart(context, new Gson().toJson(cartlist));
                dialog.dismiss();
            }
        });
        imageshow = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog);
        imageshow.setContentView(R.layout.imageshow);
        mPager = (ViewPager) imageshow.findViewById(R.id.pager);
        prouctViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A URL with no comma splits into a single element, so the pager shows one page.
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

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only at the same position. onCreateViewHolder ignores viewType and picks the
        // layout from the style alone.
        return position;
    }

    /**
     * Stores the caller's list reference and redraws every row.
     */
    public void updateList(List<ProductModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once. All layouts must provide these ids, because every lookup
     * result is used without a null check.
     */
    public class ProuctViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, total, quantity;
        CardView itemcard;
        TextView discountrate;
        ImageView image;
        LinearLayout cardlay;
        LinearLayout totalqtylay;
        TextView nostocktext;
        Typeface typeface;
        TextView descriptionlabel, description;

        public ProuctViewHolder(View v) {
            super(v);
            productname = (TextView) v.findViewById(R.id.productname);
            productprice = (TextView) v.findViewById(R.id.productprice);
            total = (TextView) v.findViewById(R.id.total);
            quantity = (TextView) v.findViewById(R.id.quantity);
            itemcard = (CardView) v.findViewById(R.id.itemcard);
            discountrate = (TextView) v.findViewById(R.id.discountrate);
            image = (ImageView) v.findViewById(R.id.image);
            cardlay = (LinearLayout) v.findViewById(R.id.cardlay);
            totalqtylay = (LinearLayout) v.findViewById(R.id.totalqtylay);
            nostocktext = (TextView) v.findViewById(R.id.nostocktext);
            descriptionlabel = (TextView) v.findViewById(R.id.descriptionlabel);
            description = (TextView) v.findViewById(R.id.description);
            // The typeface comes from Const each time a holder is created, and like the dialog
            // fonts it is applied only on Lollipop and later.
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
}
