package com.platform.usercenter.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.data.LoginRegisterProcessBean;
import com.platform.usercenter.data.ProgressBean;
import com.platform.usercenter.repository.IUserRepository;

import javax.inject.Inject;

/**
 * State shared by the login activity and its fragments for one login session (activity scope):
 * the phone and country typed or handed in, the login page shown, the progress dialog, the
 * verification token and device, and the end of the login/register process.
 */
public class SessionViewModel extends ViewModel {
    private final IUserRepository mUserRepository;

    public final MutableLiveData<ProgressBean> mProgressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mLoginRegisterProcessComplete = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mGrant = new MutableLiveData<>();
    public LoginRegisterProcessBean mLoginRegisterBean;
    public String mInputPhone;
    public String mInputCountryCode;
    public String mUserName;
    public String mCountryCode;
    public String mErrorMsg;
    public String mShowType;
    public String mUserToken;
    public String mDeviceId;
    public boolean mSkipApp;
    public int mKeyBoardCount;

    @Inject
    public SessionViewModel(IUserRepository userRepository) {
        mUserRepository = userRepository;
    }
}
