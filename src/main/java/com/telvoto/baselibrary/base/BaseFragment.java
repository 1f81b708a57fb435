/*
 * Base fragment that reads arguments and keeps the context on attach, inflates its root view once
 * and reuses it, binds views with ButterKnife, then calls subclass hooks in a fixed order:
 * onFirstInit (first view of the instance only), initWidget, initData. It also shares one set of
 * Glide request options and offers static helpers that start activities, optionally behind a login
 * check, plus a one-second click throttle.
 */
package com.telvoto.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvoto.baselibrary.R;
import com.telvoto.baselibrary.convention.PlaceHolderView;
import com.telvoto.baselibrary.utils.Utils;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so a click accepted in any fragment throttles clicks in every other fragment for the
     * next second.
     */
    private static long lastClickTime;

    protected View mRoot;
    protected Unbinder mRootUnBinder;
    protected PlaceHolderView mPlaceHolderView;
    public Context mContext;
    protected boolean mIsFirstInitData = true;//第一次初始化数据

    /**
     * Receives getArguments(), which is null when no arguments were set, so overrides must accept
     * a null bundle.
     */
    protected void initArgs(Bundle bundle) {
    }

    protected abstract int getContentLayoutId();

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initArgs runs before mContext is assigned, so an override cannot rely on mContext.
        initArgs(getArguments());
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (mRoot == null) {
            int layId = getContentLayoutId();
            // A layout id of 0 switches to data binding; the subclass must then override
            // initDataBinding to return an inflated binding, because the default returns the
            // mBinding field, which is still null here.
            if (layId != 0) {
                mRoot = inflater.inflate(layId, container, false);
            } else {
                mBinding = initDataBinding(inflater, container);
                mRoot = mBinding.getRoot();
            }
        } else {
            // mRoot is never cleared, so a recreated view reuses it; it is detached from its old
            // parent first because a view can have only one parent.
            if (mRoot.getParent() != null) {
                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
            }
        }
        ButterKnife.bind(this, mRoot);

        return mRoot;
    }

    /**
     * 设置Binding类和layout的绑定
     * @param inflater
     * @param container
     * @return
     */
    public ViewDataBinding initDataBinding(LayoutInflater inflater, ViewGroup container) {
        return mBinding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is per instance and never reset, so onFirstInit runs once while initWidget and
        // initData run on every view creation.
        if (mIsFirstInitData) {
            mIsFirstInitData = false;
            onFirstInit();
        }

        //init widget
        initWidget(mRoot);

        ButterKnife.bind(this, mRoot);
        initData();
    }

    public boolean onBackPressed(){
        return false;
    }

    /**
     * 是否第一次初始化数据,第一次初始化时会调用
     */
    protected void onFirstInit() {
    }

    protected void initWidget(View root) {
        // Only this bind's Unbinder is kept, so an override that skips super leaves mRootUnBinder
        // null.
        mRootUnBinder = ButterKnife.bind(this, root);
    }

    public void setPlaceHolderView(PlaceHolderView placeHolderView) {
        this.mPlaceHolderView = placeHolderView;
    }

    /**
     * Both getOptions overloads change this one object in place and return it, so each call
     * reconfigures what earlier callers hold.
     */
    public RequestOptions options = new RequestOptions();

    private ViewDataBinding mBinding = null;

    /**
     * With requestCache false, memory and disk caches are both skipped so the image is fetched
     * again; otherwise memory cache is used and Glide picks the disk strategy. The error image is
     * a fixed default.
     */
    public RequestOptions getOptions(int d, boolean requestCache) {
        options.placeholder(d).error(R.mipmap.img_default2);
        if (!requestCache) {
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            options.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        return options;
    }

    public RequestOptions getOptions(int d, int error, boolean requestCache) {
        options.placeholder(d).error(error);
        if (!requestCache) {
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            options.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        return options;
    }

    public static void runActivity(Context context, Class<? extends Activity> activity) {
        Intent mintent = new Intent(context, activity);
        context.startActivity(mintent);
    }

    public static void runActivity(Context context, Class<? extends Activity> activity, Bundle bundle) {
        Intent mintent = new Intent(context, activity);
        mintent.putExtras(bundle);
        context.startActivity(mintent);
    }

    /**
     * When isLogin is true and the stored uid is empty, a login activity looked up by class name
     * is started instead of acti; any exception, such as a missing class, is printed and no
     * activity starts.
     */
    public static void runActivity(Context context, Class<? extends Activity> acti, boolean isLogin) {
        try {
            if (isLogin && TextUtils.isEmpty(Utils.getUid())) {
                Class<Activity> loginActi = (Class<Activity>) Class.forName("com.telvoto.ccmtv.yun.activity.account.LoginActivity");
                Intent mintent = new Intent(context, loginActi);
                context.startActivity(mintent);
            } else {
                Intent mintent = new Intent(context, acti);
                context.startActivity(mintent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bundle goes only to the target activity, never to the login screen.
     */
    public static void runActivity(Context context, Class<? extends Activity> acti, Bundle bundle, boolean isLogin) {
        try {
            if (isLogin && TextUtils.isEmpty(Utils.getUid())) {
                Class<Activity> loginActi = (Class<Activity>) Class.forName("com.telvoto.ccmtv.yun.activity.account.LoginActivity");
                Intent mintent = new Intent(context, loginActi);
                context.startActivity(mintent);
            } else {
                Intent mintent = new Intent(context, acti);
                mintent.putExtras(bundle);
                context.startActivity(mintent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when more than 1000 ms passed since the last accepted click: with lastClickTime 5000, a
     * call at 5800 returns false (5000 is not below 4800), one at 6200 returns true and stores
     * 6200.
     */
    public static boolean fastClick() {
        long currentTime = SystemClock.uptimeMillis();
        if (lastClickTime < currentTime - 1000) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
