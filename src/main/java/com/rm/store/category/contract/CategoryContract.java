/*
 * Declares the MVP contract for the category screen. The Presenter is built from a View and ties
 * it to the DateSource type. The View takes refresh-style CategoryParentEntity data plus
 * top-setting and hot-word callbacks, and DateSource adds nothing to BaseDataSource.
 */
package com.rm.store.category.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.category.model.entity.CategoryParentEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

public interface CategoryContract {

    abstract class Presenter extends BasePresent<CategoryContract.View, CategoryContract.DateSource> {

        public Presenter(CategoryContract.View view) {
            super(view);
        }
    }

    /**
     * The presenter calls showHotWord with the first hot search word.
     */
    interface View extends BaseRefreshView<CategoryParentEntity> {

        /**
         * 展示顶部设置数据
         *
         * @param entity {@linkplain MainSettingEntity}
         */
        public void showMainSetting(MainSettingEntity entity);

        /**
         * 显示默认热词
         *
         * @param defaultHotWord 默认热词
         */
        void showHotWord(String defaultHotWord);

    }

    interface DateSource extends BaseDataSource {
    }
}
