/*
 * Shows one image per unclaimed reward in a RecyclerView, loading each reward's image URL into a
 * row that is a bare ImageView and reporting taps to the PunchCardClick callback.
 */
package com.ralritor.punchcard.main.punchcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.interfaces.PunchCardClick;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

public class UnClaimedRewardsAdapter extends RecyclerView.Adapter<UnClaimedRewardsAdapter.RecyclerViewHolder> {
    private List<Card.Reward> rewards;
    private Utils utils;
    private Context context;
    private PunchCardClick punchCardClick;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;

        public RecyclerViewHolder( ImageView imageView ){
            super(imageView);
            imageview = imageView;
        }
    }

    public UnClaimedRewardsAdapter(Context context, List<Card.Reward> unClaimedRewards, PunchCardClick punchCardClick) {
            this.context = context;
            rewards = unClaimedRewards;
            utils = new Utils(context);
            this.punchCardClick=punchCardClick;
        }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never runs against it.
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public void onBindViewHolder( RecyclerViewHolder holder, final int position) {
        // The image URL is passed straight to the Utils loader, which fills this row's view.
        utils.getImageFromURL(holder.imageview, rewards.get(position).getImageUrl());

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward is looked up in the list at tap time, using the position captured
                // when the row was bound.
                punchCardClick.onItemClick(rewards.get(position));
            }
        });
    }


    @Override
    public UnClaimedRewardsAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout's root must itself be an ImageView, since it is cast directly and used as the
        // whole row view.
        ImageView img = (ImageView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.imageview_unclaimed_rewards, viewGroup, false);

        return new RecyclerViewHolder(img);
    }

}
