package com.lanmenix.link.devices;

/**
 * Runnable whose run does nothing, so executing it has no effect.
 */
class DeviceManager$5 implements Runnable
{
    DeviceManager$5() {}

    @Override
    public void run()
    {
    }
}
