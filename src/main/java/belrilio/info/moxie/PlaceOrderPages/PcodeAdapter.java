/*
 * Groups pincodes by city. Each row shows one name from cityname above a nested four-column grid
 * of that city's pincodes. The row count comes from cityname. Every bind scans the whole pinlist
 * for entries whose city matches, so the order of pinlist does not matter.
 */
package belrilio.info.moxie.PlaceOrderPages;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.moxie.ConfirmItemPages.PinCodeModel;
import belrilio.info.moxie.R;

import java.util.ArrayList;
import java.util.List;

public class PcodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PinCodeModel> pinlist=new ArrayList<>();
    Context context;
    List<String> cityname=new ArrayList<>();
    /**
     * Both fields are reassigned on every bind, so they only hold the grid built for the most
     * recently bound row.
     */
    GridPinAdapter gridPinAdapter;
    List<GridPinModel> gridlist;
    public PcodeAdapter() {
    }

    /**
     * This constructor sets the context that each view holder passes to its GridLayoutManager; the
     * no-arg constructor leaves it null.
     */
    public PcodeAdapter(Context context,List<PinCodeModel> pinlist,List<String> cityname) {
        this.context=context;
        this.pinlist=pinlist;
        this.cityname=cityname;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pcodelay,parent,false);
        return new PcodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PcodeViewHolder pcodeViewHolder=(PcodeViewHolder) holder;
        // pinlist is indexed by row position as well, so it needs at least as many entries as
        // cityname.
        PinCodeModel model=pinlist.get(position);
        pcodeViewHolder.citylabel.setText(cityname.get(position));
        gridlist=new ArrayList<>();
        // Example: cityname [A, B] and pinlist cities [A, B, A] give row 0 a grid of the first and
        // third pincodes and row 1 a grid of the second.
        for(int j=0;j<pinlist.size();j++){
            if(cityname.get(position).equals(pinlist.get(j).getCityName())){
                gridlist.add(new GridPinModel(pinlist.get(j).getPincodesID(),pinlist.get(j).getId()));
            }
        }
        gridPinAdapter=new GridPinAdapter(context,gridlist);
        pcodeViewHolder.pincoderecycler.setAdapter(gridPinAdapter);
    }

    @Override
    public int getItemCount() {
        return cityname.size();
    }

    public class PcodeViewHolder extends RecyclerView.ViewHolder {

        TextView citylabel;
        RecyclerView pincoderecycler;
        public PcodeViewHolder(View itemView) {
            super(itemView);
            citylabel=(TextView)itemView.findViewById(R.id.citylabel);
            pincoderecycler=(RecyclerView)itemView.findViewById(R.id.pincoderecycler);
            pincoderecycler.setItemAnimator(new DefaultItemAnimator());
            pincoderecycler.setLayoutManager(new GridLayoutManager(context,4));

        }
    }
}
