package com.rm.store.user.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

/**
 * After-sale choice of an order: return, exchange or both; once a request is filed it shows which
 * one was applied for instead.
 */
public class ReturnOrExchangeDialog extends CommonBaseDialog {

    private TextView returnButton;
    private TextView exchangeButton;
    private TextView appliedText;
    private OnClickBtnListener onClickBtnListener;

    public ReturnOrExchangeDialog(Context context) {
        super(context);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_return_or_exchange, null);
        returnButton = view.findViewById(R.id.tv_return);
        exchangeButton = view.findViewById(R.id.tv_exchange);
        appliedText = view.findViewById(R.id.tv_applied);
        returnButton.setOnClickListener(v -> {
            dismiss();
            if (onClickBtnListener != null) {
                onClickBtnListener.onReturnClick();
            }
        });
        exchangeButton.setOnClickListener(v -> {
            dismiss();
            if (onClickBtnListener != null) {
                onClickBtnListener.onExchangeClick();
            }
        });
        return view;
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    /**
     * applied: a request of type (1 return, 2 exchange) is already filed. Otherwise type says what
     * is offered: 0 both, 1 return, 2 exchange.
     */
    public void show(boolean applied, int type) {
        appliedText.setVisibility(applied ? View.VISIBLE : View.GONE);
        appliedText.setText(type == 2 ? R.string.store_exchange : R.string.store_return);
        returnButton.setVisibility(!applied && type != 2 ? View.VISIBLE : View.GONE);
        exchangeButton.setVisibility(!applied && type != 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public void updateState(boolean applied, int type) {
        show(applied, type);
    }

    /** Callers implement either the onReturn/onExchange pair or the onReturnClick/onExchangeClick pair. */
    public interface OnClickBtnListener {
        default void onReturn() {
        }

        default void onExchange() {
        }

        default void onReturnClick() {
            onReturn();
        }

        default void onExchangeClick() {
            onExchange();
        }
    }
}
