/*
 * Builds ViewPager pages from a mixed list of Sponsors, MyTrip, Experience or Guides items.
 * instantiateItem picks a layout from the PagerType and pulls title, content and thumbnail URL
 * from the item. IMAGE_SLIDER pages show only the image, and a tap reports the position to the
 * EventClickListener. The other two types also show title and details text in the stored default
 * colour, plus a close button wired to the ClickListener. getItemPosition returns POSITION_NONE,
 * so after notifyDataSetChanged every page is rebuilt rather than reused.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.api.objects.MyTrip;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.utils.RoundedCornersTransformation;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.List;

public class SliderPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Items of any other type still get a page, but with empty title, content and URL.
     */
    private List<?> data;
    private ClickListener clickListener;
    private EventClickListener eventClickListener;
    /**
     * Hold the views of the page instantiated most recently, and are overwritten for each new
     * page.
     */
    private ImageView imgPromo,imgEventClose;
    private TextView tvDetails,tvTitle;
    private PagerType pagerType;

    public enum PagerType {
        IMAGE_SLIDER,
        IMAGE_SLIDER_WITH_CONTENTS,
        IMAGE_SLIDER_WITH_CONTENTS_OVERLAP
    }

    /**
     * Each constructor sets at most one of the two listeners, and the other stays null.
     */
    public SliderPagerAdapter(Context context, List<?> data, PagerType pagerType) {
        this.mContext = context;
        this.data = data;
        this.pagerType = pagerType;
    }

    public SliderPagerAdapter(Context context, List<?> data, ClickListener clickListener, PagerType pagerType) {
        this.mContext = context;
        this.data = data;
        this.clickListener = clickListener;
        this.pagerType = pagerType;
    }

    public SliderPagerAdapter(Context context, List<?> data, EventClickListener eventClickListener, PagerType pagerType) {
        this.mContext = context;
        this.data = data;
        this.eventClickListener = eventClickListener;
        this.pagerType = pagerType;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = null;
        int layoutResourceId = -1;
        // Every PagerType value maps to a layout here.
        if (pagerType == PagerType.IMAGE_SLIDER){
            layoutResourceId = R.layout.item_event_image;
        }else if (pagerType == PagerType.IMAGE_SLIDER_WITH_CONTENTS){
            layoutResourceId = R.layout.item_cover;
        }else if (pagerType == PagerType.IMAGE_SLIDER_WITH_CONTENTS_OVERLAP){
            layoutResourceId = R.layout.item_cover_overlap;
        }

        // The page is inflated without attaching to collection; it is added explicitly at the end
        // of this method.
        layout = (ViewGroup) inflater.inflate(layoutResourceId, collection, false);

        String title = "";
        String content = "";
        String imgUrl = "";

        if (data.get(position) instanceof Sponsors){
            title = ((Sponsors) data.get(position)).getTitle();
            content = ((Sponsors) data.get(position)).getContent();
            imgUrl = ((Sponsors) data.get(position)).getThumbnailUrl();
        }else if (data.get(position) instanceof MyTrip){
            title = ((MyTrip) data.get(position)).getTitle();
            content = ((MyTrip) data.get(position)).getContent();
            imgUrl = ((MyTrip) data.get(position)).getThumbnailUrl();
        }else if (data.get(position) instanceof Experience){
            title = ((Experience) data.get(position)).getTitle();
            content = ((Experience) data.get(position)).getContent();
            imgUrl = ((Experience) data.get(position)).getThumbnailUrl();
        }else if (data.get(position) instanceof Guides){
            title = ((Guides) data.get(position)).getTitle();
            content = ((Guides) data.get(position)).getContent();
            imgUrl = ((Guides) data.get(position)).getThumbnailUrl();
        }


        // For IMAGE_SLIDER only the image is bound, and the error placeholder is used in place of
        // the loading one passed to the other types.
        if (pagerType == PagerType.IMAGE_SLIDER){
            imgPromo = (ImageView) layout.findViewById(R.id.img_event);
            Utils utils = new Utils(mContext);
            utils.getImageSliderFromURL(imgPromo, imgUrl, R.drawable.ic_no_image_available);
            imgPromo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pages built through a constructor without an EventClickListener ignore taps.
                    if (eventClickListener != null) {
                        eventClickListener.onClick(position);
                    }
                }
            });
        }else {
            imgEventClose = (ImageView) layout.findViewById(R.id.img_event_close);
            imgPromo = (ImageView) layout.findViewById(R.id.img_promo);
            tvDetails = (TextView) layout.findViewById(R.id.tv_details);
            tvTitle = (TextView) layout.findViewById(R.id.tv_title);

            tvDetails.setText(content);
            tvDetails.setMovementMethod(new ScrollingMovementMethod());
            // This replaces the ScrollingMovementMethod set just before. LinkMovementMethod
            // extends ScrollingMovementMethod, so the text still scrolls and links become
            // clickable.
            tvDetails.setMovementMethod(new LinkMovementMethod());

            tvTitle.setText(title);
            Utils utils = new Utils(mContext);
            utils.getImageSliderFromURL(imgPromo, imgUrl, R.drawable.ic_please_wait, RoundedCornersTransformation.CornerType.TOP);
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
            // Color.parseColor throws IllegalArgumentException if the stored colour string is not
            // a valid colour.
            tvDetails.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));
            tvTitle.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));

            // This asks the parent not to intercept touches, so the pager does not steal drags on
            // the details text. Returning false lets the TextView still handle the touch itself
            // for scrolling and links.
            tvDetails.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tvDetails.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Without a ClickListener the close button is hidden, so the click handler below
            // cannot be reached with a null listener.
            if (this.clickListener == null){
                imgEventClose.setVisibility(View.GONE);
            }

            imgEventClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close action carries no item; the listener receives null.
                    clickListener.onItemClick(null);
                }
            });

        }

        // The container's tag ends up holding the position of the last page instantiated, not the
        // page currently shown.
        collection.setTag(position);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface ClickListener{
        void onItemClick(Object object);
    }

    public interface EventClickListener{
        void onClick(int position);
    }
}
