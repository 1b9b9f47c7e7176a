/*
 * Feeds a list of Sponsors into a RecyclerView as thumbnail rows. onCreateViewHolder inflates
 * item_thumbnail and binds its views. onBindViewHolder fills each row with the sponsor's title, an
 * image loaded from its thumbnail URL, and the title colour stored in shared preferences. The list
 * passed in is held by reference, so callers change it in place and then notify the adapter.
 */
package com.ralritor.punchcard.main.sponsor_2;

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
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

public class AdapterThumbnails extends RecyclerView.Adapter<AdapterThumbnails.RecyclerViewHolder> {

    public interface ThumbnailClick {
        void onClick(int position);
    }

    private Context context;
    private List<Sponsors> sponsorsList;
    private ThumbnailClick thumbnailClick;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private Utils utils;

    public AdapterThumbnails(Context context, List<Sponsors> sponsorsList, ThumbnailClick thumbnailClick) {
        this.context = context;
        this.sponsorsList = sponsorsList;
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        utils = new Utils(context);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an empty list shows no rows.
        return sponsorsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Sponsors sponsors = sponsorsList.get(position);

        holder.tvTitle.setText(sponsors.getTitle());
        utils.getImageFromURL(holder.imgThumbnail, sponsors.getThumbnailUrl());
        // The colour is read on every bind, so a changed preference shows up as rows are rebound.
        // parseColor throws if the stored string is not a colour such as #RRGGBB.
        holder.tvTitle.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_thumbnail, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder built for one position is not
        // reused for another.
        return position;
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

}
