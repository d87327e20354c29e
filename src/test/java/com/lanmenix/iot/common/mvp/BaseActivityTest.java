/*
 * Checks that BaseActivity creates a presenter of class Presenter whether a subclass names it
 * through @CreatePresenter or through its type argument. The activity is attached as the
 * presenter's view during setup and detached once it is destroyed. Both test activities load
 * dialog_loading and do nothing in initData, so only the base class lifecycle is exercised.
 */
package com.lanmenix.iot.common.mvp;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Adds nothing to BasePresenter, and its view type Object accepts any activity.
     */
    public static class Presenter extends BasePresenter<Object> {
    }

    /** Names its presenter only through the annotation, as SplashActivity does. */
    @CreatePresenter(presenter = Presenter.class)
    public static class AnnotatedActivity extends BaseActivity {
        @Override
        public int getLayoutResID() {
            return R.layout.dialog_loading;
        }

        @Override
        public void initData() {
        }
    }

    /** Names its presenter through the type argument. */
    public static class TypedActivity extends BaseActivity<Presenter> {
        @Override
        public int getLayoutResID() {
            return R.layout.dialog_loading;
        }

        @Override
        public void initData() {
        }
    }

    private static void checkPresenterLifecycle(Class<? extends BaseActivity> type) {
        // setup() drives the activity through create, start and resume, so the presenter is
        // attached by the time the assertions run.
        ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(type).setup();
        BaseActivity activity = controller.get();
        assertTrue(activity.mPresenter instanceof Presenter);
        assertSame(activity, activity.mPresenter.getView());
        // Walks the teardown in the platform's order; destroy is the step expected to detach the
        // view.
        controller.pause().stop().destroy();
        assertFalse(activity.mPresenter.isAttachView());
    }

    @Test
    public void presenterFromAnnotationIsAttachedUntilDestroy() {
        checkPresenterLifecycle(AnnotatedActivity.class);
    }

    @Test
    public void presenterFromTypeArgumentIsAttachedUntilDestroy() {
        checkPresenterLifecycle(TypedActivity.class);
    }
}
