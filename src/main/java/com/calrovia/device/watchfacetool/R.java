package com.calrovia.device.watchfacetool;

public final class R {
  private R() {}
}
