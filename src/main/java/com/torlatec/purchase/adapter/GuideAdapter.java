/*
 * Builds one pager page per drawable resource id in the array. Each page is inflated, added to the
 * container and returned as its own key; destroyItem removes it again, and isViewFromObject
 * compares by identity. Only the page at the last index shows the button bar and wires the shared
 * listener to its two buttons.
 */
package com.torlatec.purchase.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlatec.purchase.R;

/**
 * Pager of the first-run guide images. The last page also shows the register and enter buttons,
 * whose clicks go to the listener.
 */
public class GuideAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private int[] list;
    private View.OnClickListener listener;

    public GuideAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Each entry is a drawable resource id, one page each; the array must be set before the pager
     * asks for its count.
     */
    public void setList(int[] list) {
        this.list = list;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_guide, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(list[position]);
        View buttons = view.findViewById(R.id.buttons);
        // With three images, only position 2 shows the buttons; with a single image, its only page
        // shows them.
        if (position == list.length - 1) {
            buttons.setVisibility(View.VISIBLE);
            view.findViewById(R.id.register).setOnClickListener(listener);
            view.findViewById(R.id.main).setOnClickListener(listener);
        } else {
            buttons.setVisibility(View.GONE);
        }
        // A PagerAdapter must add the page itself; the returned view is the key the pager later
        // passes to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
