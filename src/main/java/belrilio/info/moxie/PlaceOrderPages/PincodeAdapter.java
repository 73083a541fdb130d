/*
 * Flat recycler adapter with one row per PinCodeModel, showing its city name and pincode in two
 * text views; unlike PcodeAdapter, it does not group entries by city.
 */
package belrilio.info.moxie.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.moxie.ConfirmItemPages.PinCodeModel;
import belrilio.info.moxie.R;

import java.util.ArrayList;
import java.util.List;

public class PincodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PinCodeModel> pincodelist=new ArrayList<>();
    Context context;

    public PincodeAdapter(Context context, List<PinCodeModel> pincodelist) {
        this.context=context;
        // The list is held by reference, so RecyclerView picks up later changes only after the
        // adapter is notified.
        this.pincodelist=pincodelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pincodeitemslay,parent,false);
        return new PincodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Single view type, so the cast to PincodeViewHolder always matches.
        PincodeViewHolder pincodeViewHolder=(PincodeViewHolder) holder;
        PinCodeModel model=pincodelist.get(position);
        pincodeViewHolder.citylabel.setText(model.getCityName());
        pincodeViewHolder.pincode.setText(model.getPincodesID());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly, so an empty list shows no rows.
        return pincodelist.size();
    }

    public class PincodeViewHolder extends RecyclerView.ViewHolder {

        TextView citylabel,pincode;
        public PincodeViewHolder(View itemView) {
            super(itemView);

            citylabel=(TextView)itemView.findViewById(R.id.citylabel);
            pincode=(TextView)itemView.findViewById(R.id.pincode);


        }
    }
}
