/*
 * Feeds a RecyclerView with FAQ entries in two layouts. An item whose status is SELECTED becomes
 * an expanded row with title, content, thumbnail and gradient background. Any DEFAULT item becomes
 * a compact title row over a gradient. getItemViewType turns each item's status into an int,
 * onCreateViewHolder maps that int back to a layout, and onBindViewHolder fills the holder
 * according to its class. Thumbnail taps are passed out by position through ThumbnailClick.
 */
package com.ralritor.punchcard.main.invite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.FAQs;

import java.util.List;

public class AdapterFAQs extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Kept by reference and not copied here, so the owner changes this same list in place and must
     * then call a notify method.
     */
    private List<FAQs> list;
    /**
     * May be null; the thumbnail listener checks it before calling.
     */
    private ThumbnailClick thumbnailClick;

    public AdapterFAQs(Context context, List<FAQs> list, ThumbnailClick thumbnailClick) {
        this.context = context;
        this.list = list;
        this.thumbnailClick = thumbnailClick;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;

        // viewType is the int from getItemViewType, turned back into a Status; only SELECTED and
        // DEFAULT get a holder here.
        if (FAQs.Status.getStatus(viewType).equals(FAQs.Status.SELECTED)) {
            viewHolder = new SelectedViewHolder(mInflater.inflate(R.layout.item_faqs_selected, parent, false));
        } else if (FAQs.Status.getStatus(viewType).equals(FAQs.Status.DEFAULT)) {
            viewHolder = new DefaultViewHolder(mInflater.inflate(R.layout.item_faqs_default, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final FAQs faQs = list.get(position);

        if (viewHolder instanceof DefaultViewHolder) {

            final DefaultViewHolder defaultViewHolder = (DefaultViewHolder) viewHolder;

            defaultViewHolder.tvFAQs.setText(faQs.getTitle());

            // Builds a two-stop gradient from bottom-left to top-right out of the item's two
            // colour strings; Color.parseColor throws IllegalArgumentException for a string it
            // cannot parse, while one such as "#FF8800" works.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[] {Color.parseColor(faQs.getEventColor1()),Color.parseColor(faQs.getEventColor2())});
            gd.setCornerRadius(0f);

            defaultViewHolder.imgBackground.setImageDrawable(gd);

        } else {

            final SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;

            selectedViewHolder.tvFAQsTitle.setText(faQs.getTitle());
            selectedViewHolder.tvFAQsDetails.setText(faQs.getContent());

            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[] {Color.parseColor(faQs.getEventColor1()),Color.parseColor(faQs.getEventColor2())});
            gd.setCornerRadius(0f);

            // Glide loads the thumbnail URL asynchronously and shows the wait drawable until the
            // image arrives.
            Glide.with(context)
                    .load(faQs.getThumbnailUrl())
                    .placeholder(R.drawable.ic_please_wait)
                    .into(selectedViewHolder.imgThumbnail);

            // setBackground exists only from API 16 (Jelly Bean), so older devices get the same
            // drawable through setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedViewHolder.container.setBackground(gd);
            } else {
                selectedViewHolder.container.setBackgroundDrawable(gd);
            }

            // Reports the position this holder was bound at, captured as the final parameter.
            selectedViewHolder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thumbnailClick != null) {
                        thumbnailClick.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the status's int code, which onCreateViewHolder decodes, so a row switches
        // layout only after its status changes and the adapter is notified.
        return list.get(position).getStatus().getStatus();
    }

    /**
     * Implemented by the list's owner to react to taps on a selected row's thumbnail.
     */
    public interface ThumbnailClick {
        public void onClick(int position);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, so tapping the link
     * runs this onClick, which only logs, instead of opening the URL.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan()
        {
            public void onClick(View view) {
                Log.i("--tag","clicked");
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(TextView text, String html)
    {
        // Parses the HTML into styled text, then passes every URLSpan it produced through
        // makeLinkClickable.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // LinkMovementMethod routes touches on the text to its ClickableSpans; without it the
        // spans would get no clicks.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        TextView tvFAQs;
        ImageView imgBackground;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvFAQs = (TextView) itemView.findViewById(R.id.tv_faqs);
            imgBackground = (ImageView) itemView.findViewById(R.id.img_background);
        }
    }

    /**
     * Looks up the four views of the selected layout once, so each bind reuses them instead of
     * searching the hierarchy.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        TextView tvFAQsTitle;
        RelativeLayout container;
        ImageView imgThumbnail;
        TextView tvFAQsDetails;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            tvFAQsTitle = (TextView) itemView.findViewById(R.id.tv_faqs_title);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            tvFAQsDetails = (TextView) itemView.findViewById(R.id.tv_faqs_details);
        }
    }
}
