/*
 * Shows a paged list of photo rows. Each row has an image loaded from the link resource's
 * uploads/image/ folder, a like count, and share, WhatsApp, Facebook and save controls that report
 * to a CustomButtonListener by position. A scroll listener sends one load-more request when the
 * last item comes into view and sends no other until setLoaded is called. addItem appends each new
 * page.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Homegetset> imagesList = new ArrayList<>();
    private CustomButtonListener listener;
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts at 5 but is replaced on every scroll by the number of attached child views.
     */
    private int visibleThreshold = 5;
    /**
     * The view type getItemViewType returns for every position.
     */
    private static final int CONTENT = 0;
    private static final int AD = 1;

    private static final int LIST_AD_DELTA = 5;

/**
 * The RecyclerView must already have a LinearLayoutManager or a subclass, because it is cast right
 * away and queried on every scroll.
 */
public PhotosAdapter(RecyclerView recyclerView, Context context, ArrayList<Homegetset> dataFeed) {
        this.context = context;
        this.imagesList = dataFeed;

        Log.e("VideosAdapter", "VideosAdapter: " + imagesList.size());

final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
@Override
public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        }

@Override
public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleThreshold = linearLayoutManager.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        // This holds the first visible position plus the child count, one past the last attached
        // item. For example, first visible 15 and 5 children give 20, which equals a total of 20
        // and triggers a request once the list holds at least numberOfRecord items.
        int lastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition() + visibleThreshold;

        if (totalItemCount >= context.getResources().getInteger(R.integer.numberOfRecord) && !isLoading && totalItemCount == lastVisibleItem) {
        if (onLoadMoreListener != null) {
        onLoadMoreListener.onLoadMore();
        }
        // The flag is set even when no listener is set and only after the callback returns, so
        // call setLoaded after the load completes and not inside onLoadMore.
        isLoading = true;
        }
        }
        });
        }

public void setCustomButtonListener(CustomButtonListener listener) {
        this.listener = listener;
        }
public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

        }
/**
 * Only CONTENT rows are inflated, using item_photos.
 */
@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // create a new view
switch (viewType) {
        case CONTENT:
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos, parent, false);
        viewHolder = new ItemViewHolder(itemLayoutView);
        break;
default:
        viewHolder = null;
        }
        return viewHolder;
        }
/**
 * Every position reaches populateItemRows, since getItemViewType returns CONTENT for all of them.
 */
@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
switch (viewType) {
        case AD:
        break;
        case CONTENT:
default:
        populateItemRows((ItemViewHolder) holder, position);
        break;
        }


        }
@Override
public int getItemCount() {
        return imagesList.size();
        }
private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cat_image;
        TextView txt_like;
        LinearLayout lay_whatsapp, lay_share, lay_facebook,lay_save;
        TextView txt_whatsapp, txt_share, txt_facebook;

public ItemViewHolder(View itemView) {
        super(itemView);
        lay_save=itemView.findViewById(R.id.lay_save);
        lay_facebook = itemView.findViewById(R.id.lay_facebook);
        lay_whatsapp = itemView.findViewById(R.id.lay_whatsapp);
        lay_share = itemView.findViewById(R.id.lay_share);
        txt_like = itemView.findViewById(R.id.txt_like);
        txt_like.setTypeface(UtilHelper.setlato_regular(itemView.getContext()));
        cat_image = itemView.findViewById(R.id.cat_image);
        txt_facebook = itemView.findViewById(R.id.txt_facebook);
        txt_facebook.setTypeface(UtilHelper.setlato_regular(itemView.getContext()));
        txt_whatsapp = itemView.findViewById(R.id.txt_whatsapp);
        txt_whatsapp.setTypeface(UtilHelper.setlato_regular(itemView.getContext()));
        txt_share = itemView.findViewById(R.id.txt_share);
        txt_share.setTypeface(UtilHelper.setlato_regular(itemView.getContext()));
        }
        }

/**
 * Builds the image address from the link resource, uploads/image/ and the row's name, then shows
 * the like count as stored followed by the like string.
 */
private void populateItemRows(ItemViewHolder viewHolder, int position) {
        Homegetset homegetset = imagesList.get(position);
        String imageurl = context.getResources().getString(R.string.link) + "uploads/image/" + homegetset.getName();

        Glide.with(context).load(imageurl).into(viewHolder.cat_image);
        Log.e("photos", "onBindViewHolder: "+ homegetset.getName());
        viewHolder.txt_like.setText((homegetset.getLike())+" "+context.getString(R.string.like));
        applyClickEvents(viewHolder, position);

        }

/**
 * Each handler captures the position at bind time, which stays valid because addItem only appends.
 * Set the listener before any tap. Save and image taps both go to onMessageRowClicked.
 */
private void applyClickEvents(final ItemViewHolder viewHolder, final int position) {

        viewHolder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View view) {

        listener.onWhatsappClicked(position);
        }
        });
        viewHolder.cat_image.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View view) {

        listener.onMessageRowClicked(position);
        }
        });

        viewHolder.lay_share.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View view) {

        listener.onShareClicked(position);
        }
        });

        // The Facebook control is hidden on every bind.
        viewHolder.lay_facebook.setVisibility(View.GONE);
        viewHolder.lay_facebook.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View view) {

        listener.onFacebookclick(position);
        }
        });

        viewHolder.lay_save.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View view) {

        listener.onMessageRowClicked(position);
        }
        });

        }

/**
 * Converts a position to an index when one slot in every LIST_AD_DELTA positions is skipped. For
 * example, position 12 gives 12 - 12 / 5 = 10.
 */
private int getRealPosition(int position) {
        return position - position / LIST_AD_DELTA;
        }

@Override
public int getItemViewType(int position) {

        return CONTENT;
        }

/**
 * Adds photos to the RecyclerView
 */
public void addItem(ArrayList<Homegetset> items, int start) {

        // An empty page changes nothing and sends no notification. start must be the list size
        // before the append so that the inserted range matches.
        if (items.size() != 0) {

        imagesList.addAll(items);
        notifyItemRangeInserted(start, items.size());

        }
        }

/**
 * Re-arms the scroll trigger. Call it after every load, including one that returned no rows, or no
 * further request is sent.
 */
public void setLoaded() {
        isLoading = false;
        }

public interface OnLoadMoreListener {
    void onLoadMore();
}


}
