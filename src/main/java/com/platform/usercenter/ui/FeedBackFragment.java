/*
 * Shows the feedback preference screen and ties its switch to the user's privacy authorization
 * status on the server. Dagger injection in onAttach supplies the ViewModel factory and region
 * flags, onCreate gets an activity-scoped SettingUserInfoViewModel, and the layout comes from
 * preference XML. In onActivityCreated the user profile is fetched through an ARouter provider; a
 * successful JSON result is parsed and passed to initFeedback. initFeedback either removes the
 * feedback category (Europe or open builds) or sets up the switch and a summary with a clickable
 * privacy-term link. Toggling the switch sends the new status to the server, and the switch is set
 * only from the result.
 */
package com.platform.usercenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.internal.widget.NearClickableSpan;
import com.heytap.nearx.uikit.widget.preference.NearPreference;
import com.heytap.nearx.uikit.widget.preference.NearSpannablePreference;
import com.heytap.nearx.uikit.widget.preference.NearSwitchPreference;
import com.dormefen.usercenter.account.userinfo.api.IUserInfoProvider;
import com.platform.usercenter.UserInfoInject;
import com.platform.usercenter.ac.storage.table.UserProfileInfo;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.utils.Preconditions;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 问题反馈
 *
 */
public class FeedBackFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * The three preference keys below are looked up in the preference tree loaded from
     * preference_feed_back_fragment.
     */
    private static final String TAG = "FeedBackFragment";
    private static final String FEEDBACK = "key_preference_feedback";
    private static final String FEEDBACK_DESC = "key_preference_feedback_desc";
    private static final String FEEDBACK_CATEGORY = "key_preference_feedback_category";

    /**
     * Used in onCreate, so it has to be injected first, which is why injection runs in onAttach.
     */
    @Inject
    ViewModelProvider.Factory mFactory;

    @Inject
    @Named
    boolean mIsExp;

    @Inject
    @Named
    boolean mIsEurope;
    @Inject
    @Named
    boolean mIsOpen;

    /**
     * Assigned only in initFeedback, which also registers the change listener, so
     * onPreferenceChange never runs before this field is set.
     */
    private NearSwitchPreference mPreferenceFeedback;
    private SettingUserInfoViewModel mSettingUserInfoViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection happens before super.onAttach so every injected field is in place before any
        // later lifecycle callback reads it.
        UserInfoInject.getInstance().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to the activity lets other fragments of the same activity share
        // this instance.
        mSettingUserInfoViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SettingUserInfoViewModel.class);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_feed_back_fragment, rootKey);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In exp builds the activity's text_foot view is hidden when it exists.
        if (mIsExp) {
            TextView headBar = requireActivity().findViewById(R.id.text_foot);
            if (headBar != null) {
                headBar.setVisibility(View.GONE);
            }
        }
        NearPreference nearPreference = new NearPreference(requireActivity());
        nearPreference.setSelectable(false);
        nearPreference.setLayoutResource(R.layout.ac_address_pager_footer_preference);
        nearPreference.setOrder(101);

        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The route may resolve to null or to another type; the instanceof check means the profile
        // is then never observed and the switch is never set up.
        Object o = ARouter.getInstance().build("/user_info/user_info/provider").navigation();
        if (o instanceof IUserInfoProvider) {
            ((IUserInfoProvider) o).getUserProfile().observe(getViewLifecycleOwner(), result -> {
                // A success goes on to parsing; an error shows a toast only when it carries a
                // non-empty message, and other statuses are ignored.
                if (Resource.isSuccessed(result.status)) {
                    getUserProfileSuccess(result);
                } else if (Resource.isError(result.status)) {
                    if (!TextUtils.isEmpty(result.message)) {
                        CustomToast.showToast(requireActivity(), result.message);
                    }
                }
            });
        }
    }

    private void getUserProfileSuccess(Resource<String> result) {
        // Empty data is ignored, and a JSON parse failure is only logged, so the switch keeps its
        // XML default.
        if (!TextUtils.isEmpty(result.data)) {
            try {
                initFeedback(JsonUtil.stringToClass(result.data, UserProfileInfo.class));
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }
    }


    private void initFeedback(UserProfileInfo userProfileInfo) {
        // For Europe or open builds the whole category is removed and the method returns, so
        // mPreferenceFeedback stays unset and the listener is never attached.
        if (mIsEurope || mIsOpen) {
            Preference categoryPreference = this.findPreference(FEEDBACK_CATEGORY);
            if (null != categoryPreference) {
                getPreferenceScreen().removePreference(categoryPreference);
            }
            return;
        }
        mPreferenceFeedback = Preconditions.checkNotNull(this.findPreference(FEEDBACK));
        // Only a status of exactly 1 checks the switch; any other value leaves it unchecked.
        mPreferenceFeedback.setChecked(userProfileInfo.getPrivacyAuthorizationStatus() == 1);
        mPreferenceFeedback.setOnPreferenceChangeListener(this);


        String privacyTerm = getResources().getString(R.string.ac_ui_uc_privacy_term1);
        String summary = getResources().getString(R.string.ac_ui_uc_feedback_desc, privacyTerm);

        // The span covers the privacy term where it appears inside the formatted summary; for
        // example, if the term is 8 characters long and starts at index 10, the span covers
        // indices 10 to 17.
        int start = summary.indexOf(privacyTerm);
        int length = privacyTerm.length();

        final SpannableString spannableString = new SpannableString(summary);

        NearClickableSpan clickableSpan = new NearClickableSpan(requireActivity()) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // After the default link styling is applied, the text color is replaced with
                // list_item_text_selector.
                ds.setColor(ContextCompat.getColor(requireContext(), R.color.list_item_text_selector));
            }
        };
        clickableSpan.setStatusBarClickListener(() -> {
            // The intent action is stored encoded and decoded at runtime by UCCommonXor8Provider
            // before it is passed to the route.
            String action = UCCommonXor8Provider.getNormalStrByDecryptXOR8("gxxg&af|mf|&ik|agf&eglmWkgf|iafmzWxza~ikqWxgdakqW|mze");
            ARouter.getInstance().build("/account_support/account_mode_menu")
                    .withAction(action)
                    .navigation(requireActivity());
            requireActivity().overridePendingTransition(R.anim.nx_push_up_enter_activitydialog, R.anim.heytap_zoom_fade_exit);

        });

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the term out of the
        // clickable range.
        spannableString.setSpan(clickableSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        NearSpannablePreference preferenceSpannableFeedbackDesc = Preconditions.checkNotNull(this.findPreference(FEEDBACK_DESC));
        preferenceSpannableFeedbackDesc.setSummary(spannableString);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, final Object newValue) {
        // The switch value maps to the server status: true sends 1 and false sends 0.
        final int privacyStatus = ((Boolean) newValue) ? 1 : 0;
        // Each toggle starts a new server update and observes its LiveData for the lifetime of the
        // view.
        mSettingUserInfoViewModel.updatePrivacyAuthorizationStatusFromServer(privacyStatus).observe(getViewLifecycleOwner(), state -> {
            if (Resource.isSuccessed(state.status)) {
                mPreferenceFeedback.setChecked(privacyStatus != 0);
            } else if (Resource.isError(state.status)) {
                // On error the switch is set to the opposite of the requested state, which puts
                // back the state from before the toggle.
                mPreferenceFeedback.setChecked(!(privacyStatus != 0));
            }
        });
        // Returning false stops the preference from applying the toggle itself; the checked state
        // changes only through the observer above.
        return false;
    }

}
