/*
 * Manages a per-device list of frequent contacts that is stored in shared preferences and pushed
 * to the paired bracelet. Adding is capped at 10 entries. initData fills the list through
 * loadContacts. Adding and deleting contacts call saveContacts and then syncContactsToDevice, and
 * updateEmptyState toggles the empty layout after each change. Leaving with the back arrow pushes
 * the list without saving it. An add request passes network, Bluetooth and size checks, then the
 * contacts permission, then a picker whose result returns to onActivityResult under request code
 * 10000. onResume rechecks the permission banner and, after 300 ms, the Bluetooth pairing hint.
 */
package com.lanmenix.iot.bracelet.setting.smsremind;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.bracelet.databinding.ActivityContactPersonBinding;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ContactPersonAdapter;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ItemTouchHelperCallBack;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionInformUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ContactPersonActivity extends BaseBraceletActivity implements View.OnClickListener {

    /**
     * Inflated in initContentView. initViews and every later callback dereference it, so they rely
     * on initContentView having run first.
     */
    private ActivityContactPersonBinding binding;

    private RecyclerView recyclerView;
    private ContactPersonAdapter adapter;
    /**
     * Working list handed to the adapter through setContacts. Delete and add change it in place.
     * loadContacts replaces the instance made in initData with the parsed list, or with a new
     * empty list.
     */
    private List<ContactData> contactList;
    private ItemTouchHelper itemTouchHelper;

    /**
     * When false, the system ACTION_PICK screen returns one contact and readContactFromIntent
     * reads it. When true, ContactSelectActivity returns a parcelable list. Both use request code
     * 10000.
     */
    private boolean useInternalSelector = false;

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = ActivityContactPersonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        // No layout id is given here; the content view comes from the binding set in
        // initContentView.
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The quantity 1 selects which plural form is used, and 10 is the format argument. 10 is
        // the same cap that onClick and readContactFromIntent enforce.
        binding.maxAddContactsTip.setText(getResources().getQuantityString(R.plurals.max_add_contacts_tip, 1, 10));

        binding.titleView.setLeftClickListener(v -> onBackClick(v));
        binding.titleView.setCenterText(getString(R.string.frequent_contacts));

        // 设置编辑按钮
        binding.titleView.setRightString(getString(R.string.realme_common_timer_edit_str));
        // 设置完成按钮
        binding.titleView.setRightDrawable(getDrawable(com.lanmenix.iot.bracelet.R.drawable.band_ic_done));
        // The right text enters edit mode. The right image leaves it, then saves and pushes.
        // setEditMode shows only one of the two at a time.
        binding.titleView.setRightTvListener(this::onEditToggleClick);
        binding.titleView.setRightClickListener(this::onDoneClick);

        binding.subContactPersonBtn.setOnClickListener(this);

        adapter = new ContactPersonAdapter(this);
        recyclerView = binding.recyclerViewSort;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        binding.viewBluetoothPairingInstructions.setOnClickListener(this::onGuideClick);

        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        // The callback wraps the adapter, so swipe and drag gestures on rows are routed to it. The
        // adapter's drag listener hands back a holder, and startItemDrag starts the drag on it.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallBack(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setDragListener(this::startItemDrag);

        binding.rlPermissionTip.setOnClickListener(this::onPermissionClick);

        binding.tvAddContactHit.setText(getResources().getQuantityString
                (R.plurals.add_contacts_number_to_phone_tip, 1, 10));
    }

    /**
     * Pushes the current list to the device before closing, but does not write it to preferences.
     */
    private void onBackClick(View view) {
        syncContactsToDevice();
        finish();
    }

    private void onEditToggleClick(View view) {
        setEditMode(true);
    }

    /**
     * Order: leave edit mode, persist the list, then push it to the device.
     */
    private void onDoneClick(View view) {
        setEditMode(false);
        saveContacts();
        syncContactsToDevice();
    }

    private void onGuideClick(View view) {
        // Hands the current device to the routed pairing guide screen under KEY_DEVICE.
        ARouter.getInstance().build("/bracelet/VIEW_BT_GUILDE_SCREEN").withSerializable("KEY_DEVICE", device).navigation();
    }

    private void startItemDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    private void onPermissionClick(View view) {
        // Sends the user to system settings for the contact permissions. The result is ignored,
        // and onResume recomputes the banner when the user comes back.
        PermissionInformUtils.showGoSettingsDialog(this,
                Arrays.asList(PermissionConstant.getContactPermissions()), null, ContactPersonActivity::noOp);
    }

    @Override
    public void initData() {
        super.initData();
        contactList = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        loadContacts();

        // Must follow loadContacts, because it reads the size of the loaded list.
        updateEmptyState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePermissionTip();
        // The status query waits 300 ms on a timer and then runs on the main thread. The
        // subscription is bound to this activity through AutoDisposeUtils.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(this::onDelayedStart);
    }

    /**
     * The timer's tick value is unused.
     */
    private void onDelayedStart(Long __) throws Exception {
        refreshBluetoothStatus();
    }

    /**
     * Edit mode hides the add button, shows delete, and swaps the title's edit text for the done
     * image. The adapter receives the same flag.
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            binding.subContactPersonBtn.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.VISIBLE);
            binding.titleView.setRightImgVisiable(true);
            binding.titleView.setRightTvVisible(false);
        } else {
            binding.subContactPersonBtn.setVisibility(View.VISIBLE);
            binding.tvDelete.setVisibility(View.GONE);
            binding.titleView.setRightImgVisiable(false);
            binding.titleView.setRightTvVisible(true);
        }
        adapter.setEditMode(isEdit);
    }

    private void updateEmptyState() {
        // A null list counts as non-empty. In the empty branch, the edit label is set to "".
        // setEditMode(false) then makes that text visible, so nothing shows, and the done image is
        // hidden.
        if (contactList == null || contactList.size() != 0) {
            binding.noContactsTip.setVisibility(View.GONE);
            binding.tip.setVisibility(View.VISIBLE);
            binding.titleView.setRightString(getString(R.string.realme_common_timer_edit_str));
            binding.divideLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noContactsTip.setVisibility(View.VISIBLE);
            binding.tip.setVisibility(View.GONE);
            binding.titleView.setRightString("");
            binding.divideLayout.setVisibility(View.GONE);
            setEditMode(false);
        }
    }

    /**
     * Needs both a missing permission and the denial flag written by pickContact's onDenied.
     * Nothing in this class clears the flag, so once it is set, the banner follows the permission
     * alone.
     */
    private void updatePermissionTip() {
        // 若拒绝过权限申请且未授予权限，则展示去系统设置界面授予权限的布局
        if (!checkPermission(PermissionConstant.getContactPermissions())
                && SPUtils.get(this, "SP_KEY_PERMISSION_DENY_ADD_CONTACT", false)) {
            binding.rlPermissionTip.setVisibility(View.VISIBLE);
        } else {
            binding.rlPermissionTip.setVisibility(View.GONE);
        }
    }

    private void refreshBluetoothStatus() {
        // The status arrives through onResult as an Integer. The device manager may also report
        // onError, which only recolours the hint.
        BraceLetDeviceManagerProxy.getInstance(this).requestBtConnectStatus(device, new IResultCallback.IResultData<Integer, Object>() {
            @Override
            public void onError(Object errorMessage) {
                runOnUiThread(() -> binding.viewBluetoothPairingInstructions.setTextColor(ContextCompat.getColor(ContactPersonActivity.this, R.color.blue_text_color)));
            }

            @Override
            public void onResult(Integer btConStatus) {
                LogUtil.debug("btConStatus: " + btConStatus, LogPath.bugDir);
                // Only status 1 shows the red re-pair message; null or any other value shows the
                // pairing guide. onError resets only the colour and keeps the current text. The
                // status comes on the device manager's thread, so the views change on the UI thread.
                runOnUiThread(() -> {
                    if (btConStatus != null && btConStatus == 1) {
                        binding.viewBluetoothPairingInstructions.setText(com.lanmenix.iot.bracelet.R.string.bluetooth_calling_unvailable_and_repair);
                        binding.viewBluetoothPairingInstructions.setTextColor(ContextCompat.getColor(ContactPersonActivity.this, R.color.color_EC3E50));
                    } else {
                        binding.viewBluetoothPairingInstructions.setText(com.lanmenix.iot.bracelet.R.string.view_Bluetooth_Pairing_Instructions);
                        binding.viewBluetoothPairingInstructions.setTextColor(ContextCompat.getColor(ContactPersonActivity.this, R.color.blue_text_color));
                    }
                });
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();
        binding.tvDelete.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View view) {
        // An empty selection returns before any dialog is built.
        Set<ContactData> deletes = adapter.getSelectedContacts();
        if (deletes.isEmpty()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT_CENTER);
        commonDialog.setMessage(getString(com.lanmenix.iot.bracelet.R.string.band_is_delete_contacts));
        commonDialog.setMessageGravity(Gravity.CENTER);
        commonDialog.setYesButton(getString(R.string.realme_common_sure),
                () -> deleteSelectedContacts(deletes, commonDialog));

        commonDialog.setNoButton(getString(R.string.realme_common_cancel), commonDialog::dismiss);
        // The dialog is freshly created, so this check passes and the dialog is shown once per
        // click.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    private void deleteSelectedContacts(Set<ContactData> deletes, CommonDialog commonDialog) {
        // The count is formatted before the list and the selection are changed. After removal come
        // the adapter refresh, save, push and the empty-state update, which turns edit mode off
        // once the list is empty.
        String toastText = String.format(getString(R.string.already_delete_contacts_count), deletes.size());
        ToastUtil.showInAppContext(toastText);
        // Removes every list entry equal to a selected contact.
        contactList.removeAll(deletes);
        adapter.getSelectedContacts().clear();
        adapter.notifyDataSetChanged();

        saveContacts();
        syncContactsToDevice();
        updateEmptyState();
        commonDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: network, then Bluetooth, then size. Each failure shows a toast
        // and stops. With 9 contacts the picker opens; with 10 it does not.
        if (v.getId() == com.lanmenix.iot.bracelet.R.id.sub_contact_person_btn) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showInAppContext(getString(R.string.realme_common_device_del_net_tips));
                return;
            }
            if (!BluetoothUtil.isBluetoothEnabled()) {
                ToastUtil.showInAppContext(getString(R.string.phone_ble_close));
                return;
            }
            if (contactList != null && contactList.size() >= 10) {
                ToastUtil.showInAppContext(getResources().getQuantityString(R.plurals.max_add_contacts_tip,
                        1, 10));
                return;
            }
            pickContact();
        }
    }

    private void pickContact() {
        // Uses the base class's mPermissionHelper. A grant opens the chosen picker with request
        // code 10000. A denial records the flag that updatePermissionTip reads.
        mPermissionHelper.request(PermissionConstant.getContactPermissions(), new PermissionHelper.PermissionCallBack() {
            @Override
            public void onGranted() {
                if (useInternalSelector) {
                    startActivityForResult(new Intent(ContactPersonActivity.this, ContactSelectActivity.class), 10000);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10000);
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> allpassCustomPermissions) {
                SPUtils.put(ContactPersonActivity.this, "SP_KEY_PERMISSION_DENY_ADD_CONTACT", true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results are ignored. After either branch, the adapter, storage,
        // empty state and device are all refreshed. The toast reports the list's total size, not
        // the number added: with 3 contacts and a pick adding 2 numbers, it shows 5.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            if (!useInternalSelector) {
                readContactFromIntent(data, contactList);
            } else {
                // All or nothing. With 8 present and 3 returned, 11 > 10, so none are added and
                // the cap toast shows. The later steps still run, and the count toast shows 8.
                ArrayList<ContactData> contacts = data.getParcelableArrayListExtra(
                        getString(R.string.select_contacts));
                if (contacts != null) {
                    if (contactList.size() + contacts.size() > 10) {
                        ToastUtil.showInAppContext(getResources().getQuantityString(R.plurals.max_add_contacts_tip,
                                1, 10));
                    } else {
                        contactList.addAll(contacts);
                    }
                }
            }

            adapter.setContacts(contactList);

            saveContacts();
            updateEmptyState();
            syncContactsToDevice();
            String toastText = String.format(getString(R.string.already_add_contacts_count), contactList.size());
            ToastUtil.showInAppContext(toastText);
        }
    }

    /**
     * 同步联系人到手表端
     */
    private void syncContactsToDevice() {
        // Returns only for a null list. An empty list is still pushed.
        if (contactList == null) {
            return;
        }

        ContactDataConfig contactDataConfig = new ContactDataConfig();
        contactDataConfig.setContactData(contactList);
        // Goes through the application context and wraps the current device in a BleDevice. The
        // ack and the error are only logged.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).pushDeviceConfig2(new BleDevice(device)
                , contactDataConfig, new IPushCallback() {
                    @Override
                    public void onPushAck(Object ack) {
                        LogUtil.debug("下发联系人设置到手表 onSuccess ", LogPath.syncDir);
                    }

                    @Override
                    public void onPushError(Object error) {
                        LogUtil.debug("下发联系人设置到手表 onFail ", LogPath.syncDir);
                    }
                });
    }

    private void loadContacts() {
        // The key combines the user prefix, "LOCAL_CONTACT_PERSON_" and the device MAC, so each
        // user and device pair keeps its own list. A null prefix concatenates as "null".
        String jsonString = SPUtils.get(LibApp.getContext(), getUserKeyPrefix() + "LOCAL_CONTACT_PERSON_" + device.getMac(), "");
        // Migration: when the device key is empty, the older shared key is read, removed and
        // copied to the device key. If that is empty too, an empty string is stored, and the next
        // load repeats this path.
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = SPUtils.get(LibApp.getContext(), getUserKeyPrefix() + "LOCAL_CONTACT_PERSON", "");

            // 从旧的共有数据迁移至当前设备，同时清掉原数据
            SPUtils.removeKey(getUserKeyPrefix() + "LOCAL_CONTACT_PERSON", true);
            SPUtils.put(LibApp.getContext(), getUserKeyPrefix() + "LOCAL_CONTACT_PERSON_"+ device.getMac(), jsonString);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<ContactData>>() {
        }.getType();
        // Gson returns null for empty input, which lands in the else branch below. The adapter is
        // then not given a list.
        contactList = gson.fromJson(jsonString, type);
        if (contactList != null) {
            adapter.setContacts(contactList);
        } else {
            contactList = new ArrayList<>();
        }
    }

    private void saveContacts() {
        // Serialises the whole list to JSON under the same per-user, per-device key that
        // loadContacts reads.
        String jsonString = GsonUtil.toJson(contactList);
        SPUtils.put(LibApp.getContext(), getUserKeyPrefix() + "LOCAL_CONTACT_PERSON_" + device.getMac(), jsonString);
    }

    private String getUserKeyPrefix(){
        // Returns the user id's hashCode as a decimal string. It is null only if SPUtils returns
        // null.
        String uuid = SPUtils.get(this, "USER_ID", "");
        return uuid != null ? String.valueOf(uuid.hashCode()) : null ;
    }

    /**
     * 读取所选联系人的姓名及其全部号码
     */
    private void readContactFromIntent(Intent data, List<ContactData> contactDataList) {
        ContentResolver reContentResolverol = getContentResolver();
        // Queries the picked contact's URI. A null cursor adds nothing, and the caller still saves
        // and pushes.
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        if (cursor == null) {
            return;
        }
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // Each phone number of the picked contact becomes its own entry, up to the limit of 10.
        Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

        // Stops at 10 entries in total or when the numbers run out. With 8 stored and a contact
        // with 3 numbers, only the first 2 are added.
        while (contactDataList.size() < 10 && phones.moveToNext()) {
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // 姓名中包含号码时清空姓名字段
            if (!TextUtils.isEmpty(name) && name.contains(phoneNumber)) {
                name = "";
            }
            ContactData info = new ContactData(name, phoneNumber, System.currentTimeMillis());
            // Skips a number only when the list already holds an equal ContactData.
            if (!contactDataList.contains(info)) {
                contactDataList.add(info);
            }
        }
        phones.close();
    }

    /**
     * Passed as the settings dialog's callback.
     */
    private static void noOp() {
        // do nothing
    }
}
