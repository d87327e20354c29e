/*
 * Presenter for the address list. It loads addresses through AddressDataSource, sets a default
 * address, deletes an address, picks which address to show as selected, and reloads the list when
 * a child screen reports a change. Each request reports to the view through callbacks that
 * re-check view for null before use.
 */
package com.rm.store.user.present;

import android.app.Activity;
import android.content.Intent;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.AddressContract;
import com.rm.store.user.model.data.AddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressPresent extends AddressContract.Present {

    public AddressPresent(AddressContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new AddressDataSource();
    }

    /**
     * No loading indicator is shown here. onSuccess hides it after a non-empty list, and an empty
     * or unparsed result goes through onEmpty.
     */
    @Override
    public void loadAddressList() {
        if (view == null) {
            return;
        }
        dataSource.loadAddressList(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                List<AddressEntity> list = null;
                // The response shape depends on the region: India returns a bare JSON array, while
                // Indonesia and China wrap it in StoreListDataEntity with the array in records.
                // Any other region leaves list null, which is handled as empty.
                if (RegionHelper.get().isIndia()) {
                    list = JsonConvert.fromJsonArray(data.getStringData(), AddressEntity.class);
                } else if (RegionHelper.get().isIndonesian() || RegionHelper.get().isChina()) {
                    StoreListDataEntity addressListEntity = JsonConvert.fromJson(data.getStringData(), StoreListDataEntity.class);
                    list = JsonConvert.fromJsonArray(addressListEntity.records, AddressEntity.class);
                }
                if (list == null || list.size() == 0) {
                    onEmpty();
                    return;
                }
                view.hideLoading();
                view.showAddressList(list);
            }

            @Override
            public void onEmpty() {
                if (view == null) {
                    return;
                }
                // An empty list is pushed first so the view drops any previous entries.
                view.showAddressList(new ArrayList<>());
                view.showLoading();
            }

            @Override
            public void onFailMessage(String msg) {
                if (view == null) {
                    return;
                }
                view.showError(msg);
            }
        });
    }

    /**
     * Marks the passed entity as default in place, then sends a JSON round-trip copy with name,
     * phone and email cleared, so clearing those fields does not touch the entity the view holds.
     */
    @Override
    public void setDefaultAddress(AddressEntity addressEntity) {
        if (view == null) {
            return;
        }
        view.showLoading();
        addressEntity.isDefault = 1;
        AddressEntity sendAddress = JsonConvert.fromJson(JsonConvert.toJson(addressEntity), AddressEntity.class);
        sendAddress.fullName = null;
        sendAddress.phoneNumber = null;
        sendAddress.email = null;
        dataSource.setDefaultAddress(sendAddress, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showSetDefaultResult(true, "");
            }

            @Override
            public void onFailMessage(String msg) {
                if (view == null) {
                    return;
                }
                view.showSetDefaultResult(false, msg);
            }
        });
    }

    /**
     * The result goes to showDeleteResult as true with an empty message, or as false with the
     * server message; the list is not reloaded here.
     */
    @Override
    public void deleteAddress(String addressId) {
        if (view == null) {
            return;
        }
        view.showLoading();
        dataSource.deleteAddress(addressId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showDeleteResult(true, "");
            }

            @Override
            public void onFailMessage(String msg) {
                if (view == null) {
                    return;
                }
                view.showDeleteResult(false, msg);
            }
        });
    }

    /**
     * A valid curPosition wins; otherwise the first default address is chosen, else the first
     * entry. Example: curPosition -1 with isDefault values [0, 1, 0] picks index 1; with [0, 0, 0]
     * the loop ends on the last entry, which is not default, so index 0 is shown. An empty or null
     * list shows null.
     */
    @Override
    public void selectAddress(List<AddressEntity> addressEntityList, int curPosition) {
        if (view == null) {
            return;
        }
        if (addressEntityList == null || addressEntityList.size() == 0) {
            view.showDefaultAddress((AddressEntity) null);
            return;
        }
        // 如果当前选中位置有值则返回当前位置
        if (curPosition >= 0 && curPosition < addressEntityList.size()) {
            view.showDefaultAddress(addressEntityList.get(curPosition));
            return;
        }
        // 默认选中默认地址，如果没有默认地址则选中第一个，如果没有则返回无
        AddressEntity selectAddressEntity = null;
        for (int i = 0; i < addressEntityList.size(); i++) {
            selectAddressEntity = addressEntityList.get(i);
            if (selectAddressEntity != null && selectAddressEntity.isDefault == 1) {
                break;
            }
        }
        if (selectAddressEntity == null) {
            return;
        }
        view.showDefaultAddress(selectAddressEntity.isDefault == 1 ? selectAddressEntity : addressEntityList.get(0));
    }

    /**
     * Ignores a missing Intent and any result other than RESULT_OK. For request code 1104 or 1105
     * it reloads the list only when the address_change_success extra is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1105 || requestCode == 1104) {
            boolean isChange = data.getBooleanExtra("address_change_success", false);
            if (isChange) {
                loadAddressList();
            }
        }
    }

}
