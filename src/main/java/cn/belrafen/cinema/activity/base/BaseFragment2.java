package cn.belrafen.cinema.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages built from a layout (getLayoutId): the page sets up its views in initView and
 * starts loading in initData. A stateView lies over getStateViewRetryView (the whole page when
 * that is null); its retry notice calls retry().
 */
public abstract class BaseFragment2 extends PumpkinBaseFragment {

    protected StateView stateView;
    private LoadingDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the page may be wrapped in a StateView frame and a different
        // root returned.
        mView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before the stateView is set up, so getStateViewRetryView can return a view
        // found in initView.
        initView(mView);
        View root = mView;
        View target = getStateViewRetryView();
        if (target == null || target == mView) {
            stateView = new StateView(mView.getContext());
            // The frame, not mView, becomes the fragment's root view.
            root = StateView.frameAround(mView, stateView);
        } else {
            // Here the stateView covers only the target, and mView stays the root.
            stateView = StateView.inject(target);
        }
        stateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view hierarchy exists and the stateView is in place.
        initData();
    }

    @Override
    public void onDestroyView() {
        // The spinner is closed with the views so it does not stay over a page that is gone.
        dismissProgressDialog();
        // BaseRecyclerViewFragment checks mView for null to tell whether the views exist.
        mView = null;
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    /** Finds and sets up the page's views in its freshly made layout. */
    public abstract void initView(View view);

    /** Starts loading the page's data, once its views exist. */
    protected void initData() {
    }

    /** The view the stateView covers; null for the whole page. */
    protected abstract View getStateViewRetryView();

    /** The retry notice was tapped. */
    protected void retry() {
    }

    /** Shows the loading spinner, once, until dismissProgressDialog. */
    public void showProgressDialog(Context context) {
        // A null context, such as getActivity() on a detached page, shows nothing.
        if (context == null) {
            return;
        }
        // The dialog is made once with the first context and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
