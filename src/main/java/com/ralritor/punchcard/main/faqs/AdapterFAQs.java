/*
 * Binds a list of FAQs to a RecyclerView using two row layouts, chosen by each item's status. The
 * collapsed row shows only the title over a two-color gradient. The expanded row adds the content
 * text and a Glide-loaded thumbnail, and uses the same gradient as its container background.
 * getItemViewType turns the item's status into an int, onCreateViewHolder maps that int back
 * through FAQs.Status.getStatus to pick a layout, and onBindViewHolder fills whichever holder
 * class it receives. Thumbnail taps are reported to the owner by position through ThumbnailClick.
 */
package com.ralritor.punchcard.main.faqs;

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

public class AdapterFAQs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list object itself. Item count and binding read it live, so the owner's
     * changes appear only after it calls a notify method.
     */
    private List<FAQs> list;
    /**
     * May be null; the thumbnail listener checks for null before calling it.
     */
    private ThumbnailClick thumbnailClick;

    /**
     * Holder for the expanded layout item_faqs_selected: title, details, thumbnail and a container
     * that takes the gradient background.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView tvFAQsTitle, tvFAQsDetails;
        ImageView imgThumbnail;
        public SelectedViewHolder(View view) {
            super(view);
            tvFAQsTitle = (TextView) view.findViewById(R.id.tv_faqs_title);
            container = (RelativeLayout) view.findViewById(R.id.container);
            imgThumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            tvFAQsDetails = (TextView) view.findViewById(R.id.tv_faqs_details);
        }
    }

    /**
     * Holder for the collapsed layout item_faqs_default: the title over an image that shows the
     * gradient.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tvFAQs;
        ImageView imgBackground;
        public DefaultViewHolder(View view) {
            super(view);
            tvFAQs = (TextView) view.findViewById(R.id.tv_faqs);
            imgBackground = (ImageView) view.findViewById(R.id.img_background);
        }
    }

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder holder = null;
        // viewType is the int produced by getItemViewType, converted back to a status here; only
        // SELECTED and DEFAULT have a layout.
        if (FAQs.Status.getStatus(viewType).equals(FAQs.Status.SELECTED)) {
            holder = new SelectedViewHolder(mInflater.inflate(R.layout.item_faqs_selected, viewGroup, false));
        } else if (FAQs.Status.getStatus(viewType).equals(FAQs.Status.DEFAULT)) {
            holder = new DefaultViewHolder(mInflater.inflate(R.layout.item_faqs_default, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FAQs faQs = list.get(position);
        // The branch is chosen by holder class, not by re-reading the status, so any holder that
        // is not a DefaultViewHolder is cast to SelectedViewHolder.
        if (viewHolder instanceof DefaultViewHolder) {
            DefaultViewHolder holder = (DefaultViewHolder) viewHolder;
            holder.tvFAQs.setText(faQs.getTitle());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // two event colors run from bottom-left to top-right with square corners.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    new int[] {Color.parseColor(faQs.getEventColor1()), Color.parseColor(faQs.getEventColor2())});
            gd.setCornerRadius(0f);
            holder.imgBackground.setImageDrawable(gd);
        } else {
            SelectedViewHolder holder = (SelectedViewHolder) viewHolder;
            holder.tvFAQsTitle.setText(faQs.getTitle());
            holder.tvFAQsDetails.setText(faQs.getContent());
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    new int[] {Color.parseColor(faQs.getEventColor1()), Color.parseColor(faQs.getEventColor2())});
            gd.setCornerRadius(0f);
            // The placeholder drawable shows until the thumbnail URL has loaded.
            Glide.with(context).load(faQs.getThumbnailUrl()).placeholder(R.drawable.ic_please_wait).into(holder.imgThumbnail);
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.container.setBackground(gd);
            } else {
                holder.container.setBackgroundDrawable(gd);
            }
            // The listener is set again on every bind, so the captured position is the one this
            // holder was last bound to.
            holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (thumbnailClick != null) {
                        thumbnailClick.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the status's int code, which RecyclerView passes to onCreateViewHolder as
        // viewType.
        return list.get(position).getStatus().getStatus();
    }

    /**
     * Copies the URLSpan's start, end and flags onto a new ClickableSpan whose click writes an
     * info log entry, then detaches the URLSpan.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                Log.i("--tag", "clicked");
            }
        };
        // The range and flags were read above, before removal, because getSpanStart and getSpanEnd
        // return -1 for a span that is no longer attached.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML into spanned text and swaps each link span through makeLinkClickable.
     * LinkMovementMethod is required for a TextView to deliver taps to ClickableSpans.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Implemented by the owner to learn which row's thumbnail was tapped.
     */
    public interface ThumbnailClick {
        void onClick(int position);
    }
}
