/*
 * Shows a dialog that offers login choices. Each option button posts a ChooseLoginEvent of the
 * matching type to the default EventBus, and the login itself is left to whoever subscribes. The
 * content view is inflated in onAttach, then bound and wrapped into an alert dialog in
 * onCreateDialog, which also asks the presenter to check SIM state. If the presenter calls
 * onHideOneKeyBtn, the one-key option is removed and the account option takes the primary style.
 * The close icon triggers the activity's back handling, while the back key finishes the host
 * activity outright.
 */
package com.platform.usercenter.account.presentation.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.heytap.nearx.uikit.widget.dialog.a;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.presentation.sms.MulCheckSimContract;
import com.platform.usercenter.account.presentation.sms.MulCheckSimPresenter;
import com.platform.usercenter.support.eventbus.ChooseLoginEvent;
import com.platform.usercenter.support.webview.StatisticsHelper;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.ultro.PublicContext;

/**
 * @Description: 首页选择登录方式dialog
 */
public class MulChooseLoginFragment extends androidx.fragment.app.DialogFragment implements MulCheckSimContract.View {
    public static final String TAG = "MulChooseLoginFragment";

    private View mContent;
    private MulCheckSimPresenter mPresenter;

    private TextView tvLoginMessage, tvOnekeyLogin, tvAccountLogin;

    private final String STRING_BOOLEAN_TRUE = "true";
    private final String STRING_BOOLEAN_FALSE = "false";

    @Override
    public void setPresenter(MulCheckSimContract.Presenter presenter) {
    }

    public static MulChooseLoginFragment newInstance() {
        Bundle args = new Bundle();
        MulChooseLoginFragment fragment = new MulChooseLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Does nothing unless the context is an AppCompatActivity. Any instance already added under
     * TAG is dismissed first, so repeated calls here do not stack dialogs.
     */
    public static void show(Context context) {
        if (!(context instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) context;
        androidx.fragment.app.DialogFragment preFragment = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (preFragment != null && preFragment.isAdded()) {
            preFragment.dismissAllowingStateLoss();
        }
        MulChooseLoginFragment mulChooseLoginFragment = MulChooseLoginFragment.newInstance();
        mulChooseLoginFragment.show(activity.getSupportFragmentManager(), TAG);
    }


    /**
     * Swallows the IllegalStateException that a fragment transaction throws after the manager has
     * saved state. A late call then only logs instead of crashing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Inflated here because getValidateCodeDialog, reached from onCreateDialog, looks up every
        // option view in mContent. With a null root, no parent layout params are applied.
        mContent = context.getLayoutInflater().inflate(R.layout.fragment_start_loading, null);
        // The presenter must exist before onCreateDialog, because initSimCardState calls it there.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new MulCheckSimPresenter(this);
    }

    private void initSimCardState() {
        // Passes the application context and a fixed "LOGIN" scene. Results come back through the
        // View callbacks below, such as onHideOneKeyBtn.
        mPresenter.checkSimCardState(BaseApp.mContext, "LOGIN");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return chooseDialog();
    }


    private Dialog chooseDialog() {
        return getValidateCodeDialog();
    }

    private a getValidateCodeDialog() {
        a.a_2 builder = new a.a_2(getActivity());
        tvLoginMessage = mContent.findViewById(R.id.tvLoginMessage);
        tvOnekeyLogin = mContent.findViewById(R.id.tvOnekeyLogin);
        tvAccountLogin = mContent.findViewById(R.id.tvAccountLogin);
        TextView tvSmsLogin = mContent.findViewById(R.id.tvSmsLogin);
        TextView tvGoogleLogin = mContent.findViewById(R.id.tvGoogleLogin);
        // The SMS option is hidden unconditionally in this dialog.
        tvSmsLogin.setVisibility(View.GONE);
        // The Google option stays visible only when sIsExp is true and simple mode is off. Either
        // condition alone hides it.
        if (!UCRuntimeEnvironment.sIsExp) {
            tvGoogleLogin.setVisibility(View.GONE);
        }

        if (PublicContext.isSimpleMode()) {
            tvGoogleLogin.setVisibility(View.GONE);
        }

        View ivClose = mContent.findViewById(R.id.ivClose);
        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The finishing check avoids sending back handling to an activity that is already
                // closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
            }
        }, ivClose);

        // Option buttons only post an event and do not dismiss the dialog, so subscribers decide
        // what happens next.
        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChooseLoginEvent(ChooseLoginEvent.TYPE.ONEKEY));
            }
        }, tvOnekeyLogin);

        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChooseLoginEvent(ChooseLoginEvent.TYPE.GREEN));
            }
        }, tvAccountLogin);

        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChooseLoginEvent(ChooseLoginEvent.TYPE.SMS));
            }
        }, tvSmsLogin);

        Views.setViewClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChooseLoginEvent(ChooseLoginEvent.TYPE.GOOGLE));
            }
        }, tvGoogleLogin);

        // Started after the views are bound, so a presenter callback can safely touch
        // tvLoginMessage, tvOnekeyLogin and tvAccountLogin.
        initSimCardState();
        a alertDialog = builder
                .setView(mContent)
                .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key-up, so the down event does not trigger it twice. Returning true
                // consumes the key, so the whole host activity finishes instead of just the dialog
                // closing. The isAdded check keeps getActivity from being null here.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && isAdded()) {
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Records a statistics event with a fixed tag and event id each time the dialog
                // becomes visible.
                new StatisticsHelper.StatBuilder()
                        .logTag("101")
                        .eventId("10106000709")
                        .statistics();
            }
        });
        return alertDialog;
    }

    @Override
    public Context getComponentContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void onShowOneKeyBtn(int simCardCount, int simType) {

    }

    @Override
    public void onHideOneKeyBtn() {
        // getString and getResources throw when the fragment is not attached, so a late callback
        // returns early.
        if (!isAdded()) {
            return;
        }
        tvLoginMessage.setText(getString(R.string.login_account_enjoy_more));
        tvLoginMessage.setGravity(Gravity.CENTER);
        // With the one-key option gone, the account button gets the filled background and white
        // text, and the message is centered above it.
        tvOnekeyLogin.setVisibility(View.GONE);
        tvAccountLogin.setBackgroundResource(R.drawable.shape_unbind_account_primary);
        tvAccountLogin.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showError(int errorMsg, String errorCode) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showLoading(boolean showTimeStamp, int titleResId) {
    }

    @Override
    public void hideLoading() {
    }
}
