/*
 * Shows today's latest sport record on a home card, or a no-record message when there is none,
 * plus a start-sport button whose clicks go to an optional StartSportAction. refresh(false) asks
 * SportDataInteractionHelper for today's card data and fills the views straight from the
 * SportCardBean in the callback. refresh(true) instead posts message 1013 with a fixed one-item
 * SportHistory list through HandlerUtil, and onMessageCallBack renders the first entry of
 * historyList. historyList is the state the handler cases share: 1013 replaces it, 1014 and 1015
 * read it, and 1015 also removes one entry.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.R;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.sport.SportCardBean;
import com.lanmenix.iot.common.mvp.HandlerUtil;
import com.lanmenix.iot.common.mvp.OnHandlerCallBack;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportHistory;
import com.lanmenix.link.location.sport.SportHistoryHelper;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportView extends LinearLayout implements View.OnClickListener, OnHandlerCallBack {


    private TextView noRecordText;
    private ConstraintLayout constraintLayout;
    private ImageView sportIcon;
    private TextView sportNameText;
    private TextView timeText;
    private TextView timeText2;
    private TextView caloriesText;
    private TextView updateTimeText;
    private TextView startSportText;
    /**
     * Only the handler callback changes this list. The real-data path never fills it, so cases
     * 1014 and 1015 see only what an earlier 1013 message stored.
     */
    private List<SportHistory> historyList = new ArrayList<>();
    private HandlerUtil handlerUtil;

    /**
     * Passed to SportHistoryHelper when the icon is chosen in case 1013. It stays null if
     * setDevice was never called.
     */
    private BleDevice bleDevice;

    StartSportAction startSportAction;

    public SportView(Context context) {
        super(context);
        initViews(context);
    }

    public void setDevice(BleDevice device) {
        this.bleDevice = device;
    }

    protected void initViews(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.home_card_sport_layout, this);
        noRecordText = findViewById(R.id.noRecordTv);
        sportIcon = findViewById(R.id.iv_sport_type_img);
        timeText = findViewById(R.id.tv_sport_time);
        timeText2 = findViewById(R.id.tv_sport_time2);
        caloriesText = findViewById(R.id.tv_sport_colars);
        startSportText = findViewById(R.id.tvStartSport);
        sportNameText = findViewById(R.id.tv_sport_type_name);
        updateTimeText = findViewById(R.id.spTimeTv);
        constraintLayout = findViewById(R.id.constraint);
        // The handler delivers posted messages back to onMessageCallBack on this view.
        handlerUtil = new HandlerUtil<>(this);
        startSportText.setClickable(true);
        startSportText.setOnClickListener(this);
        updateTimeText.setText(DateUtil.formatDateMedium(new Date()));

    }

    public void refresh(boolean isFakeData) {
        loadData(isFakeData);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isFakeData) {
        if (!isFakeData) {
            SportDataInteractionHelper.getInstance().fetchTodayTrainDetailList(new BaseCallback() {

                // Errors are ignored, so the card keeps whatever it showed before the fetch.
                @Override
                public void onError2(AGException exception) {
                }

                @Override
                public void onSuccess2(Object o) {
                    bindSportCard((SportCardBean) o);
                }

                public void bindSportCard(SportCardBean sportCardBean) {
                    // A null bean switches to the no-record message and stamps the update text
                    // with the current date.
                    if (sportCardBean != null) {
                        noRecordText.setVisibility(GONE);
                        constraintLayout.setVisibility(VISIBLE);
                        sportNameText.setText(SportType.getTypeNameByKey(sportCardBean.getType()));
                        int totalCalori = sportCardBean.getTotalCalories();
                        // formatDuration gets the total seconds as a string, together with the
                        // localized minute unit.
                        Spannable spStr = SportHistoryHelper.formatDuration("" + sportCardBean.getTotalSeconds(), getContext().getString(R.string.realme_common_unit_minute));
                        timeText.setText(spStr);
                        timeText2.setText(spStr);
                        // Both duration views hold the same text, and the calorie count picks
                        // which one shows. For example, 1200 kcal shows timeText2 and hides
                        // timeText, while 999 kcal keeps timeText.
                        if (totalCalori > 999) {
                            timeText2.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.GONE);
                        } else {
                            timeText.setVisibility(View.VISIBLE);
                            timeText2.setVisibility(View.GONE);
                        }

                        // Calories are formatted through SportHistoryHelper into a span with the
                        // calorie string resource, black color and size 30.
                        SpannableStringBuilder spCalStr = SportHistoryHelper.formatValueSpan(getResources(),
                                "" + totalCalori, "", getResources().getColor(R.color.black), R.string.realme_common_cal_str, 30);
                        caloriesText.setText(spCalStr);
                        SportType sportType = SportType.getTypeByKey(sportCardBean.getType());
                        int res = sportType.getDrawHistory();
                        sportIcon.setImageResource(res);
                        String dateStr = sportCardBean.getDatetime();
                        // The bean's datetime must match this pattern. On a ParseException the
                        // update text keeps its earlier value.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = sdf.parse(dateStr);
                            updateTimeText.setText(DateUtil.formatDateMedium(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        constraintLayout.setVisibility(GONE);
                        noRecordText.setVisibility(VISIBLE);
                        updateTimeText.setText(DateUtil.formatDateMedium(new Date()));
                    }
                }
            });
        } else {
            // In fake mode the start button stops taking clicks before the fake record is posted.
            startSportText.setClickable(false);
            Message message = Message.obtain();
            message.what = 1013;
            message.obj = getFakeData();
            // A delay of -1 makes postMessage send the message at once instead of delaying it.
            postMessage(message, -1L);
        }


    }


    /**
     * Any pending message with the same what is removed first, so at most one message of each kind
     * is queued. A delay of -1 sends at once; any other value goes to sendMessageDelayed.
     */
    protected void postMessage(Message message, long delay) {
        handlerUtil.removeMessages(message.what);
        if (delay != -1) {
            handlerUtil.sendMessageDelayed(message, delay);
        } else {
            handlerUtil.sendMessage(message);
        }
    }

    @Override
    public void onMessageCallBack(Message msg) {
        switch (msg.what) {
            // update the card from the history list
            case 1013:
                // A null obj leaves the current list in place, so the card is redrawn from the
                // data stored earlier.
                if (msg.obj != null) {
                    historyList.clear();
                    // The cast is unchecked: obj must be a List of SportHistory, as getFakeData
                    // supplies.
                    historyList.addAll((List<SportHistory>) msg.obj);
                }
                if (!historyList.isEmpty()) {
                    noRecordText.setVisibility(GONE);
                    constraintLayout.setVisibility(VISIBLE);
                    // Only the first entry is shown. The calorie threshold and the date pattern
                    // work as in the real-data path, but the name and icon come from
                    // SportHistoryHelper using the history record and bleDevice.
                    SportHistory sportHistory = historyList.get(0);
                    int sportName = SportHistoryHelper.getSportNameRes(sportHistory);
                    sportNameText.setText(sportName);
                    SportHistoryListDomain domain = sportHistory.getDetailDomain();
                    int calories = domain.getNumCalories();
                    Spannable spStr = SportHistoryHelper.formatDuration("" + domain.getTotalSeconds(), getContext().getString(R.string.realme_common_unit_minute));
                    timeText.setText(spStr);
                    timeText2.setText(spStr);
                    if (calories > 999) {
                        timeText2.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.GONE);
                    } else {
                        timeText.setVisibility(View.VISIBLE);
                        timeText2.setVisibility(View.GONE);
                    }

                    SpannableStringBuilder spCalStr = SportHistoryHelper.formatValueSpan(getResources(),
                            "" + calories, "", getResources().getColor(R.color.black), R.string.realme_common_cal_str, 30);
                    caloriesText.setText(spCalStr);
                    int res = SportHistoryHelper.getDrawHistoryRes(getContext(), sportHistory, this.bleDevice);
                    sportIcon.setImageResource(res);
                    String dateStr = domain.getDatetime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = sdf.parse(dateStr);
                        updateTimeText.setText(DateUtil.formatDateMedium(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    constraintLayout.setVisibility(GONE);
                    noRecordText.setVisibility(VISIBLE);
                    updateTimeText.setText(DateUtil.formatDateMedium(new Date()));
                }

                break;
            // refresh visibility from the current list
            case 1014:
                if (!historyList.isEmpty()) {
                    constraintLayout.setVisibility(VISIBLE);
                    noRecordText.setVisibility(GONE);
                } else {
                    constraintLayout.setVisibility(GONE);
                    noRecordText.setVisibility(VISIBLE);
                }
                break;
            // clear the card
            case 1016:
                constraintLayout.setVisibility(GONE);
                noRecordText.setVisibility(VISIBLE);
                break;
            // remove the entry at arg1
            case 1015:
                // Visibility is decided before the removal. With more than one entry, something
                // remains afterwards; with one or none, the card switches to no-record. arg1 must
                // be a valid index, or remove throws.
                if (historyList.size() > 1) {
                    noRecordText.setVisibility(GONE);
                } else {
                    constraintLayout.setVisibility(GONE);
                    noRecordText.setVisibility(VISIBLE);
                }
                historyList.remove(msg.arg1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled, and nothing happens when no action is set.
        if (v == startSportText) {
            if (startSportAction!=null){
                startSportAction.onStartSport();
            }
        }
    }

    public void setStartSportAction(StartSportAction startSportAction) {
        this.startSportAction = startSportAction;
    }

    public interface StartSportAction{
        void onStartSport();
    }

    /**
     * Parses one fixed JSON record with fastjson into a SportHistory and returns it in a new
     * single-item list. The local list shadows the field and leaves it untouched.
     */
    private List<SportHistory> getFakeData() {
        SportHistory sportHistory = JSONObject.parseObject("{\"dateOfYearMon\":\"2021/8\", \"dateOfMonDay\":null, \"dateOfWeek\":null, \"sportType\":0, \"totalTime\":0, \"totalCount\":0, \"totalCalori\":0, \"dataId\":null, \"sid\":\"732a90fb7c16714dab3591bff3a53a084430353631303336433537367ffffe828a42ab6f\", \n" +
                "\"detailDomain\":{\"userId\":\"100000001\", \"dataId\":null, \"sid\":\"732a90fb7c16714dab3591bff3a53a084430353631303336433537367ffffe828a42ab6f\", \"dayOfWeek\":null, \"datetime\":\"2022-08-28 11:11:11\", \"type\":0, \"totalSeconds\":1524, \"numCalories\":180, \"distance\":0, \"startTime\":\"2022-08-28 11:11:11\", \"endTime\":\"2022-08-03 12:12:12\", \"maxHrValue\":0, \"sourceMac\":\"00:00:5E:00:53:01\", \"deviceSID\":null, \"sourceType\":1, \"avgHrValue\":0, \"isLocus\":1, \"steps\":0, \"avgPace\":null, \"avgSpeed\":0.0, \"isUpload\":1}, \"bigSize\":0, \"smallSize\":0, \"showData\":null, \"sportTypeRes\":0}", SportHistory.class);
        List<SportHistory> historyList = new ArrayList<>();
        historyList.add(sportHistory);
        return historyList;
    }
}
