/*
 * Feeds a RecyclerView with one punch-card cell per reward, taking the cell image from either a
 * branch logo or a stored stamp design depending on build flags. The constructor gathers the
 * rewards, activities, branches and stamp design array. onCreateViewHolder inflates a row whose
 * holder binds its child views, and onBindViewHolder then sets the image, transparency, optional
 * border and star icon. Taps on a cell whose reward has an id are passed to the PunchCardClick
 * callback.
 */
package com.ralritor.punchcard.main.punchcard;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.interfaces.PunchCardClick;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterPunchCard extends RecyclerView.Adapter<AdapterPunchCard.RecyclerViewHolder>  {
    private List<Card.Reward> rewards;
    private Context mContext;
    private Utils utils;
    private Object[] stampDesign;
    private PunchCardClick punchCardClick;
    public static int stamps;
    private ArrayList<Card.Activities> activities;
    private List<Branches> branches;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_punch_card)
        TextView tvPunchCard;
        @BindView(R.id.img_punch_star)
        ImageView imgPunchStar;
        @BindView(R.id.img_background)
        ImageView imgBackground;
        @BindView(R.id.rel_punch_card_container)
        RelativeLayout relPunchCardContainer;

        public RecyclerViewHolder(View view) {
            super(view);
           ButterKnife.bind(this,view);
        }

    }

    public AdapterPunchCard(Context c, List<Card.Reward> list, PunchCardClick punchCardClick, List<Branches> branches, ArrayList<Card.Activities> activities) {
        this.mContext = c;
        rewards = list;
        utils = new Utils(mContext);
        // The stamp design array is read once here, and binding casts entries 0 and 1 to String
        // URLs, so it needs at least two string entries.
        stampDesign = new SharedPreferencesUtil(c).getStampDesign();
        this.punchCardClick=punchCardClick;
        this.activities=activities;
        this.branches=branches;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder( RecyclerViewHolder holder, int position) {
        // The reward is stored as the container's tag and read straight back, so the final local
        // captured by the click listener is the reward at this position.
        holder.relPunchCardContainer.setTag(rewards.get(position));
        final Card.Reward reward = (Card.Reward) holder.relPunchCardContainer.getTag();

        if(BuildConfig.CUSTOM_PUNCHCARD) {
            if(activities != null) {
                // Only positions that have a matching activity get a branch logo, and positions
                // past the end of activities fall back to stampDesign[1]. For example, with three
                // activities and five rewards, positions 3 and 4 get stampDesign[1]. When
                // activities is null, no image is set on this path.
                if (activities.size() > 0 && activities.size() > position) {
                    String id = activities.get(position).getId();
                    // Each branch whose id equals the activity id loads its logo; if none matches,
                    // the background image is left unchanged.
                    for (Branches b : branches) {
                        if (b.getId().equals(id)) {
                            utils.getImageFromURLBorder(holder.imgBackground, b.getBranchLogoUrl());
                            Log.i("--tag", "1");
                        }
                    }
                } else {
                    utils.getImageFromURL(holder.imgBackground, (String) stampDesign[1]);
                    Log.i("--tag", "2");
                }
            }
        }else {
            // stamp design: index 0 for unreached, index 1 for reached
            utils.getImageFromURL(holder.imgBackground, (String) stampDesign[reward.getReached() ? 1 : 0]);
            Log.i("--tag", "3");
        }

        // Reached rewards are dimmed to 40% opacity; the else branch restores full opacity on a
        // holder that was bound before.
        if (reward.getReached())
            holder.imgBackground.setAlpha(0.4f);
        else
            holder.imgBackground.setAlpha(1.0f);

        if (BuildConfig.PUT_BORDER_ON_PUNCH_CARDS) {
            // setBackground exists from API 16 on, so older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imgBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.punch_card_border));
            } else {
                holder.imgBackground.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.punch_card_border));
            }
        }

            // Visibility is reset first because the branch below only hides the star for rewards
            // without an id; otherwise it shows the redeemed or unredeemed icon.
            holder.imgPunchStar.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(reward.getId()))
                holder.imgPunchStar.setVisibility(View.GONE);
            else if (reward.getRedeemed())
                holder.imgPunchStar.setImageResource(R.drawable.ic_star_redeemed);
            else
                holder.imgPunchStar.setImageResource(R.drawable.ic_star_unredeemed);

        holder.imgBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reward != null && !TextUtils.isEmpty(reward.getId()))
                    punchCardClick.onItemClick(reward);
            }
        });


    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_punch_card, viewGroup, false);

        return new RecyclerViewHolder(mainGroup);
    }

    /**
     * Returning the position makes every row its own view type, so a holder created for one
     * position is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
