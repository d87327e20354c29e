/*
 * Shows the customer-service notice under the login screen: a TextView whose text names a brand
 * picked from injected flags and remote config, with a tinted trailing icon and, outside the exp
 * environment, a click that opens a VIEW intent. onViewCreated drives everything. It hides the
 * whole view when mIsOpen is set. Otherwise it chooses between one fixed string and normalProcess,
 * which may consult a remote package list parsed from JSON. The injected fields must be set before
 * onViewCreated runs, because it reads them directly.
 */
package com.platform.usercenter.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.nearx.uikit.utils.NearDrawableUtil;
import com.platform.usercenter.account.R;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.common.business.GlobalReqPackageManager;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.tools.algorithm.XORUtils;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public class AccountCustomerServiceFragment extends BaseInjectFragment {
    /**
     * Fragment result key, posted with an empty Bundle to the parent fragment manager each time
     * the notice is clicked.
     */
    public static final String SERVICE_CLICK = "SERVICE_CLICK";

    @Inject
    @Named("isOrange")
    boolean isOrange;
    @Inject
    @Named("isRed")
    boolean isRed;
    @Inject
    @Named("brandOrange")
    String brandOrange;
    @Inject
    @Named("brandRed")
    String brandRed;
    /**
     * When true, onViewCreated hides the root view and returns before mServiceTv is looked up, so
     * no other step of the fragment runs.
     */
    @Inject
    @Named("mIsOpen")
    boolean mIsOpen;
    /**
     * Only affects which text is chosen for simplified Chinese; the click handler and icon depend
     * on UCRuntimeEnvironment.sIsExp instead.
     */
    @Inject
    @Named("mIsExp")
    boolean mIsExp;

    /**
     * Stays null when mIsOpen hid the view; normalProcess may only run after it is assigned.
     */
    private TextView mServiceTv;

    /**
     * Remote config key whose value is expected to be a JSON array of package-name strings.
     */
    private static final String ORANGE_UI_PKG_LIST_KEY = "orangeUIPkgList";

    public AccountCustomerServiceFragment() {
        //Requires empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login_customer_service, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsOpen) {
            view.setVisibility(View.GONE);
            return;
        }

        mServiceTv = view.findViewById(R.id.account_login_heytap_describe_tv);
        mServiceTv.getCompoundDrawablesRelative();
        // Index 2 of the relative drawables is the end drawable. It is tinted and put back as the
        // right drawable with its intrinsic bounds, and the other three compound slots are
        // cleared.
        Drawable drawable = NearDrawableUtil.tintDrawable(mServiceTv.getCompoundDrawablesRelative()[2],
                ContextCompat.getColor(requireContext(), R.color.color_80000000));
        mServiceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Remote flag, true when the key is absent, that lets zh_CN users see the v3 text.
        boolean mIsEnTips = UcConfigManager.getInstance().getValue("heytap_to_zh-cn", true,Boolean.class);

        // In the exp environment the icon is removed and no click listener is set, so the text
        // does nothing when tapped.
        if (UCRuntimeEnvironment.sIsExp) {
            mServiceTv.setCompoundDrawables(null, null, null, null);
        } else {
            // Notifies the parent through SERVICE_CLICK first, then opens the URL built by
            // XORUtils.encrypt with a VIEW intent.
            mServiceTv.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = XORUtils.encrypt("", 8);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                Bundle bundle = new Bundle();
                getParentFragmentManager().setFragmentResult(SERVICE_CLICK, bundle);
                requireActivity().startActivity(intent);
            });
        }

        // zh_CN with the flag on and mIsExp false shows login_server_info_v3. zh_CN with the flag
        // off or with mIsExp true goes through normalProcess, as does every other locale.
        if (isZhch()) {
            if (!mIsEnTips||mIsExp) {
                normalProcess();
            } else {
                String text = getString(R.string.login_server_info_v3);
                mServiceTv.setText(text);
            }
        } else {
            normalProcess();
        }

    }

    /**
     * Brand precedence is orange, then red, then the decrypted default brand. Only the orange
     * branch can switch to account_login_server_info, and only when the requesting package is in
     * the remote list.
     */
    private void normalProcess() {
        String text;
        if (isOrange) {
            if (needShowOrangeUiStyle()) {
                text = getString(R.string.account_login_server_info, brandOrange);
            } else {
                text = getString(R.string.ac_ui_login_server_info, brandOrange);
            }
        } else if (isRed) {
            text = getString(R.string.ac_ui_login_server_info, brandRed);
        } else {
            String DEFAULT_BRAND = UCCommonXor8Provider.getNormalStrByDecryptXOR8("");
            text = getString(R.string.ac_ui_login_server_info, DEFAULT_BRAND);
        }
        mServiceTv.setText(text);
    }

    private boolean isZhch() {
        // Locale.equals compares language, country, script, variant and extensions, so only an
        // exact zh_CN matches; zh_TW or plain zh return false.
        boolean languageCountry = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
        return languageCountry;
    }

    /**
     * 是否使用新UI风格
     */
    private boolean needShowOrangeUiStyle() {
        // Returns false whenever the requesting package name is unknown or the list is null, so a
        // missing config falls back to ac_ui_login_server_info.
        boolean flag = false;
        String currentPkgName = GlobalReqPackageManager.getInstance().getPackageName();
        List<String> orangeUIPackageList = getOrangeUIPackageList();
        if (currentPkgName != null && orangeUIPackageList != null) {
            flag = orangeUIPackageList.contains(currentPkgName);
        }
        return flag;
    }


    /**
     * Returns an empty list when the config value is empty, or when parsing throws, because the
     * exception skips the assignment. Gson can still return null for a JSON null, which the caller
     * checks.
     */
    private List<String> getOrangeUIPackageList() {
        List<String> mRequestPackagList = new ArrayList<>();
        try {
            String orangeUIPackgList = UcConfigManager.getInstance().getValue(ORANGE_UI_PKG_LIST_KEY, "", String.class);
            if (!StringUtil.isEmpty(orangeUIPackgList)) {
                Gson gson = new Gson();
                mRequestPackagList = gson.fromJson(orangeUIPackgList, new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Parse errors are only logged; no package is then treated as orange-styled.
            UCLogUtil.e(e.getMessage());
        }
        return mRequestPackagList;
    }

}
