/*
 * Base for the app's support-library fragments: a subclass passes a layout id and title style to a
 * constructor and implements initViews, getData and refreshView. On the first onCreateView the
 * layout is inflated, the screen size is stored in w and h, the title bar is wired, and then the
 * three hooks run in that order; later calls return the same cached rootView. onCreate reads
 * user_id and tenantsId from PreferencesUtil for subclasses to use in requests. Helpers cover
 * toasts, starting activities with a Serializable extra named data, typed view lookup and dp or sp
 * conversion.
 */
package com.zenmelia.wq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.wq.R;
import com.zenmelia.wq.utils.PreferencesUtil;

import java.io.Serializable;

/**
 * The no-argument constructor leaves mLayoutId at 0 and titleType at NoTitle (0), so onCreateView
 * falls back to the stored mLayoutId preference and no title views are looked up.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The activity this fragment was last attached to, held by this fragment alone.
     */
    public Activity activity;
    /**
     * Kept across later onCreateView calls, so the hooks run only for the first one; findView
     * searches only inside this view.
     */
    protected View rootView;
    /**
     * Screen width and height in pixels from the default display, set before initTitle and the
     * subclass hooks run.
     */
    protected int w;
    protected int h;
    protected static final int NO_IMAGE = 0;
    protected static final int NO_DEFAULT = -1;
    /**
     * Values for titleType: initTitle wires views only for DefTitle, and SearchTitle goes to the
     * default branch, which does nothing.
     */
    protected static final int NoTitle = 0;
    protected static final int DefTitle = 1;
    protected static final int SearchTitle = 2;
    /**
     * 0 means no layout was given; onCreateView then reads one from preferences, again with 0 as
     * the default.
     */
    protected int mLayoutId = 0;
    protected boolean mHasTitle = true;
    /**
     * Created lazily and shared by both showToast overloads, so a new message replaces the text of
     * the one toast instead of creating another.
     */
    protected Toast mToast;
    protected TextView tv_title, tv_right;
    protected ImageView iv_left;
    protected LinearLayout ll_left;
    private boolean isDebug = true;
    protected int titleType;
    /**
     * Never null after onCreate, because the empty-string prefix turns a missing preference into
     * text.
     */
    protected String userNo;
    protected String tenantsId;

    /**
     * Uses the default title bar.
     */
    public BaseFragment(int layoutId) {
        mLayoutId = layoutId;
        titleType = DefTitle;
    }

    public BaseFragment() {
    }

    public BaseFragment(int layoutId, int titleType) {
        mLayoutId = layoutId;
        this.titleType = titleType;
    }

    @Override
    public void onAttach(Activity mactivity) {
        super.onAttach(mactivity);
        activity = mactivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userNo = "" + PreferencesUtil.getStringPreferences(getContext(), "user_id");
        tenantsId = PreferencesUtil.getStringPreferences(getContext(), "tenantsId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayoutId == 0) {
            mLayoutId = PreferencesUtil.getIntPreferences(getActivity(), "mLayoutId", 0);
        }
        Log.i("style1", "onCreateViewfrag=" + mLayoutId);
        // Only the first call inflates and runs the hooks; initTitle and initViews need rootView
        // set, and refreshView is called right after getData returns.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(mLayoutId, null);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            w = display.getWidth();
            h = display.getHeight();
            initTitle();
            initViews(rootView);
            getData();
            refreshView();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mLayoutId", mLayoutId);
    }

    /**
     * Hides the keyboard for whichever view holds focus in the host activity; when nothing has
     * focus nothing happens.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * For DefTitle the shared title views are looked up in rootView; a layout without them leaves
     * these fields null, and the back click is wired only when ll_left exists.
     */
    protected void initTitle() {

        switch (titleType) {
            case NoTitle:
                break;
            case DefTitle:

                ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
                iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
                if (null != ll_left) {
                    ll_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back in the title bar pops this fragment manager's back stack rather
                            // than finishing the activity.
                            getFragmentManager().popBackStack();
                        }
                    });
                }
                tv_right = (TextView) rootView.findViewById(R.id.tv_right);
                tv_title = (TextView) rootView.findViewById(R.id.tv_title);
                break;

            default:
                break;
        }
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast == null)
            mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.show();
    }

    public void showToast(int msg) {
        // NO_IMAGE and NO_DEFAULT mean no message.
        if (msg == NO_IMAGE || msg == NO_DEFAULT) {
            return;
        }
        if (mToast == null)
            mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        // Any other value is used as a string resource id.
        mToast.setText(getResString(msg));
        mToast.show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A non-null obj must be Serializable or the cast throws ClassCastException; it travels under
     * the extra key data.
     */
    public void startActivity(Class<?> cls, Object obj) {
        Intent intent = new Intent(getActivity(), cls);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        startActivity(intent);
    }

    /**
     * type becomes the request code, so onActivityResult receives it back.
     */
    public void startActivityForResult(Class<?> cls, Object obj, int type) {
        Intent intent = new Intent(getActivity(), cls);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        startActivityForResult(intent, type);
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }


    protected abstract void initViews(View rootView);

    protected abstract void getData();

    protected abstract void refreshView();

    /**
     * The return type is inferred from the assignment, so a wrong target type fails with
     * ClassCastException in the caller; rootView must already be inflated.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        try {
            return (T) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void showLog(String msg) {
        if (isDebug)
            Log.d("TAG", msg);
    }

    /**
     * Converts dp to pixels with the current display metrics, e.g. 10 dp at density 2.0 gives
     * 20.0.
     */
    protected float getDimensOfDp(int res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) res, getResources().getDisplayMetrics());
    }

    /**
     * Uses the scaled density, so the result also follows the user's font size setting.
     */
    protected float getDimensOfSp(float res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, res, getResources().getDisplayMetrics());
    }

}
