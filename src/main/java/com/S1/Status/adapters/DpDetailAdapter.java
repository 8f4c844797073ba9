/*
 * Shows a paged list of Homegetset entries in a RecyclerView as either image rows or coloured text
 * rows. The row kind comes from a status string stored in the MyPref shared preferences, not from
 * each entry. The constructor adds a scroll listener that calls OnLoadMoreListener once the last
 * row comes into view. isLoading then blocks further calls until setLoaded is called, and the
 * caller appends the next page with addItem. Binding fills the name, like count and image, and
 * wires each action area to CustomButtonListener with the row's position.
 */
package com.S1.Status.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.utils.UtilHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DpDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Homegetset> dataSet;
    private Context mContext;
    /**
     * isLoading stays true from a load-more trigger until the owner calls setLoaded.
     */
    private boolean isLoading, isadLoad;
    private CustomButtonListener listener;
    /**
     * Holds the status most recently read by getItemViewType. onBindViewHolder branches on it,
     * relying on its own getItemViewType call to refresh it first.
     */
    private String status;
    private final SharedPreferences sharedPreferences;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The row type of any other status: such rows are left unbound.
     */
    private static final int TYPE_UNBOUND = 0;

    public void setCustomButtonListener(CustomButtonListener customButtonListener) {
        this.listener = customButtonListener;
    }

    /**
     * Call this once a requested page has been handled; until then the scroll listener never
     * requests another.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public DpDetailAdapter(RecyclerView recyclerView, Context context, ArrayList<Homegetset> items) {
        this.dataSet = items;
        this.mContext = context;
        // Preferences are read again on every getItemViewType call, so a changed status applies to
        // rows bound afterwards.
        this.sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Paging only works with a LinearLayoutManager or a subclass of it. With any other layout
        // manager no scroll listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    Log.e("Check", isLoading + "  Total Item Count " + itemCount + "lastVisibleItem " + firstVisibleItem + "visible threshold " + childCount);
                    // Fires when the list has at least R.integer.numberOfRecord rows, no load is
                    // pending and the last row is visible. For example, with 20 items, the first
                    // visible row at 15 and 5 children, 15 + 5 = 20, so it fires; with 4 children
                    // it waits.
                    if (itemCount >= context.getResources().getInteger(R.integer.numberOfRecord) && !isLoading && itemCount == firstVisibleItem + childCount) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // This is set even when no listener is registered, so a listener
                        // registered later gets no call until setLoaded runs.
                        isLoading = true;
                    }
                }

                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 2 (status 2 or 5) gets the photo layout; every other type, including 3 and
        // TYPE_UNBOUND, gets the text layout.
        if (viewType == 2) {
            return new ImageTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photos, viewGroup, false));
        }
        return new TextTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dpdetails, viewGroup, false));
    }

    /**
     * positionStart should be the list size before the append, because the entries are added at
     * the end. An empty page changes nothing and sends no notification.
     */
    public void addItem(ArrayList<Homegetset> items, int positionStart) {
        if (items.size() != 0) {
            this.dataSet.addAll(items);
            notifyItemRangeInserted(positionStart, items.size());
        }
    }

    public int getItemViewType(int position) {
        // The value is the same for every position, so the whole list switches kind together.
        // Status 2 and 5 map to the image type, 3 maps to text, and anything else, including a
        // missing key, maps to TYPE_UNBOUND.
        this.status = this.sharedPreferences.getString("status", "");
        switch (this.status) {
            case "2":
                return 2;
            case "3":
                return 3;
            case "5":
                return 2;
            default:
                return 0;
        }
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        Homegetset homegetset = this.dataSet.get(position);
        // Null entries and TYPE_UNBOUND rows are left exactly as the holder already is.
        if (getItemViewType(position) != TYPE_UNBOUND && homegetset != null) {
            // "2" and "5" bind an image row, "3" a text row; anything else binds nothing.
            if (this.status.equals("2") || this.status.equals("5")) {
                // This cast matches onCreateViewHolder, which builds ImageTypeViewHolder for type
                // 2.
                ImageTypeViewHolder imageTypeViewHolder = (ImageTypeViewHolder) viewHolder;
                imageTypeViewHolder.txt_like.setText(homegetset.getLike() + " " + this.mContext.getString(R.string.like));
                // The image URL is the R.string.link value followed by uploads/image/ and the
                // entry's name.
                Glide.with(this.mContext).load(this.mContext.getResources().getString(R.string.link) + "uploads/image/" + homegetset.getName()).into(imageTypeViewHolder.cat_image);
                ImageClickEvents(imageTypeViewHolder, position);
            } else if (this.status.equals("3")) {
                try {
                    // The card colour cycles through the first five entries of
                    // R.array.androidcolors by position; for example, position 7 gives 7 % 5 = 2,
                    // the third colour. A shorter array or an unparsable colour throws here, so
                    // the row's text and likes stay unset.
                    String[] stringArray = this.mContext.getResources().getStringArray(R.array.androidcolors);
                    if (position % 5 == 0) {
                        ((TextTypeViewHolder) viewHolder).cardback.setCardBackgroundColor(Color.parseColor(stringArray[0]));
                    } else if (position % 5 == 1) {
                        ((TextTypeViewHolder) viewHolder).cardback.setCardBackgroundColor(Color.parseColor(stringArray[1]));
                    } else if (position % 5 == 2) {
                        ((TextTypeViewHolder) viewHolder).cardback.setCardBackgroundColor(Color.parseColor(stringArray[2]));
                    } else if (position % 5 == 3) {
                        ((TextTypeViewHolder) viewHolder).cardback.setCardBackgroundColor(Color.parseColor(stringArray[3]));
                    } else if (position % 5 == 4) {
                        ((TextTypeViewHolder) viewHolder).cardback.setCardBackgroundColor(Color.parseColor(stringArray[4]));
                    }
                    ((TextTypeViewHolder) viewHolder).cat_text.setText(Html.fromHtml(homegetset.getName()));
                    ((TextTypeViewHolder) viewHolder).txt_like.setText(homegetset.getLike() + " " + this.mContext.getString(R.string.like));
                    applyClickEvents((TextTypeViewHolder) viewHolder, position);
                } catch (Exception e) {
                    // Errors are only logged, so a failing row shows stale or default content
                    // instead of crashing the list.
                    Log.e("", "onBindViewHolder: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Each listener captures the position at bind time and reads the listener field only when
     * tapped, so setCustomButtonListener must have run before any tap.
     */
    private void ImageClickEvents(ImageTypeViewHolder imageTypeViewHolder, final int position) {
        imageTypeViewHolder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onWhatsappClicked(position);
            }
        });
        imageTypeViewHolder.cat_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onMessageRowClicked(position);
            }
        });
        imageTypeViewHolder.lay_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onShareClicked(position);
            }
        });
        // The Facebook area is hidden; its listener is still attached but cannot be tapped while
        // the area is GONE.
        imageTypeViewHolder.lay_facebook.setVisibility(View.GONE);
        imageTypeViewHolder.lay_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onFacebookclick(position);
            }
        });
    }

    /**
     * This is the text-row counterpart of ImageClickEvents. It also wires lay_save, and tapping
     * either the card body or the save area reports onMessageRowClicked.
     */
    private void applyClickEvents(TextTypeViewHolder textTypeViewHolder, final int position) {
        textTypeViewHolder.lay_whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onWhatsappClicked(position);
            }
        });
        textTypeViewHolder.rele_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onMessageRowClicked(position);
            }
        });
        textTypeViewHolder.lay_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onShareClicked(position);
            }
        });
        textTypeViewHolder.lay_facebook.setVisibility(View.GONE);
        textTypeViewHolder.lay_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onFacebookclick(position);
            }
        });
        textTypeViewHolder.lay_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onMessageRowClicked(position);
            }
        });
    }

    public int getItemCount() {
        return this.dataSet.size();
    }

    /**
     * Implemented by the owner to fetch and append the next page. It is called from the scroll
     * callback, which RecyclerView runs on the main thread.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the photo layout; lay_facebook is hidden here and again on every bind.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lay_facebook;
        LinearLayout lay_share;
        LinearLayout lay_whatsapp;
        ImageView cat_image;
        TextView txt_facebook;
        TextView txt_like;
        TextView txt_share;
        TextView txt_whatsapp;

        public ImageTypeViewHolder(View view) {
            super(view);
            this.lay_facebook = view.findViewById(R.id.lay_facebook);
            this.lay_facebook.setVisibility(View.GONE);
            this.lay_whatsapp = view.findViewById(R.id.lay_whatsapp);
            this.lay_share = view.findViewById(R.id.lay_share);
            this.txt_like = view.findViewById(R.id.txt_like);
            this.txt_like.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.cat_image = view.findViewById(R.id.cat_image);
            this.txt_facebook = view.findViewById(R.id.txt_facebook);
            this.txt_facebook.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
            this.txt_whatsapp.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.txt_share = view.findViewById(R.id.txt_share);
            this.txt_share.setTypeface(UtilHelper.setlato_regular(view.getContext()));
        }
    }

    /**
     * Holder for the text layout. cardback receives the per-position colour, and cat_text receives
     * the entry name rendered from HTML.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rele_text;
        LinearLayout lay_save;
        LinearLayout lay_facebook;
        LinearLayout lay_whatsapp;
        LinearLayout lay_share;
        TextView txt_like;
        TextView cat_text;
        TextView txt_facebook;
        TextView txt_whatsapp;
        TextView txt_share;
        CardView cardback;

        public TextTypeViewHolder(View view) {
            super(view);
            this.rele_text = view.findViewById(R.id.rele_text);
            this.lay_save = view.findViewById(R.id.lay_save);
            this.lay_facebook = view.findViewById(R.id.lay_facebook);
            this.lay_whatsapp = view.findViewById(R.id.lay_whatsapp);
            this.lay_share = view.findViewById(R.id.lay_share);
            this.txt_like = view.findViewById(R.id.txt_like);
            this.txt_like.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.cat_text = view.findViewById(R.id.cate_text);
            this.cat_text.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.txt_facebook = view.findViewById(R.id.txt_facebook);
            this.txt_facebook.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.txt_whatsapp = view.findViewById(R.id.txt_whatsapp);
            this.txt_whatsapp.setTypeface(UtilHelper.setlato_regular(view.getContext()));
            this.txt_share = view.findViewById(R.id.txt_share);
            this.cardback = view.findViewById(R.id.cardback);
            this.txt_share.setTypeface(UtilHelper.setlato_regular(view.getContext()));
        }
    }
}
