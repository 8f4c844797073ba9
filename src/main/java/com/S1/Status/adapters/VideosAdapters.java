/*
 * Drives an endless video feed in which each row shows a thumbnail, a like count and share
 * buttons. The constructor attaches a scroll listener that calls onLoadMore near the end of the
 * list and sets isLoading. The caller then fetches data, appends it through addItem, and calls
 * setLoaded so the next page can be requested. Taps on a row are passed by position to the
 * CustomButtonListener.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideosAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so addItem appends to the caller's own list.
     */
    ArrayList<Homegetset> videosimages;
    Context context;
    /**
     * True from the moment a page is requested until setLoaded runs, which blocks repeated
     * requests while scrolling continues.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * Holds whichever item was bound last and is overwritten on each bind.
     */
    private Homegetset homegetset;

    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    private CustomButtonListener listener;

    public void setCustomButtonListener(CustomButtonListener listener) {
        this.listener = listener;
    }

    private static final int CONTENT = 0;
    private static final int AD = 1;
    private static final int LIST_AD_DELTA = 5;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public VideosAdapters(RecyclerView recyclerView, Context context, ArrayList<Homegetset> videosimages) {
        this.context = context;
        this.videosimages = videosimages;
        Log.e("VideosAdapter", "VideosAdapter: " + this.videosimages.size());
        // The RecyclerView must already have a LinearLayoutManager set before this adapter is
        // built, because both this cast and the scroll callback depend on it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The number of attached rows is used as the window size, so
                        // lastVisibleItem is the first visible position plus that count. For
                        // example, with 20 items, first visible position 15 and 5 children, the
                        // sum is 20, which equals the total and requests more.
                        visibleThreshold = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int lastVisibleItem = linearLayoutManager
                                .findFirstVisibleItemPosition()
                                + visibleThreshold;

                        // No page is requested while the list holds fewer items than the
                        // numberOfRecord integer resource.
                        if (totalItemCount >= context.getResources().getInteger(R.integer.numberOfRecord)) {
                            // End has been reached

                            if (!isLoading && totalItemCount == lastVisibleItem) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // The flag is set even when no listener is registered, so later
                                // scrolls send no request until setLoaded is called.
                                isLoading = true;
                            }
                        }
                    }
                });

    }



    /**
     * Must be called after each page has been handled, or onLoadMore will not fire again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Rows are appended at the end, so start should equal the item count before the append for the
     * notified range to match. An empty list changes nothing.
     */
    public void addItem(ArrayList<Homegetset> valueList, int start) {
        if (valueList.size() != 0) {
            videosimages.addAll(valueList);
            notifyItemRangeInserted(start, valueList.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout, so every holder is an ItemViewHolder and
        // the casts in onBindViewHolder hold.
        if (viewType == CONTENT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vid, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vid, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case CONTENT:
                populateItemRows((ItemViewHolder) holder, position);
                break;
            // Rows of type AD are left as inflated, with no data bound.
            case AD:
                break;
            default:
                populateItemRows((ItemViewHolder) holder, position);
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return CONTENT;
        } else {
            return CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        return videosimages.size();
    }

    private void populateItemRows(ItemViewHolder holder, int pos) {

        homegetset = videosimages.get(pos);

        // The thumbnail address is the server base from the link resource, then the
        // uploads/thumbnail/ folder, then the item's thumbnail name.
        String mImgUrl = context.getResources().getString(R.string.link) + "uploads/thumbnail/" + homegetset.getVideo_thum();

        Glide.with(context).load(mImgUrl)
                .into(holder.cat_image);

        // The count is followed by a space and the localized like label.
        holder.txt_like.setText(homegetset.getLike() + " " + context.getString(R.string.like));

        applyClickEvents(holder, pos);
    }

    /**
     * Each handler captures the position at bind time, which stays valid because addItem only
     * appends. Each handler calls listener directly, so setCustomButtonListener must be called
     * before any tap.
     */
    private void applyClickEvents(ItemViewHolder holder, final int position) {

        holder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWhatsappClicked(position);
            }
        });

        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(position);
            }
        });

        holder.cat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(position);
            }
        });

        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClicked(position);
            }
        });

        // The Facebook button is hidden on every bind, though its click handler is still attached.
        holder.lay_facebook.setVisibility(View.GONE);
        holder.lay_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFacebookclick(position);
            }
        });
    }

    /**
     * Maps a list position to a data index when one slot in every LIST_AD_DELTA is taken. For
     * example, position 7 gives 7 - 7/5 = 6, and position 10 gives 10 - 2 = 8.
     */
    private int getRealPosition(int position) {
        return position - position / LIST_AD_DELTA;
    }

    /**
     * Looks up the row's views once and sets the regular typeface on its four text views, so
     * binding only fills in data.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_like, txt_facebook, txt_whatsapp, txt_share;
        public LinearLayout lay_facebook, lay_whatsapp, lay_share;
        public ImageView cat_image, img_play;


        public ItemViewHolder(View view) {
            super(view);


            lay_facebook = view.findViewById(R.id.lay_facebook);
            lay_whatsapp = view.findViewById(R.id.lay_whatsapp);
            lay_share = view.findViewById(R.id.lay_share);
            txt_like = view.findViewById(R.id.txt_like);
            txt_like.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            cat_image = view.findViewById(R.id.cat_image);
            img_play = view.findViewById(R.id.img_play);
            txt_facebook = view.findViewById(R.id.txt_facebook);
            txt_facebook.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
            txt_whatsapp.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_share = view.findViewById(R.id.txt_share);
            txt_share.setTypeface(UtilHelper.setlato_regular(view.getContext()));


        }
    }

}
