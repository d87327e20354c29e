/*
 * Lists the signed-in user's passes in a refreshable two-column grid and lets the user type a code
 * to match it against products. The presenter is registered as a lifecycle observer in initData,
 * and the `presenter` field is assigned only through setPresenter. initListener shows the loading
 * overlay and asks the presenter for the first page. Results come back through showData,
 * appendData, setLoadState and the two showError overloads. A typed code goes through exitApp to
 * checkRealmeCode, and the outcome arrives via showError(String) or the openMatchedProduct(s)
 * callbacks. Leaving for a product page sets `mNeedRefresh`, and onStart uses that flag to reload
 * the list once on return.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmImageDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreRegionCommonConstants;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.contract.MyRPassContract;
import com.rm.store.user.model.entity.MyRPassEntity;
import com.rm.store.user.present.MyRPassPresent;
import com.rm.store.user.view.adapter.MyRPassAdapter;
import com.rm.store.user.view.widget.RPassHowUseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券页面：列表展示、输入码匹配商品，并在从商品页返回时重新加载列表。
 */
@RsPage(path = "my_rpass")
public class MyRPassActivity extends StoreBaseActivity
        implements MyRPassContract.View {
    /**
     * 业务
     */
    private MyRPassPresent presenter;
    /**
     * 适配器
     */
    private MyRPassAdapter adapter;
    /**
     * 列表数据
     */
    private List<MyRPassEntity> entities = new ArrayList<>();
    /**
     * 是否需要刷新
     */
    private boolean mNeedRefresh;
    /**
     * 刷新-根布局
     */
    private XRecyclerView recyclerView;
    /**
     * 数据加载-根布局
     */
    private LoadBaseView loadView;
    /**
     * 码输入框背景
     */
    private LinearLayout inputLayout;
    /**
     * 添加按钮
     */
    private TextView addButton;
    /**
     * 码输入框
     */
    private EditText codeInput;
    /**
     * 结果提示语
     */
    private TextView resultHint;
    /**
     * 清空
     */
    private ImageView clearButton;
    /**
     * 通知显示
     */
    private TextView noticeView;
    /**
     * 使用说明弹窗
     */
    private RPassHowUseDialog howUseDialog;
    /**
     * 二维码弹窗
     */
    private RmImageDialog qrDialog;

    /**
     * A null activity does nothing. A signed-out user is passed to the login helper instead of
     * opening this page.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        if (RmStoreUser.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, MyRPassActivity.class));
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_my_rpass);
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (MyRPassPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Forwards the push extras from the launching intent; either value is null when the intent
        // did not carry it.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));

        // The presenter is created here but stored through setPresenter, so every later call on
        // `presenter` depends on that assignment having happened first.
        getLifecycle().addObserver(new MyRPassPresent(this));
        // The adapter gets the same `entities` instance, so showData and appendData change that
        // list in place and then notify the adapter.
        adapter = new MyRPassAdapter(this, entities) {
            @Override
            public void onUseClick(View view, MyRPassEntity entity) {
                // Taps on an unselected use button are ignored. A selected one opens a product
                // list when the entity spans several products, or else one product page. Either
                // way `mNeedRefresh` makes onStart reload when the user returns.
                if (view.isSelected()) {
                    if (entity.isMultipleSpu) {
                        ProductListActivity.startByRealmeCode(MyRPassActivity.this, entity.realmeCode);
                    } else {
                        ProductDetailActivity.launch(MyRPassActivity.this, entity.matchProductId, "", entity.realmeCode, "rpass");
                    }

                    mNeedRefresh = true;
                }
            }

            @Override
            public void onShareClick(int position) {
                // Positions 0 to 2 each ask the presenter for a share intent with the same index
                // and skip a null result. Position 3 shows the QR dialog, position 4 opens the
                // store link, and any other position is ignored.
                switch (position) {
                    case 0:
                        Intent weIntent = presenter.createShareIntent(0);
                        if (weIntent != null) {
                            startActivity(weIntent);
                        }
                        break;
                    case 1:
                        Intent qqIntent = presenter.createShareIntent(1);
                        if (qqIntent != null) {
                            startActivity(qqIntent);
                        }
                        break;
                    case 2:
                        Intent sinaIntent = presenter.createShareIntent(2);
                        if (sinaIntent != null) {
                            startActivity(sinaIntent);
                        }
                        break;
                    /*
                     * 微信二维码
                     */
                    case 3:
                        // The dialog is built once and reused on later taps; onDestroy cancels it
                        // and sets it back to null.
                        if (qrDialog == null) {
                            qrDialog = new RmImageDialog(MyRPassActivity.this);
                            qrDialog.refreshView(getString(R.string.store_rpass_wx_qr_hint), R.drawable.store_we_chat_qr);
                            qrDialog.setOnCloseClickListener((view) -> {
                                onCloseClick(view);
                            });
                        }
                        qrDialog.show();

                        break;
                    case 4:
                        Intent appIntent = RmStoreActivityStartHelper.getInstance().buildViewIntent(MyRPassActivity.this, RmStoreRegionCommonConstants.getInstance().getStoreLinkUrl());
                        if (appIntent != null) {
                            startActivity(appIntent);
                        }
                        break;
                    default:
                        break;
                }
            }

            private void onCloseClick(View view) {
                qrDialog.cancel();
            }
        };
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.ll_how).setOnClickListener(this::onHowUseClick);

        // 初始化列表
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setAdapter(adapter);
        // Two spans per row. An item whose adapterType is TYPE_RECOMMEND takes one span and any
        // other item takes both. For example, a header followed by two recommend items gives the
        // header a full row and puts the two recommend items side by side on the next row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks items up by adapter position, so `entities` must stay index-aligned with
                // what the adapter shows.
                if (entities.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }

                return 2;
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        // Pull-to-refresh reloads from the first page (true); load-more appends the next page
        // (false).
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadList(true);
            }

            @Override
            public void onLoad() {
                presenter.loadList(false);
            }
        });
        loadView = findViewById(R.id.view_base);
        // Retry reruns initListener, which shows the loading overlay again and reloads the first
        // page.
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);

        /*
         * headLayout
         */
        inputLayout = findViewById(R.id.ll_input);
        codeInput = findViewById(R.id.et_rpass_code);
        addButton = findViewById(R.id.tv_add_button);
        resultHint = findViewById(R.id.tv_result_hint);
        clearButton = findViewById(R.id.iv_rpass_clear);
        noticeView = findViewById(R.id.tv_notice);

        // The add button submits the typed code; the clear button empties the field, and that
        // fires the watcher below.
        addButton.setOnClickListener(this::onMustUpdateCancel);
        clearButton.setOnClickListener(this::onMustUpdateConfirm);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input of only spaces counts as empty. Empty input hides
                // the result hint, resets the border to grey, hides the clear button and greys out
                // the add button. Non-empty input leaves any current hint as it is.
                String keyword = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    resultHint.setVisibility(View.GONE);
                    inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));
                }

                clearButton.setVisibility(!TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
                addButton.setTextColor(TextUtils.isEmpty(keyword) ? getResources().getColor(R.color.store_color_999999) : getResources().getColor(R.color.black));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action submits the code. Returning false lets the default editor
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    exitApp();
                }
                return false;
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHowUseClick(View view) {
        showAppStoreBack();
    }

    private void onRetryClick(View view) {
        initListener();
    }

    private void onMustUpdateCancel(View view) {
        exitApp();
    }

    private void onMustUpdateConfirm(View view) {
        codeInput.setText("");
    }

    /**
     * 如何使用弹窗
     */
    public void showAppStoreBack() {
        if (howUseDialog == null) {
            howUseDialog = new RPassHowUseDialog(this);
            howUseDialog.setOnConfirmClickListener(this::onAppStoreBackClick);
        }
        howUseDialog.show();
    }

    private void onAppStoreBackClick(View view) {
        howUseDialog.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so a later onStart without another product visit
        // does not reload again.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            showRPassEmpty();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the presenter once one has been set.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open dialogs are dismissed and dropped so they are not kept after the page is destroyed.
        if (howUseDialog != null) {
            howUseDialog.cancel();
            howUseDialog = null;
        }

        if (qrDialog != null) {
            qrDialog.cancel();
            qrDialog = null;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Needs `presenter` to be set already, since it requests the first page straight after
        // showing the overlay.
        showLoading();
        presenter.loadList(true);
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it has no items. A reload over existing data keeps the
        // items behind the loading overlay.
        if (entities == null || entities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }

        // 显示界面
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String errorMsg) {
        // A failed refresh with no data shows the full-screen error state, whose retry button
        // reruns initListener. A failed refresh with data keeps the list visible. A failed
        // load-more only stops the footer. The message is shown as a toast in all three cases.
        if (isRefresh) {
            if (entities == null || entities.size() == 0) {
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                // 显示界面
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }

        ToastUtils.show(errorMsg);
    }

    /**
     * 隐藏View
     */
    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);

        // Ends the refresh as successful and reports no further pages.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置加载状态
     *
     * @param isRefresh 是否刷新
     * @param hasMore   是否有更多
     */
    @Override
    public void setLoadState(boolean isRefresh, boolean hasMore) {
        // Passes `hasMore` to the refresh or load-more footer so paging can continue. Only a
        // refresh also swaps the overlay for the list.
        if (isRefresh) {
            recyclerView.stopRefresh(true, hasMore);
            // 显示界面
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, hasMore);
        }
    }

    /**
     * 获取体验商品数据
     *
     * @param list 数据
     */
    @Override
    public void showData(List<MyRPassEntity> list) {
        // The list is cleared and refilled in place because the adapter holds this same instance.
        // A null list leaves the grid empty.
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        adapter.notifyDataSetChanged();

        // The notice is shown only when there are more than two items and the second item has
        // adapterType 2. For example, three items with the second of type 2 show it, while exactly
        // two items hide it whatever their types.
        if (entities.size() > 2 && entities.get(1).adapterType == 2) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 追加列表数据
     */
    @Override
    public void appendData(List<MyRPassEntity> list) {
        // Adds the next page after existing items; a null page adds nothing but still notifies the
        // adapter.
        if (list != null) {
            entities.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载列表
     */
    @Override
    public void showRPassEmpty() {
        // Shows the loading overlay and reloads from the first page. onStart calls this when
        // `mNeedRefresh` was set.
        showLoading();
        presenter.loadList(true);
    }

    /**
     * 提交输入的兑换码
     */
    private void exitApp() {
        // An empty or blank code is ignored. Otherwise the keyboard is closed, the previous hint
        // and red border are cleared, the overlay is shown and the presenter checks the code. The
        // result comes back through showError(String) or one of the openMatchedProduct callbacks.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        hideKeyboard(codeInput);

        // 设置界面显示
        resultHint.setVisibility(View.GONE);
        inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));

        // 请求接口
        showLoading();
        presenter.checkRealmeCode(code);
    }

    /**
     * 关闭软件盘
     *
     * @param mEditText 编辑框
     */
    public void hideKeyboard(EditText mEditText) {
        // Closes the soft keyboard using the window token of the given field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void showError(String errorMsg) {
        // Dismisses the overlay started by exitApp and shows the message under the input, in the
        // failure style.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);

        showResultHint(errorMsg, false);
    }

    /**
     * 显示兑换结果数据
     *
     * @param resultMsg 提示语
     * @param isSuccess 是否成功
     */
    private void showResultHint(String resultMsg, boolean isSuccess) {
        // A null or empty message returns early, leaving the hint and border as exitApp reset
        // them.
        if (resultMsg == null || TextUtils.isEmpty(resultMsg)) {
            return;
        }

        // 显示提示语
        resultHint.setText(resultMsg);
        // Success shows black text with a grey border; failure shows red text with a red border.
        resultHint.setTextColor(isSuccess ? getResources().getColor(R.color.black) : getResources().getColor(R.color.store_color_fe122f));
        resultHint.setVisibility(View.VISIBLE);

        inputLayout.setBackground(isSuccess ? getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2) : getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_fe122f));
    }

    /**
     * 单品单一匹配时，跳转详情页面
     */
    @Override
    public void openMatchedProduct(String productId, String realmeCode) {
        // Dismisses the overlay started by exitApp before opening the matched product, and sets
        // the flag so the list reloads on return.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ProductDetailActivity.launch(MyRPassActivity.this, productId, "", realmeCode, "rpass");
        mNeedRefresh = true;
    }

    /**
     * 单品匹配多个
     */
    @Override
    public void openMatchedProducts(String realmeCode) {
        // Same flow as the single match, but opens a product list for the code instead of one
        // product page.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ProductListActivity.startByRealmeCode(MyRPassActivity.this, realmeCode);
        mNeedRefresh = true;
    }
}
