package com.rm.store.toybrick.view.widget;

/**
 * 推荐View
 */
public class ToyBrickRecommendView  {
}
