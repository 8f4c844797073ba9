/*
 * Feeds an AdapterView from one flat list that mixes category headers and subcategory entries,
 * choosing each row's layout from the runtime class of its element. getItemViewType marks
 * CategoryHeaderGetSet elements as headers and treats everything else as an item. isEnabled uses
 * that type so that only item rows respond to taps. getView inflates and fills the layout that
 * matches the type.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.S1.Status.R;
import com.S1.Status.getset.CategoryHeaderGetSet;
import com.S1.Status.getset.CategorySubItemGetSet;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds CategoryHeaderGetSet and CategorySubItemGetSet objects in display order. It is the
     * caller's list itself, so changes made to it outside alter what getCount and getView see.
     */
    private final ArrayList items;
    /**
     * These codes are returned by getItemViewType and switched on in getView.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    private LayoutInflater inflater = null;

    public CategoryAdapter(Context context, ArrayList data) {
        this.context = context;
        items = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another element after an insert or
        // removal.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Any element that is not a header, including null, is treated as an item row and is later
        // cast to CategorySubItemGetSet.
        Object item = getItem(position);
        if (item instanceof CategoryHeaderGetSet) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    // headers are not clickable
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                // A fresh layout is inflated on every call for the row's type, replacing the
                // passed convertView.
                vi = inflater.inflate(R.layout.dp_subcategories_items, parent, false);
                break;
            case TYPE_HEADER:
                vi = inflater.inflate(R.layout.dp_categories_items, parent, false);
                break;
        }

        switch (type) {
            case TYPE_ITEM:
                TextView txt_sub = vi.findViewById(R.id.txt_sub_categories);
                txt_sub.setTypeface(UtilHelper.setlato_bold(vi.getContext()));
                ImageView imageView = vi.findViewById(R.id.img_cate);
                // This cast holds for subitems only; any other non-header class reaching here
                // throws ClassCastException.
                CategorySubItemGetSet categorySubItemGetSet = (CategorySubItemGetSet) items.get(position);
                txt_sub.setText(categorySubItemGetSet.getName());
                // The image URL is the R.string.link value followed by uploads/category/ and the
                // entry's image name, for example link + uploads/category/a.png.
                Glide.with(context).load(context.getString(R.string.link) + "uploads/category/" + categorySubItemGetSet.getImage()).into(imageView);
                break;
            case TYPE_HEADER:
                TextView txt_cat = vi.findViewById(R.id.txt_categories);
                txt_cat.setTypeface(UtilHelper.setlato_bold(vi.getContext()));
                CategoryHeaderGetSet categoryHeaderGetSet = (CategoryHeaderGetSet) items.get(position);
                txt_cat.setText(categoryHeaderGetSet.getName());
                break;
        }


        return vi;
    }


}
