/*
 * A Runnable whose run method does nothing.
 */
package com.lanmenix.link.devices;

class NoOpRunnable implements Runnable
{
    NoOpRunnable() {}

    @Override
    public void run()
    {
    }
}
