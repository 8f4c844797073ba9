/*
 * Shows a list of categories as rows, each with a picture loaded by Glide and a bold name. The
 * caller's list is kept by reference, so changes to it appear only after the caller notifies the
 * adapter.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.CategorySubItemGetSet;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class QuoteCategoriesAdapter extends RecyclerView.Adapter<QuoteCategoriesAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<CategorySubItemGetSet> CategoriesImages;
    public QuoteCategoriesAdapter(Context context, ArrayList<CategorySubItemGetSet> CategoriesImages) {
        this.context = context;
        this.CategoriesImages = CategoriesImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategorySubItemGetSet categorySubItemGetSet = CategoriesImages.get(position);
        // The image address is the server base from the link string resource, then the fixed
        // uploads/category/ folder, then the item's image file name.
        Glide.with(context).load(context.getString(R.string.link) + "uploads/category/" + categorySubItemGetSet.getImage()).into(holder.cat_image);
        // Names go through Html.fromHtml, so markup and entities in them show as styled text
        // instead of raw tags.
        holder.cate_name.setText(Html.fromHtml(categorySubItemGetSet.getName()));


    }

    @Override
    public int getItemCount() {
        return CategoriesImages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cat_image;
        TextView cate_name;

        MyViewHolder(View view) {
            super(view);
            cat_image = view.findViewById(R.id.cat_image);
            cate_name = view.findViewById(R.id.cate_name);
            // The bold typeface is applied once per holder here, not on every bind.
            cate_name.setTypeface(UtilHelper.setlato_bold(view.getContext()));
        }
    }
}
