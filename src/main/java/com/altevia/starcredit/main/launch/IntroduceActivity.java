/*
 * Runs a three-page guide in a ViewPager, with one indicator view per page and a close button
 * shown only on the last page. onCreate binds the views and fills the dots list from the three
 * bound indicators before it sets up the pager. That order matters because addDots reads the bound
 * fields. On each page change, the highlight moves from the dot at currentPage to the new
 * position. The close button either returns a result or opens the next page, depending on the
 * inherited returnResult flag.
 */
package com.altevia.starcredit.main.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.adapter.IntroduceAdapter;
import com.altevia.starcredit.main.common.BaseLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseLoginActivity {

    /**
     * Its length sets the page count, and onPageSelected treats index length - 1 as the last page.
     */
    private int[] guidePages;
    @Bind(R.id.intr_view1)
    View intrView1;
    @Bind(R.id.intr_view2)
    View intrView2;
    @Bind(R.id.intr_view3)
    View intrView3;
    @Bind(R.id.intr_viewpager)
    ViewPager intrViewpager;
    @Bind(R.id.intr_btn_close)
    Button intrBtnClose;

    private List<View> dots;
    /**
     * Index of the dot to un-highlight on the next page change; 0 matches the pager's starting
     * page.
     */
    private int currentPage = 0;

    {
        guidePages = new int[]{R.mipmap.guide_pages01,
                R.mipmap.guide_pages02,
                R.mipmap.guide_pages03,
        };
        dots = new ArrayList<>();
    }

    /**
     * 启动引导页
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IntroduceActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops the launching activity from receiving onUserLeaveHint
        // for this switch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_activity);
        ButterKnife.bind(this);
        addDots();
        initViewPager();
    }


    /**
     * The order must match guidePages, because updateDots indexes this list by pager position.
     */
    private void addDots() {
        dots.add(intrView1);
        dots.add(intrView2);
        dots.add(intrView3);
    }

    private void initViewPager() {
        IntroduceAdapter adapter = new IntroduceAdapter(this, guidePages, getIntent());
        intrViewpager.setAdapter(adapter);
        intrViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dims the old dot, then lights the new one; for example, swiping from page 0 to
                // page 1 calls updateDots(0, 1).
                updateDots(currentPage, position);
                currentPage = position;
                //最后一个页面显示按钮
                intrBtnClose.setVisibility(position != guidePages.length - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        intrBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据标记返回结果或进入下一页面
                if (returnResult) {
                    finishWithResult();
                } else {
                    enterNextPage();
                }
            }
        });
    }

    /**
     * A negative index skips that side, so either the dim step or the highlight step can be left
     * out.
     */
    private void updateDots(int previous, int current) {
        if (previous >= 0)
            dots.get(previous).setBackgroundResource(R.drawable.shape_dotted_white_stroke_orange);
        if (current >= 0)
            dots.get(current).setBackgroundResource(R.drawable.shape_dotted_orange);
    }

}
