/*
 * Hosts one of two fragments in layout_content under a titled bar, and submits the form data those
 * fragments report to the login endpoint. Each fragment is created once per class and kept in
 * fragmentCache, keyed by class name, and currentFragmentTag tracks the one on screen. Views reach
 * the activity through onViewEvent: the fund and social ids swap fragments, while btn_sure posts
 * the passed map with the activity itself as the callback. A successful reply is returned as the
 * activity result and closes the screen. A failed one is toasted, and an error also asks the
 * current fragment to refresh.
 */
package com.altevia.starcredit.main.applydegree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.starcredit.R;
import com.altevia.starcredit.global.Refreshable;
import com.altevia.starcredit.base.BaseFragmentActivity;
import com.altevia.starcredit.entities.LiftLimitResult;
import com.altevia.starcredit.util.JsonUtils;
import com.altevia.starcredit.util.RequestManager;
import com.altevia.starcredit.util.ToastUtils;
import com.altevia.starcredit.util.callback.ResultCallback;
import com.altevia.starcredit.view.TitleBuilder;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class LiftLimitRestartAcitivity extends BaseFragmentActivity implements ResultCallback{
    @Bind(R.id.layout_content)
    PercentRelativeLayout layoutContent;

    /**
     * Class name of the fragment last shown. It is null until setupFragments runs, and onError
     * uses it to find the fragment to refresh.
     */
    String currentFragmentTag=null;
    protected HashMap<String,Fragment> fragmentCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lift_limit_restart_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setupTitleBar();
        setupFragments();
        initPlaceholder();
    }

    private void setupTitleBar() {
        TitleBuilder titleBuilder = new TitleBuilder(this,R.id.titlebar);
        titleBuilder.withBackIcon().setMiddleTitleText("补充信息").withHomeIcon();
    }

    private void initPlaceholder() {

    }
    /**
     * Clearing an existing cache makes a repeated setup create fresh fragment instances. The fund
     * fragment is the first one shown.
     */
    private void setupFragments(){
        if (fragmentCache==null){
            fragmentCache=new HashMap<>(2);
        }else{
            fragmentCache.clear();
        }
        showFragment(LiftLimitFundRestartFragment.class);
    }

    /**
     * Reuses the cached instance for a class, so switching back and forth keeps the same Fragment
     * object. Fragment.instantiate builds a new one from the class name, which needs a public
     * no-argument constructor.
     */
    protected void showFragment(Class<?> clazz){
        currentFragmentTag=clazz.getName();
        Fragment fragment = fragmentCache.get(currentFragmentTag);
        if(fragment==null){
            fragment = Fragment.instantiate(this, currentFragmentTag);
            fragmentCache.put(currentFragmentTag,fragment);
        }
        replaceFragment(R.id.layout_content, fragment);
    }

    @Override
    public void onViewEvent(View view, Map<String, Object> map) {
        Class<?> clazz = null;
        switch (view.getId()){
            case R.id.tv_fund:
                clazz = LiftLimitFundRestartFragment.class;
                break;
            case R.id.tv_social:
                clazz = LiftLimitSSRestartFragment.class;
                break;
            case R.id.btn_sure:
                String url = "appGJJSheBao/login";
                submitRequest(url,map);
                break;
        }
        if (clazz!=null){
            showFragment(clazz);
        }
    }
    /**
     * Routes a type-switch view through onViewEvent with no data map; only its id matters there.
     */
    public void onTypeChange(View view) {
           onViewEvent(view,null);
    }

    protected void submitRequest(String url,Map<String,Object>map){
        controller.request(RequestManager.buildUrl(url), map, this);
    }


    @Override
    public void onSuccess(String content) {
        // Only a reply whose operationResult is true ends the activity, with RESULT_OK and the
        // parsed result under the extra key str_LiftLimitResult. Otherwise its displayInfo is
        // toasted and the user stays on the form.
        LiftLimitResult result=JsonUtils.fromJson(content, LiftLimitResult.class);
        boolean  operationResult = result.isOperationResult();
        if (operationResult){
            Intent intent=new Intent();
            intent.putExtra("str_LiftLimitResult",result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            ToastUtils.show(this,result.getDisplayInfo());
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(this,error);
        // After an error the visible fragment is refreshed, but only if one has been shown and it
        // implements Refreshable.
        if (!TextUtils.isEmpty(currentFragmentTag)){
            refreshFragment(currentFragmentTag);
        }
    }

    private void refreshFragment(String currentFragmentTag) {
        Fragment content = fragmentCache.get(currentFragmentTag);
        if (content!=null && content instanceof Refreshable){
            ((Refreshable) content).refresh();
        }
    }
}
