/*
 * Fills a grid of guide thumbnails. Each row shows a guide's title, tinted with the color saved in
 * shared preferences, and an image loaded from the guide's URL. The adapter reads the caller's
 * list directly, so the owner changes that list and then calls notifyDataSetChanged. Rows are
 * inflated from item_thumbnail, and the holder binds their child views through ButterKnife.
 */
package com.ralritor.punchcard.main.guides;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

public class AdapterThumbnails extends RecyclerView.Adapter<AdapterThumbnails.RecyclerViewHolder> {

    /**
     * The caller's list, kept as given rather than copied; the item count and each bind read it at
     * the time of the call.
     */
    private List<Guides> guidesList;
    private Context context;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private Utils utils;
    private ThumbnailClick thumbnailClick;

    public AdapterThumbnails(Context context, List<Guides> guidesList, ThumbnailClick thumbnailClick) {
        this.context = context;
        this.guidesList = guidesList;
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        utils = new Utils(context);
    }

    @Override
    public int getItemCount() {
        return guidesList.size();
    }


    /**
     * Reports a tap on the thumbnail at a given adapter position.
     */
    public interface ThumbnailClick{
        void onClick(int position);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        Guides guides = guidesList.get(position);
        holder.tvTitle.setText(guides.getTitle());
        utils.getImageFromURL(holder.imgThumbnail, guides.getThumbnailUrl());
        // parseColor throws IllegalArgumentException unless the stored string is a recognised
        // color, such as #RRGGBB.
        holder.tvTitle.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false keeps inflate from attaching the row, because RecyclerView attaches it
        // itself; the parent still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_thumbnail, viewGroup, false);
        return new RecyclerViewHolder(view);
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_thumbnail)
        ImageView imgThumbnail;

        public RecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
