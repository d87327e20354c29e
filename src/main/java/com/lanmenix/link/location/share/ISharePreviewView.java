package com.lanmenix.link.location.share;

/** The view of the sport-share screens' presenters; they call nothing on it. */
public interface ISharePreviewView {
}
