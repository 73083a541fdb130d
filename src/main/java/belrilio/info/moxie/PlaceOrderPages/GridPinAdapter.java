/*
 * Recycler adapter that shows one pincode per cell; PcodeAdapter uses it as the inner grid inside
 * each city row. Each bind sets the cell text from the model's pincode, and updateList swaps the
 * backing list and redraws.
 */
package belrilio.info.moxie.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.moxie.R;

import java.util.ArrayList;
import java.util.List;

public class GridPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GridPinModel> list=new ArrayList<>();
    Context context;
    /**
     * Leaves context null and the list empty, so getItemCount returns zero until updateList
     * supplies data.
     */
    public GridPinAdapter() {
    }

    public GridPinAdapter(Context context, List<GridPinModel> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.gridpincodelay,parent,false);
        return new GridPinViwHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so this cast always matches the holder from
        // onCreateViewHolder.
        GridPinViwHolder gridPinViwHolder=(GridPinViwHolder) holder;
        GridPinModel model=list.get(position);
        gridPinViwHolder.gridpin.setText(model.getPincode());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class GridPinViwHolder extends RecyclerView.ViewHolder {

        TextView gridpin;
        public GridPinViwHolder(View itemView) {
            super(itemView);

            gridpin=(TextView)itemView.findViewById(R.id.gridpin);

        }
    }

    /**
     * Keeps the caller's list by reference, and notifyDataSetChanged rebinds every visible cell
     * because no finer change is reported.
     */
    public void updateList(List<GridPinModel> prolist) {
        this.list=prolist;
        notifyDataSetChanged();
    }
}
