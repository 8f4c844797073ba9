/*
 * Shows video category names as a selectable list, with the selected name in the background color
 * and the others in grey. The highlighted row is tracked only as a position in mSelectedPosition.
 * That position is set either by the caller through setSelectedItem or by tapping a row.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.utils.UtilHelper;
import com.S1.Status.utils.VideocatGetset;

import java.util.ArrayList;

public class VideosCategoriesAdapter extends RecyclerView.Adapter<VideosCategoriesAdapter.MyViewHolder> {
    ArrayList<VideocatGetset> Videos_categories;
    Context context;
    private int backgroundColor;
    private int selectedItem = 0;
    private int lastSelected = 0;
    /**
     * A value of -1 means no row is highlighted, which is the state until a selection is made.
     */
    private int mSelectedPosition = -1;

    public VideosCategoriesAdapter(Context context, ArrayList<VideocatGetset> Videos_categories) {
        this.context = context;
        this.Videos_categories = Videos_categories;


    }


    /**
     * Redraws every row so the old selection turns grey and the new one is highlighted. A position
     * outside the list highlights nothing.
     */
    public void setSelectedItem(int selectedItem) {
        mSelectedPosition = selectedItem;
        notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photocategories, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideocatGetset videocatGetset = Videos_categories.get(position);

        holder.txt_cat.setText(videocatGetset.getName());
        if (position == mSelectedPosition) {
            holder.txt_cat.setTextColor(context.getResources().getColor(R.color.colorBackground));
        } else {
            holder.txt_cat.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // A tap only moves the highlight inside this adapter. The whole list is redrawn so the
        // previously highlighted row goes back to grey.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPosition = position;
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {
        return Videos_categories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_cat;


        MyViewHolder(View view) {
            super(view);
            txt_cat = view.findViewById(R.id.txt_cat);
            // The bold typeface is set once per holder, not on each bind.
            txt_cat.setTypeface(UtilHelper.setlato_bold(view.getContext()));


        }
    }


}
