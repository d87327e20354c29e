/*
 * Loads the task center data and sends the point, reminder and push actions to the server through
 * one TaskCenterDataSource, reporting each result back to the contract's view. Every public method
 * starts one request and handles the reply in an anonymous StoreCommonCallback, which calls the
 * super hook first and then the matching view method. The view is checked for null inside each
 * callback before it is used. After a successful collect, only receiveTasks reloads the list
 * itself; the other actions leave any reload to the view. The data source is created in the
 * constructor, so every request method needs a constructed presenter.
 */
package com.rm.store.taskcenter.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.taskcenter.contract.TaskCenterContract;
import com.rm.store.taskcenter.model.data.TaskCenterDataSource;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;

import java.util.List;

/**
 * 任务中心Present
 */
public class TaskCenterPresent extends TaskCenterContract.Present {
    /**
     * The data source is created here and shared by all request methods, so each method can send a
     * request as soon as the presenter exists.
     */
    public TaskCenterPresent(TaskCenterContract.View view) {
        super(view);
        dataSource = new TaskCenterDataSource();
    }

    public void loadTaskList() {
        // Returns at once without a view, so no request is sent when nothing could show the
        // result.
        if (view == null) {
            return;
        }
        // The view is checked again inside each callback because the reply comes later and the
        // check made before the request no longer holds.
        dataSource.loadTaskCenter(new StoreCommonCallback<List<TaskCenterBaseEntity>>() {
            @Override
            public void onSuccess(List<TaskCenterBaseEntity> taskCenterBaseEntities) {
                // On success, the loading panel is hidden before the data is passed on, so the
                // list becomes visible in the same pass.
                if (view != null) {
                    view.hideLoading();
                    view.showData(taskCenterBaseEntities);
                }
            }

            @Override
            public void onEmpty() {
                // An empty reply is handed to the view's showLoading rather than showData, so the
                // list keeps whatever it showed before.
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    public void loadReminderState() {
        // Success passes true with an empty message; a failure passes false with the server's
        // message.
        dataSource.receiveAllIntegral(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // The success path passes no server data to the view; only the outcome counts.
                view.showReceiveAllResult(true, "");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {

                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showReceiveAllResult(false, message);
                }
            }
        });
    }

    public void receiveTasks(List<Long> flowIds) {
        // The flow ids are sent as given; an empty or null list goes to the data source unchanged.
        dataSource.receiveOneIntegral(flowIds, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                // A successful collect reloads the whole task list instead of editing local items,
                // so points and task states come from the server again.
                loadTaskList();
            }

            @Override
            public void onFailMessage(String message) {
                // A failure shows a plain message. No onEmpty override exists here, so an empty
                // reply only runs the base callback behaviour.
                super.onFailMessage(message);
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    public void registerReminder() {
        // Only success and failure reach the view. An empty reply calls the base hook alone, and
        // the view hears nothing.
        dataSource.applyIntegral(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showApplyResult(true, "");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showApplyResult(false, message);
                }
            }
        });
    }

    public void setReminder(int receiveRemind) {
        // The receiveRemind value goes straight to the data source; the header passes 1 when its
        // auto-hide switch is enabled and 2 when it is disabled.
        dataSource.setReceiveRemind(receiveRemind, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                view.showRemindResult(true, "");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showRemindResult(false, message);
                }
            }
        });
    }

    public void joinActivity() {
        // Unlike the reminder calls, an empty reply here is reported to the view as a failure with
        // an empty message.
        dataSource.openAppMsgEventPush(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showEventPushResult(true, "");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // An empty message passed with false reaches the view's toast as an empty
                    // string.
                    view.showEventPushResult(false, ""); 
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showEventPushResult(false, message);
                }
            }
        });
    }

    public void exitActivity() {
        // Handled the same way as joinActivity, but with the wallpaper push request and the view's
        // wallpaper result method.
        dataSource.openLockScreenWallpaperPush(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showWallpaperPushResult(true, "");
            }
            
            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // An empty reply counts as a failure with an empty message, so the view skips
                    // its reload.
                    view.showWallpaperPushResult(false, "");
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showWallpaperPushResult(false, message);
                }
            }
        });
    }
}
