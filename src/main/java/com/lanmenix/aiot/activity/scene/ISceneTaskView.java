/*
 * View callbacks for showing a scene-task message and refreshing the task list.
 */
package com.lanmenix.aiot.activity.scene;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ISceneTaskView extends IBaseView {

    void showTaskMessage(String message);

    void refreshTasks();
}
