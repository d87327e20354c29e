/*
 * Store-side base fragment; it adds no members to BaseFragment.
 */
package com.rm.store.app.base;

import com.rm.base.app.base.BaseFragment;

public abstract class StoreBaseFragment extends BaseFragment {
}
