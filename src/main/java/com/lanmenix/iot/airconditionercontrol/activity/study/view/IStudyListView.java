/*
 * Callbacks for a screen listing infrared sub-devices: it receives messages, the full or one added
 * sub-device, learned keys, status text per MAC, and status, delete and rename results, each
 * paired with a file name.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;

import java.util.List;

public interface IStudyListView {


    void showMessage(String msg);

    void showSubDevs(List<RlInfraredSubDevBean> subDevs);

    void addSubDev(RlInfraredSubDevBean subDevBean);

    void showLearnedList(List<RlInfraredLearnedBean> keys);

    void updateStatus(String mac, String status);

    void showStatus(String msg, String fileName);

    void showDelete(String msg, String fileName);

    void showRename(String msg, String fileName);
}
