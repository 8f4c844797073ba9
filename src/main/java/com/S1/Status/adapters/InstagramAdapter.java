/*
 * Shows a list of tags, one TextView per row, taken from a list of Homegetset rows that is shared
 * with the caller.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.Homegetset;

import java.util.ArrayList;

public class InstagramAdapter extends RecyclerView.Adapter<InstagramAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up here after a notify call
     * on the adapter.
     */
    ArrayList<Homegetset> Instanames = null;

    public InstagramAdapter(Context context, ArrayList<Homegetset> instanames) {
        this.context = context;
        this.Instanames = instanames;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instagram_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Homegetset homegetset = Instanames.get(position);
        // The tag is parsed as HTML, so markup and entities in it are rendered as formatted text.
        holder.tagText.setText(Html.fromHtml(homegetset.getTag()));



    }




    @Override
    public int getItemCount() {
        return Instanames.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;


        MyViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tagText);

        }
    }


}
