/*
 * Lists every phone number of every device contact as its own checkable row. The user ticks rows
 * in the main list or in a search dialog anchored at the top, and the ticked contacts are returned
 * as a parcelable list with RESULT_OK. initEvents loads all contacts into datas and gives them to
 * the select adapter. The list and search callbacks both add to or remove from the shared indexs
 * list, which the title confirm and the dialog's exit button both return. A letter index scrolls
 * the list to the first contact whose name starts with that letter.
 */
package com.lanmenix.iot.bracelet.setting.smsremind;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.bracelet.databinding.ActivityContactSelectBinding;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ContactIndexView;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ContactSearchAdapt;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ContactSelectAdapt;
import com.lanmenix.iot.bracelet.setting.smsremind.view.FirstCharUtil;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ContactSelectActivity extends BaseBraceletActivity {
    private ContactIndexView indexView;
    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private ContactSelectAdapt selectAdapter;
    private ContactSearchAdapt searchAdapter;

    /**
     * One entry per phone number, in provider order. Positions from the select adapter index into
     * it.
     */
    private List<ContactData> datas = new ArrayList<>();

    /**
     * Ticked contacts without duplicates. Both row callbacks share it, and both exits return it.
     */
    private List<ContactData> indexs = new ArrayList<>();
    /**
     * Current search matches, rebuilt on each text change. Positions from the search adapter index
     * into it.
     */
    private List<ContactData> resultList = new ArrayList<>();

    private ActivityContactSelectBinding binding;

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = ActivityContactSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.titleView.setLeftClickListener(v -> onBackClick(v));
        binding.titleView.setCenterText("选择联系人");

        // 设置完成按钮
        binding.titleView.setRightString("完成");
        binding.titleView.setRightTvListener(v -> onConfirmClick(v));

        recyclerView = binding.contactSelectLayout;
        selectAdapter = new ContactSelectAdapt(this);
        searchAdapter = new ContactSearchAdapt(this);
        recyclerView.setAdapter(selectAdapter);
        // A single-column grid, so one row per line. scrollToPosition reads its visible range.
        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setReverseLayout(false);//设置反转
        recyclerView.setLayoutManager(layoutManager);

        indexView = binding.contactSelectIndexView;

        binding.contactSelectEdit.setOnClickListener(v -> onSearchClick(v));
    }


    private void onBackClick(View view) {
        finish();
    }



    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        // The cast holds because the field is created as an ArrayList. With nothing ticked, an
        // empty list is still returned with RESULT_OK.
        intent.putParcelableArrayListExtra("选择联系人", (ArrayList<? extends Parcelable>) indexs);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    private void onSearchClick(View view) {
        showSearchDialog();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Loads the contacts before handing datas to the adapter. The queries run on the thread
        // that calls initEvents.
        loadContacts();
        selectAdapter.setItems(datas);
        selectAdapter.setItemClickListener(this::onItemChecked);
        indexView.setOnShowLetter(this::scrollToLetter);
    }

    private void onItemChecked(CheckBox itemView, Integer position, boolean isItemClick) {
        // isItemClick 为 false 时，手动取反 CheckBox 状态并以取反后的结果为准
        boolean isChecked = itemView.isChecked();
        if (!isItemClick) {
            itemView.setChecked(!isChecked);
            isChecked = !isChecked;
        }

        // The resulting state decides membership. Ticked adds the contact if absent, and unticked
        // removes it, so ticking twice leaves one copy.
        ContactData contactData = datas.get(position);
        if (isChecked) {
            if (!indexs.contains(contactData)) {
                indexs.add(contactData);
            }
        } else {
            indexs.remove(contactData);
        }
    }

    // 滑动到指定位置
    private void scrollToLetter(String letter) {
        // Linear scan in which the first match wins. substring(0, 1) needs a non-empty name; an
        // empty name throws StringIndexOutOfBoundsException.
        for (int i = 0; i < datas.size(); i++) {
            if (FirstCharUtil.getFirstLetter(datas.get(i).getName().substring(0, 1)).equals(letter)) {
                scrollToPosition(i);
                break;
            }
        }
    }

    private void loadContacts() {
        ContentResolver cr = getContentResolver();
        // Each contact's numbers come from a second query, with the id concatenated into the
        // selection. Every number becomes a row with the same name. Only ids above 0 are queried.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if (Integer.parseInt(id) > 0) {
                // Query the phone numbers of this contact
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);

                while (phones.moveToNext()) {
                    String phoneN = phones.getString(phones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    datas.add(new ContactData(name, phoneN, System.currentTimeMillis()));
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        // Failures while closing the outer cursor are only logged.
        try {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.debug("loadContacts exception: " + e.getMessage(), LogPath.settingDir);
        }
    }

    private void showSearchDialog() {
        // Opening search keeps every earlier tick, so exiting from the dialog returns picks made
        // in the list and in search.
        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(this, R.style.lib_dialog);
        dialog.setContentView(com.lanmenix.iot.bracelet.R.layout.dialog_contact_search);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog window's own attributes, with gravity set to TOP, are applied back so it sits
        // at the top.
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(lp);
        if (!dialog.isShowing()) {
            dialog.show();


        }


        EditText searchEdit = (EditText) dialog.findViewById(com.lanmenix.iot.bracelet.R.id.contact_select_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                // Each change rebuilds the matches. Blank trimmed text gives an empty list;
                // otherwise names match by case-sensitive substring, so "An" matches "Anna" but
                // not "anna".
                resultList.clear();
                String searchText = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getName().contains(searchText)) {
                            resultList.add(datas.get(i));
                        }
                    }
                }
                searchAdapter.setItems(resultList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        // Returns the same selection as the title confirm, cancelling the dialog before finishing.
        dialog.findViewById(com.lanmenix.iot.bracelet.R.id.contact_select_exit).setOnClickListener(v -> confirmAndExit(dialog, v));
        RecyclerView searchRecyclerView = (RecyclerView) dialog.findViewById(com.lanmenix.iot.bracelet.R.id.dialog_search_view);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setItemClickListener(this::onSearchItemChecked);
    }

    private void confirmAndExit(WrapWinowHeightDialog dialog, View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("选择联系人", (ArrayList<? extends Parcelable>) indexs);
        setResult(Activity.RESULT_OK, intent);
        dialog.cancel();
        finish();
    }

    private void onSearchItemChecked(CheckBox itemView, Integer position, boolean isItemClick) {
        // isItemClick 为 false 时，手动取反 CheckBox 状态并以取反后的结果为准
        boolean isChecked = itemView.isChecked();
        if (!isItemClick) {
            itemView.setChecked(!isChecked);
            isChecked = !isChecked;
        }

        // Positions here refer to the filtered resultList, not to datas, so the tick lands on the
        // contact the user saw.
        ContactData contactData = resultList.get(position);
        if (isChecked) {
            if (!indexs.contains(contactData)) {
                indexs.add(contactData);
            }
        } else {
            indexs.remove(contactData);
        }
    }

    /**
     * At or above the first visible row, or below the last one, scrollToPosition brings the row
     * into view. A visible row is aligned to the top by scrolling by its child's top offset. For
     * example, with first 5, last 12 and n 8, child 3's top is used.
     */
    public void scrollToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }
}
