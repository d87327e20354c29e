/*
 * Shows the language names from Util.getLanguageNames in a list and marks the one whose position
 * is stored under LIB_LANGUAGE_INDEX. A tap on another row stores its position and posts event 301
 * on the event bus. initViews finds the list and wires the click handler; initData builds the
 * adapter and restores the saved position that the handler compares against.
 */
package com.lanmenix.link.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.language.LanguageAdapter;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.util.Util;

import java.util.List;

public class LanguageActivity extends BaseActivity {

    private List<String> languages;

    private String selectedLanguage;

    private int selectedIndex;

    private LanguageAdapter languageAdapter;

    private Activity activity;

    private String initialLanguage;

    ListView listView;

    @Override
    public void initViews() {
        listView = findViewById(R.id.listView);
        initListener();
    }

    @Override
    public void initData() {
        activity = this;
        isRecreate = false;
        languages = Util.getLanguageNames(this);
        setTitle(R.string.link_sys_lanuage);
        // Subclasses the shared adapter only to restyle rows: the first child is forced to 60dp
        // high, and itemLayout gets 20dp padding at start and end with no vertical padding.
        languageAdapter = new LanguageAdapter(activity, languages) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof ViewGroup) {
                    ViewGroup layout = (ViewGroup) view;
                    View itemLayout = layout.getChildAt(0);
                    ViewGroup.LayoutParams layoutParam = itemLayout.getLayoutParams();
                    layoutParam.height = (int) getResources().getDimension(R.dimen.size60dp);
                    itemLayout.setLayoutParams(layoutParam);
                }
                view.findViewById(R.id.itemLayout).setPadding((int) getResources().getDimension(R.dimen.size20dp),
                        0, (int) getResources().getDimension(R.dimen.size20dp), 0);

                return view;
            }
        };
        listView.setAdapter(languageAdapter);
        // Defaults to the first language when nothing is stored. The value is used directly as a
        // list position, so it has to be below the size of languages.
        selectedIndex = SPUtils.get("LIB_LANGUAGE_INDEX", 0);
        selectedLanguage = languages.get(selectedIndex);
        initialLanguage = selectedLanguage;
        languageAdapter.setSelectedLanguage(selectedLanguage);
    }

    public void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onLanguageSelected(parent, view, position, id);
        });
    }

    private void onLanguageSelected(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the row already chosen stores nothing and posts no event.
        if (selectedIndex == position) {
            return;
        }
        languageAdapter.setSelectedLanguage(languages.get(position));
        selectedLanguage = languages.get(position);
        // The position, not the name, is persisted, so it stays tied to the order in which
        // Util.getLanguageNames returns the names. selectedIndex is updated last, so later taps
        // compare against the new choice.
        SPUtils.put("LIB_LANGUAGE_INDEX", position);
        EventBusHelper.post(301);
        selectedIndex = position;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_language;
    }
}
