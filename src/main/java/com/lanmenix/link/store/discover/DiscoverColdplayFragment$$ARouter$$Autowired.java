/*
 * Fills the fragment's title field from its arguments bundle under key "title", keeping the
 * field's current value when the key is absent; target must be a DiscoverColdplayFragment whose
 * arguments bundle is set.
 */
package com.lanmenix.link.store.discover;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DiscoverColdplayFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DiscoverColdplayFragment substitute = (DiscoverColdplayFragment)target;
    substitute.title = substitute.getArguments().getString("title",substitute.title);
  }
}
