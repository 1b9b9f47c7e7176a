/*
 * Turns each Transactions entry into a row with an icon, a details line, an optional promo line
 * and a formatted date and time. The type decides the content: 1 for earned stamps, 2 for a
 * redeemed reward and 3 for an achievement. A voided flag then overrides the details text and icon
 * whatever the type. The highlight colour for HTML font tags is read from SharedPreferencesUtil's
 * button style on every bind.
 */
package com.ralritor.punchcard.main.transactions;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.AchievementEnum;
import com.ralritor.punchcard.api.objects.Transactions;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    /**
     * Held as given by the caller; changes made to it, such as the fragment's clear(), show after
     * notifyDataSetChanged.
     */
    private List<Transactions> transactions;

    /**
     * Scratch value overwritten by every bind; it carries no meaning between rows.
     */
    private Date transactionDate;

    private HashMap<String, String> buttonStyle;
    /**
     * The input is year-month-day with 24-hour time. Output uses the default locale: day, full
     * month name and year, plus 12-hour time with AM/PM, e.g. hour 14 and minute 5 give "02:05
     * PM".
     */
    private SimpleDateFormat baseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("dd MMMM yyyy");
    private SimpleDateFormat hourOnlyFormat = new SimpleDateFormat("hh:mm a");

    private Context context;
    private int defaultColor;
    private SharedPreferencesUtil sharedPreferencesUtil;

    public TransactionsAdapter(Context context, List<Transactions> transactions, int defaultColor) {
        this.transactions = transactions;
        this.defaultColor = defaultColor;
        this.context = context;

        sharedPreferencesUtil = new SharedPreferencesUtil(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read on each bind, so a changed button style shows on the next bind.
        buttonStyle = sharedPreferencesUtil.getButtonStyle();

        Transactions transaction = transactions.get(position);
        String dateOnly = null;
        String hourOnly = null;

        // Reset because a recycled holder may still have the promo line hidden from a type-1 row.
        holder.tvPromoName.setVisibility(View.VISIBLE);

        // If parsing fails both strings stay null, and the date row then reads "null | null"
        // through string concatenation.
        try {
            transactionDate = baseDateFormat.parse(transaction.getDate());
            dateOnly = dateOnlyFormat.format(transactionDate);
            hourOnly = hourOnlyFormat.format(transactionDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Other type values match no branch, so the icon and texts keep whatever the recycled
        // holder last showed. For type 1 with 2 stamps at branch B, the text reads
        // "Congratulations! You've earned 2 Stamp(s) at B" with both parts bold in the style
        // colour.
        if (transaction.getType() == 1) { //earned stamp
            holder.tvPromoName.setTextColor(defaultColor);
            holder.imgTransactionIcon.setImageResource(R.drawable.ic_earned);

            String earned = "Congratulations! You've earned <font color=" +
                    buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT) + ">" +
                    "<b>" + transaction.getStamps() + " Stamp(s)" + "</b>" +
                    "</font> at " +
                    "<font color=" +
                    buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT) + ">" +
                    "<b>" + transaction.getBranch() + "</b>" +
                    "</font>";
            holder.tvTransactionDetails.setText(Html.fromHtml(earned));
            holder.tvPromoName.setVisibility(View.GONE);

        } else if (transaction.getType() == 2) { //redeemed reward
            holder.tvPromoName.setTextColor(defaultColor);
            holder.imgTransactionIcon.setImageResource(R.drawable.ic_redeemed);
            holder.tvTransactionDetails.setText("You have successfully redeemed this reward:");
            holder.tvPromoName.setText(transaction.getReward());
        } else if (transaction.getType() == 3) { // Achievement Completion
            String achievement = "Achievement: " +
                    "<font color=" +
                    buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT) + ">" +
                    "<b>" + AchievementEnum.getAchievement(transaction.getAchievement().getName()).getAchievementName() + "</b>" +
                    "</font>";
            String achievementMessage = "Congratulations! You've earned <font color=" +
                    buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT) + ">" +
                    "<b>" + transaction.getStamps() + " Stamp(s)" + "</b>" +
                    "</font>";
            holder.imgTransactionIcon.setImageResource(R.drawable.ic_redeemed);
            // API 24 and above use the flag overload, where 0 is the legacy mode; older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                holder.tvTransactionDetails.setText(Html.fromHtml(achievement, 0));
                holder.tvPromoName.setText(Html.fromHtml(achievementMessage, 0));
            } else {
                holder.tvTransactionDetails.setText(Html.fromHtml(achievement));
                holder.tvPromoName.setText(Html.fromHtml(achievementMessage));
            }
        }

        // Checked after the type branches so it replaces their details text and icon; the promo
        // line set by the type stays as it is.
        if (transaction.getStampVoid()) { //stamp was voided

            String pointsError = "";
            // The amount suffix is added only when stamps are above 0, e.g. stamps 1 and amount
            // 100 add " (100 Php)" in bold colour.
            if (transaction.getStamps() > 0) {
                pointsError = " <font color=" +
                        buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT) + ">" +
                        "<b>(" + transaction.getAmount() + " Php)" + "</b>" +
                        "</font>";
            }
            String stampVoid = "System voided this erroneous transaction" + pointsError;

            if (Build.VERSION.SDK_INT >= 24) {
                holder.tvTransactionDetails.setText(Html.fromHtml(stampVoid, 0));
            } else {
                holder.tvTransactionDetails.setText(Html.fromHtml(stampVoid));
            }
            holder.imgTransactionIcon.setImageResource(R.drawable.ic_void);
        }

        // Always written, so recycled rows never keep an older date.
        holder.tvTransactionDate.setText(dateOnly + " | " + hourOnly);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_transaction_icon)
        ImageView imgTransactionIcon;
        @BindView(R.id.tv_promo_name)
        TextView tvPromoName;
        @BindView(R.id.tv_transaction_details)
        CustomTextView tvTransactionDetails;
        @BindView(R.id.tv_transaction_date)
        CustomTextView tvTransactionDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
