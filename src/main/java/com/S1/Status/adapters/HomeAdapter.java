/*
 * Displays a mixed feed of video, image and text status rows, plus ad slots marked by null
 * entries, and asks for more rows when the user scrolls to the bottom. getItemViewType turns each
 * row's status string into a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and wires taps to the CustomButtonListener with the row's position.
 * The scroll listener set up in the constructor works with the isLoading flag, setLoaded and
 * addItem: one load-more request is sent, and no other is sent until setLoaded clears the flag,
 * normally after addItem has appended the new rows.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference and not copied, so the caller and this adapter share the same
     * rows; a null entry stands for an ad slot.
     */
    private ArrayList<Homegetset> dataSet;
    boolean isadLoad = false;
    /**
     * Receives every row tap; set it through setCustomButtonListener before any row can be tapped,
     * since the click handlers call it directly.
     */
    private CustomButtonListener listener;
    /**
     * True from the moment a load-more request is sent until setLoaded is called; while it is
     * true, scrolling sends no further request.
     */
    private boolean isLoading;
    /**
     * View type for ad slots, returned for null rows and matched in onCreateViewHolder.
     */
    private static final int AD = 0;
    /**
     * Optional; when it is null the scroll trigger still sets isLoading, so setLoaded is needed
     * before a listener set later can ever be called.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private Context mContext;

    /**
     * Set the RecyclerView's layout manager before this constructor runs. The load-more listener
     * is attached only when that manager is a LinearLayoutManager or a subclass, and the manager
     * captured here is the one queried on every scroll.
     */
    public HomeAdapter(RecyclerView recyclerView, Context mContext, ArrayList<Homegetset> listdata) {
        this.dataSet = listdata;
        this.mContext = mContext;

        mContext.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        Log.e("Homeadapter", "HomeAdapter: " + dataSet.size());
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    Log.e("Check", isLoading + "  Total Item Count " + totalItemCount + "lastVisibleItem " + firstVisibleItem + "visible threshold " + visibleItemCount);
                    // Fires when the list holds at least the numberOfRecord resource count and the
                    // last item is attached. For example, with 20 items, first visible position 15
                    // and 5 attached children, 15 + 5 = 20 matches the total. A list shorter than
                    // that count never triggers a request.
                    if (totalItemCount >= mContext.getResources().getInteger(R.integer.numberOfRecord) && !isLoading && totalItemCount == (firstVisibleItem + visibleItemCount)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set after the callback returns, so a setLoaded made inside
                        // onLoadMore is overwritten. Clear the flag only once the new rows have
                        // arrived.
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setCustomButtonListener(CustomButtonListener listener) {
        this.listener = listener;
    }


    /**
     * Re-arms the scroll trigger. Call it after each load finishes, including one that brought no
     * rows, or no further request is ever sent.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

    }

    /**
     * Maps view types to layouts: 1 is video, 2 is image, AD is the ad layout and 3 is text. Any
     * other type, including the -1 from getItemViewType, falls back to the text layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {

            case 1:


                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vid, parent, false);
                viewHolder = new VidioTypeViewHolder(view);
                break;
            case 2:
                View feed_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos, parent, false);
                viewHolder = new ImageTypeViewHolder(feed_view);
                break;
            case AD:
                viewHolder = new FacebookNativeAdViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false));
                break;
            case 3:


                View feed_views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dpdetails, parent, false);
                viewHolder = new TextTypeViewHolder(feed_views);
                break;
            // A holder built by this fallback is not filled by onBindViewHolder, because binding
            // handles only the statuses "1" to "3".
            default:

                View feed_view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dpdetails, parent, false);
                viewHolder = new TextTypeViewHolder(feed_view1);
                break;


        }


        return viewHolder;
    }

    /**
     * Appends to the end of the list. An empty list leaves the adapter untouched and sends no
     * notification. start, the list's size before the append, is where the inserted range begins.
     */
    public void addItem(ArrayList<Homegetset> items, int start) {


        if (items.size() != 0) {

            // Because rows are only appended, positions already captured by bound click handlers
            // keep pointing at the same rows.
            dataSet.addAll(items);
            notifyItemRangeInserted(start, items.size());

        }
    }

    /**
     * Returns AD for a null row (an ad slot), and -1 for a position outside the list, a null
     * status, and any status other than "1", "2" or "3".
     */
    @Override
    public int getItemViewType(int position) {


        if (dataSet != null && position >= 0 && position < dataSet.size()) {

            Homegetset homegetset=dataSet.get(position);

            if(homegetset!=null && homegetset.getStatus()!=null)
            {
                String status=homegetset.getStatus();
                switch (status)
                {

                    case "1":
                        return 1;

                    case "2":
                        return 2;

                    case "3":
                        return 3;
                }

            }
            else if (homegetset == null) {
                return AD;
            }

        }

        return -1;
    }


    /**
     * Holders are recycled, so every bind replaces the like text, the image and all click handlers
     * with those of the new position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Homegetset homegetset = dataSet.get(position);
        // Ad rows (null entries) and rows with a null status are not bound at all; a status other
        // than "1" to "3" falls through the switch with no effect.
        if (getItemViewType(position) != AD && homegetset!=null && homegetset.getStatus()!=null) {
            String status=homegetset.getStatus();
            switch (status)
            {
                case "1":
                    // Addresses are the link string resource followed by a folder and the row's
                    // file name. Videos show a thumbnail from uploads/thumbnail/, and images show
                    // the file from uploads/image/. Glide loads each one into the recycled
                    // ImageView.
                    String videothumnail = mContext.getResources().getString(R.string.link) + "uploads/thumbnail/" + homegetset.getVideo_thum();

                    // The cast relies on status "1" mapping to view type 1 in getItemViewType, so
                    // the two switches must change together; the same holds for "2" and "3".
                    VidioTypeViewHolder videoTypeFeedsViewHolder = (VidioTypeViewHolder) holder;

                    videoTypeFeedsViewHolder.txt_like.setText(homegetset.getLike() + " " + mContext.getString(R.string.like));
                        Glide.with(mContext).load(videothumnail).into(videoTypeFeedsViewHolder.video_image);
                        VideoClickEvents(videoTypeFeedsViewHolder,position);


                    break;

                case "2":
                    String imageurl = mContext.getResources().getString(R.string.link) + "uploads/image/" + homegetset.getName();

                    ImageTypeViewHolder imageTypeFeedsViewHolder = (ImageTypeViewHolder) holder;

                    // Like counts for image and text rows pass through Html.fromHtml, so HTML
                    // entities in the value are decoded; video rows show the string as stored.
                    imageTypeFeedsViewHolder.txt_like.setText(Html.fromHtml(homegetset.getLike()) + " " + mContext.getString(R.string.like));

                    Glide.with(mContext).load(imageurl).into(imageTypeFeedsViewHolder.cat_image);
                    ImageClickEvents(imageTypeFeedsViewHolder,position);
                    break;

                case "3":
                    Resources resources = mContext.getResources();
                    final String[] androidcolors = resources.getStringArray(R.array.androidcolors);

                    // Text cards cycle through the first five entries of the androidcolors array
                    // by position. For example, position 7 gives 7 % 5 = 2, the third colour. The
                    // array needs at least five entries, each a colour string that
                    // Color.parseColor accepts.
                    int colorIndex = position % 5;
                    if (colorIndex == 0) {
                        ((TextTypeViewHolder) holder).cardback.setCardBackgroundColor(Color.parseColor(androidcolors[0]));
                    } else if (colorIndex == 1) {
                        ((TextTypeViewHolder) holder).cardback.setCardBackgroundColor(Color.parseColor(androidcolors[1]));
                    } else if (colorIndex == 2) {
                        ((TextTypeViewHolder) holder).cardback.setCardBackgroundColor(Color.parseColor(androidcolors[2]));
                    } else if (colorIndex == 3) {
                        ((TextTypeViewHolder) holder).cardback.setCardBackgroundColor(Color.parseColor(androidcolors[3]));
                    } else if (colorIndex == 4) {
                        ((TextTypeViewHolder) holder).cardback.setCardBackgroundColor(Color.parseColor(androidcolors[4]));
                    }
                    TextTypeViewHolder textTypeFeedsViewHolder = (TextTypeViewHolder) holder;

                        textTypeFeedsViewHolder.cat_text.setText(Html.fromHtml(homegetset.getName()));
                        textTypeFeedsViewHolder.txt_like.setText(Html.fromHtml(homegetset.getLike()) + " " + mContext.getString(R.string.like));
                        applyClickEvents(textTypeFeedsViewHolder, position);

                    break;
            }

        }
    }

    /**
     * On video rows, both the thumbnail and the play control open the row through
     * onMessageRowClicked, while WhatsApp and share report their own callbacks. Each handler
     * captures the position at bind time.
     */
    private void VideoClickEvents(final VidioTypeViewHolder viewHolder,final int position){

        viewHolder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onWhatsappClicked(position);
            }
        });
        viewHolder.video_image.setOnClickListener(new View.OnClickListener() {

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

        // The Facebook control is hidden on every bind of every row type.
        viewHolder.lay_facebook.setVisibility(View.GONE);
        viewHolder.lay_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onFacebookclick(position);
            }
        });


        viewHolder.img_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onMessageRowClicked(position);
            }
        });

    }

    /**
     * Image rows are wired like video rows, except that the image itself opens the row and an
     * extra save control reports through onSaveclick.
     */
    private void ImageClickEvents(final ImageTypeViewHolder viewHolder,final int position){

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

                listener.onSaveclick(position);
            }
        });
    }

    /**
     * Text rows open through a tap on rele_text and otherwise get the same WhatsApp, share,
     * Facebook and save handlers as image rows.
     */
    private void applyClickEvents(final TextTypeViewHolder viewHolder, final int position) {

        viewHolder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.onWhatsappClicked(position);
            }
        });
        viewHolder.rele_text.setOnClickListener(new View.OnClickListener() {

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

                listener.onSaveclick(position);
            }
        });
    }

    /**
     * The count includes ad slots, since they are null entries in the same list.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Holder for text rows and for any unrecognised view type. It looks up its views once, when
     * created, and gives each label the typeface from UtilHelper.setlato_regular. Each label id
     * must exist in item_dpdetails, because the label is used right after the lookup.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        CardView cardback;
        TextView cat_text, txt_like;
        RelativeLayout rele_text;
        LinearLayout lay_save, lay_whatsapp, lay_share, lay_facebook;
        TextView txt_whatsapp, txt_share, txt_facebook;


        public TextTypeViewHolder(View view) {
            super(view);
            rele_text = view.findViewById(R.id.rele_text);
            lay_save = view.findViewById(R.id.lay_save);
            cardback = view.findViewById(R.id.cardback);
            lay_facebook = view.findViewById(R.id.lay_facebook);
            lay_whatsapp = view.findViewById(R.id.lay_whatsapp);
            lay_share = view.findViewById(R.id.lay_share);
            txt_like = view.findViewById(R.id.txt_like);
            txt_like.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            cat_text = view.findViewById(R.id.cate_text);
            cat_text.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_facebook = view.findViewById(R.id.txt_facebook);
            txt_facebook.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
            txt_whatsapp.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_share = view.findViewById(R.id.txt_share);
            txt_share.setTypeface(UtilHelper.setlato_regular(view.getContext()));
        }

    }


    /**
     * Holder for video rows inflated from item_vid; the play control comes from lay_play and the
     * thumbnail from cat_image.
     */
    public class VidioTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView video_image;
        LinearLayout img_play, lay_whatsapp, lay_share, lay_facebook;
        TextView txt_whatsapp, txt_share, txt_facebook, txt_like;


        public VidioTypeViewHolder(View view) {

            super(view);

            img_play = view.findViewById(R.id.lay_play);
            lay_facebook = view.findViewById(R.id.lay_facebook);
            lay_whatsapp = view.findViewById(R.id.lay_whatsapp);
            lay_share = view.findViewById(R.id.lay_share);
            txt_like = view.findViewById(R.id.txt_like);
            txt_like.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            video_image = view.findViewById(R.id.cat_image);
            txt_facebook = view.findViewById(R.id.txt_facebook);
            txt_facebook.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
            txt_whatsapp.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            txt_share = view.findViewById(R.id.txt_share);
            txt_share.setTypeface(UtilHelper.setlato_regular(view.getContext()));
        }

    }

    /**
     * Holder for image rows inflated from item_photos, with the same lookups as the text holder
     * except the card and text views.
     */
    public class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView cat_image;
        LinearLayout lay_save, lay_whatsapp, lay_share, lay_facebook;
        TextView txt_whatsapp, txt_share, txt_facebook, txt_like;


        public ImageTypeViewHolder(View itemView) {
            super(itemView);
            lay_save = itemView.findViewById(R.id.lay_save);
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
     * Called from the scroll listener, and not called again until setLoaded clears isLoading.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
