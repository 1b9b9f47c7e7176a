package com.ralritor.punchcard.main.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

/**
 * Shows one image per redeemed card reward on the Account page. Taps are handled by the
 * RecyclerView's touch listener in FragmentAccount.
 */
public class CardRewardsAdapter extends RecyclerView.Adapter<CardRewardsAdapter.RecyclerViewHolder> {
    private List<CardRewards> rewards;
    private Utils utils;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;

        public RecyclerViewHolder( ImageView imageView ){
            super(imageView);
            imageview = imageView;
        }
    }

    public CardRewardsAdapter(Context context, List<CardRewards> list) {
        rewards = list;
        utils = new Utils(context);
    }

    @Override
    public int getItemCount() {
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public void onBindViewHolder( RecyclerViewHolder holder, int position) {
        utils.getImageFromURL(holder.imageview, rewards.get(position).getImageURL());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Same item layout as the unclaimed rewards row; its root must be an ImageView.
        ImageView img = (ImageView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.imageview_unclaimed_rewards, viewGroup, false);
        return new RecyclerViewHolder(img);
    }
}
