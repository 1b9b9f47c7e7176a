/*
 * Shows a list of trips as tiles, each with a title and a thumbnail image loaded from a URL. The
 * adapter keeps the list it is given by reference, so a caller that changes that list and calls
 * notifyDataSetChanged sees the change here. Each bind also reads the default color from shared
 * preferences and applies it to the title.
 */
package com.ralritor.punchcard.main.my_trip;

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
import com.ralritor.punchcard.api.objects.MyTrip;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

public class AdapterThumbnails extends RecyclerView.Adapter<AdapterThumbnails.RecyclerViewHolder> {

    private Context context;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private List<MyTrip> myTrips;
    private ThumbnailClick thumbnailClick;
    private Utils utils;

    public AdapterThumbnails(Context context, List<MyTrip> myTrips, ThumbnailClick thumbnailClick) {
        this.context = context;
        this.myTrips = myTrips;

        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        utils = new Utils(context);
    }

    @Override
    public int getItemCount() {
        return myTrips.size();
    }

    @Override
    public void onBindViewHolder(final AdapterThumbnails.RecyclerViewHolder holder, final int position) {

        final MyTrip myTrip = myTrips.get(position);

        holder.tvTitle.setText(myTrip.getTitle());
        utils.getImageFromURL(holder.imgThumbnail, myTrip.getThumbnailUrl());

        // Color.parseColor throws IllegalArgumentException if the stored string is not a color in
        // a form such as "#RRGGBB".
        holder.tvTitle.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));
    }

    @Override
    public AdapterThumbnails.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_thumbnail, viewGroup, false);

        return new AdapterThumbnails.RecyclerViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_thumbnail)
        ImageView imgThumbnail;

        public RecyclerViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching ViewBinding, so they are set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of a tapped tile.
     */
    public interface ThumbnailClick {
        void onClick(int position);
    }
}
