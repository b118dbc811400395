/*
 * A three-page guide pager in which every page is inflated from one layout and styled by its
 * position. instantiateItem sets the image level from the position. On the first two pages it
 * hides the start button and swaps two indicator dots. On the last page it hides the indicator
 * row. Each built view is kept in mViews, so destroyItem can remove it by position, and
 * isViewFromObject can match it by identity. A click on any start button goes through one shared
 * listener to the OnSkipListener.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.solvelia.jkdl.dz.R;

public class BootPagerAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The fixed length of 3 is the page count that getCount reports; each slot holds the view last
     * built for that position.
     */
    private View[] mViews = new View[3];
    private OnSkipListener mOnSkipListener;
    /**
     * Shared by every page. It reads mOnSkipListener only at click time, so the listener may be
     * set after pages exist; while it is null, clicks do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnSkipListener != null) {
                mOnSkipListener.onSkip();
            }
        }

    };

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        mOnSkipListener = onSkipListener;
    }

    public BootPagerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Removes the view stored for this position, which instantiateItem must have filled.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(mViews[arg1]);
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        // Inflated without a parent because the pager adds the view itself below.
        View view = mLayoutInflater.inflate(R.layout.item_bootpager, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        // Positions 0, 1 and 2 select levels 1, 2 and 3 of the image's drawable.
        imageView.setImageLevel(arg1 + 1);
        View btnStartBtn = view.findViewById(R.id.btn_start);
        btnStartBtn.setOnClickListener(mOnClickListener);
        View pagerIndex = view.findViewById(R.id.ll_index);
        View index1 = view.findViewById(R.id.iv_index1);
        View index2 = view.findViewById(R.id.iv_index2);
        // Page 0 gives the first dot the pager1 background and page 1 swaps them, so the marked
        // dot follows the page; position 2 only hides the indicator row and leaves the button as
        // the layout defines it.
        if (arg1 == 0) {
            btnStartBtn.setVisibility(View.INVISIBLE);
            index1.setBackgroundResource(R.drawable.bg_bootpager_pager1);
            index2.setBackgroundResource(R.drawable.bg_bootpager_pager2);
        } else if (arg1 == 1) {
            btnStartBtn.setVisibility(View.INVISIBLE);
            index1.setBackgroundResource(R.drawable.bg_bootpager_pager2);
            index2.setBackgroundResource(R.drawable.bg_bootpager_pager1);
        } else {
            pagerIndex.setVisibility(View.GONE);
        }

        // Storing the view lets destroyItem remove it and lets isViewFromObject recognise the
        // returned key.
        mViews[arg1] = view;
        ((ViewPager) arg0).addView(mViews[arg1], 0);
        return mViews[arg1];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key object returned by instantiateItem is the page view itself, so identity is
        // enough.
        return arg0 == arg1;
    }

    /**
     * Called when a page's start button is clicked.
     */
    public interface OnSkipListener {
        void onSkip();
    }
}
