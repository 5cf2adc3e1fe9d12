/*
 * Pages through an array of image resources, one page per entry, inflating a page when the pager
 * asks for it and removing it when the pager destroys it.
 */
package com.altevia.starcredit.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altevia.starcredit.R;

public class IntroduceAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;
    private Intent intent;

    public IntroduceAdapter(Context context, int[] imageIds, Intent intent) {
        this.context = context;
        this.imageIds = imageIds;
        this.intent = intent;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so matching is by identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.introduce_activity_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.introduce_img);
        imageView.setImageResource(imageIds[position]);
        // The page must be added to the container here; destroyItem later removes this same view
        // object.
        container.addView(view);
        return view;
    }
}
