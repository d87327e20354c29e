/*
 * Screen that shows the current day's health log as plain text, with a title bar whose left button
 * closes it. initData reads the whole file through readHealthLog and puts the text in the view in
 * the same call.
 */
package com.lanmenix.iot.bracelet.setting;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.widgets.TitleView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextActivity extends BaseActivity {
    @Override
    public void initData() {
        TextView textView = findViewById(R.id.text_textview);
        TitleView titleView = findViewById(R.id.text_view);
        titleView.setCenterText("测试专用");
        titleView.setLeftClickListener(this::onLeftClick);
        String log = TextActivity.readHealthLog();
        textView.setText(log);
    }

    private void onLeftClick(View v) {
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_text;
    }

    public static String readHealthLog() {
        // The file name is the current date in yyyyMMdd form in the default locale, followed by
        // .log, under the health log folder of LibApp.storagePath.
        final String pathFormat = "yyyyMMdd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pathFormat, Locale.getDefault());
        //创建日期对象
        Date date = new Date();
        final String curDate = dateFormat.format(date);//当前日期
        StringBuilder stringBuilder = new StringBuilder();
        String path = LibApp.storagePath + "/realmeLink/log/health/" + curDate + ".log";
        File file = new File(path);
        // 打开文件输入流
        try (InputStream inputStream = new FileInputStream(file)) {
            // 读取文件内容
            InputStreamReader dataIO = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(dataIO);
            String log = null;
            while ((log = bufferedReader.readLine()) != null){
                // Each line gets a trailing newline, so any non-empty result ends with "\n".
                stringBuilder.append(log).append("\n");
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
