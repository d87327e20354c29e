/*
 * Requests a photo from the camera or album through a headless RequestPhotoFragment. The Builder
 * sets the host activity and request type, and request() adds the fragment. The result is
 * forwarded to the caller's OnPhotoCallback, and the fragment is removed after success or failure.
 */
package com.calrovia.weidong.lswebview.selectorphotolibrary;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class Photo {
    private static final String TAG = Photo.class.getSimpleName();

    /**
     * The type constants are passed as-is to RequestPhotoFragment.newInstance. A Builder that
     * never calls setType keeps 0, which is a camera request.
     */
    public static final int REQUEST_TYPE_TAKE_PHOTO=0;

    public static final int REQUEST_TYPE_ALBUM=1;

    private AppCompatActivity appCompatActivity;

    private int type;

    private Photo(Builder builder){
        this.appCompatActivity=builder.appCompatActivity;
        this.type=builder.type;
    }

    public void request(OnPhotoCallback onPhotoCallback){
        RequestPhotoFragment requestPhotoFragment=RequestPhotoFragment.newInstance(type);
        // Each call adds a new fragment under the same tag. The commit runs later on the main
        // thread, so the listener set on the next line is in place before the fragment is
        // attached. AllowingStateLoss lets this proceed even after the activity has saved its
        // state.
        appCompatActivity.getSupportFragmentManager().beginTransaction().add(requestPhotoFragment, TAG).commitAllowingStateLoss();
        requestPhotoFragment.setOnRequestPhotoCallback(new RequestPhotoFragment.OnRequestPhotoCallback() {
            @Override
            public void onRequestPhotoSuccess(Uri uri) {
                if (onPhotoCallback!=null){
                    onPhotoCallback.onPhotoRequestSuccess(uri);
                }

                // Removed only after the caller has been notified, so each request's fragment
                // lives exactly as long as its own request.
                appCompatActivity.getSupportFragmentManager().beginTransaction().remove(requestPhotoFragment).commitAllowingStateLoss();
            }

            @Override
            public void onRequestPhotoFail() {
                if(onPhotoCallback!=null){
                    onPhotoCallback.onPhotoRequestFail();
                }
                appCompatActivity.getSupportFragmentManager().beginTransaction().remove(requestPhotoFragment).commitAllowingStateLoss();
            }
        });
    }

    public interface OnPhotoCallback{

        void onPhotoRequestFail();

        void onPhotoRequestSuccess(Uri photoUri);
    }



    public static class Builder{
        private AppCompatActivity appCompatActivity;

        private int type;


        public Builder setAppCompatActivity(AppCompatActivity appCompatActivity) {
            this.appCompatActivity = appCompatActivity;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * setAppCompatActivity must have been called, because request() uses the activity without
         * a null check.
         */
        public Photo build(){
            return new Photo(this);
        }
    }



}
