/*
 * Backs the user-settings screens with profile, avatar, video, account and security-score
 * operations. Most calls wrap one remote request in a BaseNetworkBound and return its LiveData of
 * Resource. Token-bound calls get the secondary token from the account provider and hand it to the
 * remote call, while the authentication config list needs no token. Only the profile query writes
 * its result back: it copies avatar, account name and user name into the storage repository and
 * saves the whole profile in the local profile table. The video download is handled here directly
 * with Retrofit, resuming a partial file when the server replies with partial content.
 */
package com.platform.usercenter.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.di.Remote;
import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken;
import com.platform.usercenter.ac.storage.table.UpdateAccountName;
import com.platform.usercenter.ac.storage.table.UpdateAvatar;
import com.platform.usercenter.ac.storage.table.UpdateUserName;
import com.platform.usercenter.ac.storage.table.UserProfileInfo;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandleBound;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.data.AuthConfigListResult;
import com.platform.usercenter.data.UpdateAvatarBean;
import com.platform.usercenter.data.UpdateVideoBean;
import com.platform.usercenter.data.UserBasicInfoResult;
import com.platform.usercenter.data.request.SettingGetSafeCenterScoreBean;
import com.platform.usercenter.repository.remote.RemoteDownloadDataSource;
import com.platform.usercenter.repository.remote.RemoteFormDataSource;
import com.platform.usercenter.repository.remote.RemoteUserSettingDataSource;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.io.FileUtils;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.utils.UserInfoFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingGuildRepository implements IUserSettingRepository {
    public static final String TAG = "SettingGuildRepository";
    private final IAccountProvider mProvider;
    /**
     * Local table holding the full UserProfileInfo; read by loadFromDb and queryLocal, cleared by
     * clearUserInfo.
     */
    private final LocalUserProfileDataSource mLocal;
    /**
     * Account storage whose avatar, account-name and user-name rows are updated one field at a
     * time from a fetched profile; it also answers queryAccountInfo.
     */
    private final IStorageRepository mStorageRepository;
    private final RemoteUserSettingDataSource mRemote;
    /**
     * Used only by updateVideo.
     */
    private final RemoteFormDataSource mRemoteFormDataSource;
    /**
     * Used only by downloadFile, which passes it the byte offset to start from.
     */
    private final RemoteDownloadDataSource mRemoteDownloadDataSource;

    @Inject
    SettingGuildRepository(IAccountProvider provider, @Local IStorageRepository storageRepository,
                           @Local LocalUserProfileDataSource local, @Remote RemoteUserSettingDataSource remote,
                           @Remote RemoteDownloadDataSource remoteDownloadDataSource,
                           @Remote RemoteFormDataSource remoteFormDataSource) {
        this.mProvider = provider;
        this.mStorageRepository = storageRepository;
        this.mLocal = local;
        this.mRemote = remote;
        this.mRemoteDownloadDataSource = remoteDownloadDataSource;
        this.mRemoteFormDataSource = remoteFormDataSource;
    }

    @Override
    public LiveData<Resource<UserProfileInfo>> queryUserProfileInfo(boolean needFetch) {
        // Reads the profile through loadFromDb and, when needFetch is true, runs createCall with
        // the secondary token and stores the reply through saveCallResult.
        return new BaseNetworkBound<UserProfileInfo, UserProfileInfo>(
                new BaseProtocolTokenHandleBound<UserProfileInfo, UserProfileInfo>() {
                    @Override
                    protected LiveData<String> getSecondaryToken() {
                        return mProvider.getSecondaryToken();
                    }

                    @Override
                    protected void saveCallResult(UserProfileInfo queryProfileInfo) {
                        // The returned ssoid keys all three storage updates below, so they target
                        // the account the server reported.
                        String userId = queryProfileInfo.getSsoid();
                        String userName = queryProfileInfo.getUserName();
                        String avatarLink = queryProfileInfo.getAvatarUrl();
                        String accountName = queryProfileInfo.getAccountName();
                        // Each field is written only when the server sent it; a null leaves the
                        // stored value as it was.
                        if (avatarLink != null) {
                            mStorageRepository.updateAvatar(new UpdateAvatar(userId, avatarLink));
                        }
                        if (accountName != null) {
                            // The nameHasModified boolean is stored as an int, e.g. true becomes 1
                            // and false becomes 0.
                            mStorageRepository.updateAccountName(new UpdateAccountName(userId, accountName, queryProfileInfo.getNameHasModified() ? 1 : 0));
                        }
                        if (userName != null) {
                            // The user-name row is always written with flag 0 here.
                            mStorageRepository.updateUserName(new UpdateUserName(userId, userName, 0));
                        }
                        // The whole profile is saved to the local table even when some of the
                        // fields above were null.
                        mLocal.insertOrUpdate(queryProfileInfo);
                    }

                    @Override
                    protected boolean shouldFetch(UserProfileInfo data) {
                        // The cached row is ignored: true fetches even when a profile is stored,
                        // and false does not ask for a fetch even when the table is empty.
                        return needFetch;
                    }

                    @Override
                    protected LiveData<UserProfileInfo> loadFromDb() {
                        return mLocal.query();
                    }

                    @Override
                    protected LiveData<CoreResponse<UserProfileInfo>> createCall(String secondaryToken) {
                        return mRemote.queryUserProfileInfo(secondaryToken);
                    }
                })
                .asLiveData();
    }

    @Override
    public LiveData<Resource<UpdateAvatarBean.Response>> updateAvatar(final String image, final String suffix) {
        return new BaseNetworkBound<UpdateAvatarBean.Response, UpdateAvatarBean.Response>(
                new BaseProtocolTokenHandle<UpdateAvatarBean.Response>() {
                    @Override
                    protected LiveData<String> getSecondaryToken() {
                        return mProvider.getSecondaryToken();
                    }

                    @Override
                    protected LiveData<CoreResponse<UpdateAvatarBean.Response>> createCall(String secondaryToken) {
                        // The upload result is only returned; nothing here changes the stored
                        // avatar, which queryUserProfileInfo refreshes when it fetches.
                        return mRemote.updateAvatar(secondaryToken, image, suffix);
                    }
                }).asLiveData();

    }

    @Override
    public LiveData<Resource<File>> downloadFile(String url, long expectedLength) {
        MutableLiveData<Resource<File>> result = new MutableLiveData<>();
        // Starts in loading so observers see progress before any disk or network work.
        result.setValue(Resource.loading(null));
        // The path is derived from the URL, so repeated calls for the same URL reuse, and may
        // resume, the same file.
        File desFile = UserInfoFileUtil.getOmojiVideoFile(url);
        // Resume offset: the length of an existing regular file, else 0. Example: a 3000-byte
        // partial file gives startsPoint 3000.
        long startsPoint = desFile.isFile() && desFile.exists() ? desFile.length() : 0;
        UCLogUtil.i(TAG, "startsPoint=" + startsPoint);
        // 本地文件长度与预期一致,直接返回
        if (expectedLength == startsPoint) {
            // Example: expectedLength 5000 with a 5000-byte file returns success at once, with no
            // request made.
            result.setValue(Resource.success(desFile));
            return result;
        }
        // 下载
        mRemoteDownloadDataSource.downloadFile(startsPoint, url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is written on the disk executor so the callback thread is not blocked,
                // which is why results below use postValue.
                AppExecutors.getInstance().diskIO().execute(() -> {
                    // A partial-content reply continues the existing file; any other reply replaces it.
                    boolean resumed = startsPoint > 0 && response.code() == 206;
                    // Example: startsPoint 3000 with a 200 reply deletes the 3000-byte file first,
                    // so saveToFile starts from empty; with startsPoint 0 any existing file is
                    // deleted.
                    if (!resumed) {
                        FileUtils.makeSureFileDelete(desFile);
                    }
                    try {
                        // A null body throws here and ends as error code -1 with no file. A failed
                        // append ends the same way but keeps the partial file.
                        if (resumed) {
                            // Adds only the bytes the server sent, e.g. everything from offset
                            // 3000 on, after the 3000 already on disk.
                            appendToFile(desFile, response.body().byteStream());
                        } else {
                            FileUtils.saveToFile(desFile, response.body().byteStream());
                        }
                        // The same desFile is reported whether it was resumed or rewritten.
                        result.postValue(Resource.success(desFile));
                    } catch (Exception e) {
                        // Any exception, not only an IOException, ends here with code -1 and the
                        // message IOException.
                        result.postValue(Resource.error(-1, "IOException", null));
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failed call and its Throwable are wrapped in ApiResponse, whose code and
                // error message become the error Resource.
                ApiResponse<ResponseBody> apiResponse = new ApiResponse<>(call, t);
                // setValue is valid only on the main thread, where Retrofit on Android delivers
                // callbacks by default.
                result.setValue(Resource.error(apiResponse.getCode(), apiResponse.getErrorMessage(), null));
            }
        });
        // Returned before the request completes; the final success or error arrives later on this
        // same LiveData.
        return result;
    }

    /**
     * Copies the stream onto the end of file in 8192-byte chunks. try-with-resources closes both
     * streams even on failure, and any IOException goes to the caller.
     */
    private static void appendToFile(File file, InputStream in) throws IOException {
        // The true flag opens the file in append mode, keeping the bytes already there.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file, true)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Writes only the count just read, since the last chunk is usually shorter than
                // the buffer.
                out.write(buffer, 0, read);
            }
        }
    }

    @Override
    public LiveData<Resource<UpdateVideoBean.Response>> updateVideo(final String path) {
        return new BaseNetworkBound<UpdateVideoBean.Response, UpdateVideoBean.Response>(
                new BaseProtocolTokenHandle<UpdateVideoBean.Response>() {
                    @Override
                    protected LiveData<String> getSecondaryToken() {
                        return mProvider.getSecondaryToken();
                    }

                    @Override
                    protected LiveData<CoreResponse<UpdateVideoBean.Response>> createCall(String secondaryToken) {
                        // Sends the file at path through the form data source with the secondary
                        // token; nothing is stored locally.
                        return mRemoteFormDataSource.updateVideo(secondaryToken, path);
                    }
                }).asLiveData();
    }

    /**
     * 查询用户基本信息
     */
    @Override
    public LiveData<Resource<UserBasicInfoResult>> queryUserBasicInfo() {
        // Unlike the profile query, this handler defines no local load or save, so the result is
        // not kept here.
        return new BaseNetworkBound<UserBasicInfoResult, UserBasicInfoResult>(
                new BaseProtocolTokenHandle<UserBasicInfoResult>() {
                    @Override
                    protected LiveData<String> getSecondaryToken() {
                        return mProvider.getSecondaryToken();
                    }

                    @Override
                    protected LiveData<CoreResponse<UserBasicInfoResult>> createCall(String token) {
                        return mRemote.queryUserBasicInfo(token);
                    }

                }).asLiveData();
    }

    @Override
    public LiveData<UserProfileInfo> queryLocal() {
        // Returns the same local LiveData that loadFromDb uses, with no network request.
        return mLocal.query();
    }

    @Override
    public void updateUserProfileInfo(UserProfileInfo info) {
        // Writes only the local profile table; the storage rows that saveCallResult updates are
        // left as they are.
        mLocal.insertOrUpdate(info);
    }

    /**
     * 按本应用包名和签名摘要查询本地账号信息
     */
    @Override
    public LiveData<AccountAndSecondaryToken> queryAccountInfo() {
        // BaseApp.mContext must already be set, because it is dereferenced here.
        String pkg = BaseApp.mContext.getPackageName();
        String signatureDigest = ApkInfoHelper.getSignatureDigest(pkg, BaseApp.mContext);
        return mStorageRepository.queryInfoByPkg(pkg, signatureDigest);
    }

    /**
     * 获取认证配置列表
     * @return LiveData<Resource<AuthConfigListResult>>
     */
    @Override
    public LiveData<Resource<AuthConfigListResult>> getAuthenticationConfigList() {
        return new BaseNetworkBound<AuthConfigListResult, AuthConfigListResult>(
                new BaseProtocolNoTokenHandle<AuthConfigListResult>() {
                    @Override
                    protected LiveData<CoreResponse<AuthConfigListResult>> createCall() {
                        return mRemote.getAuthenticationConfigList();
                    }
                }).asLiveData();
    }

    @Override
    public void clearUserInfo() {
        // Deletes only the local profile table; the account storage repository is not touched.
        mLocal.delete();
    }

    @Override
    public LiveData<Resource<SettingGetSafeCenterScoreBean.Response>> querySecurityCenterScore(boolean isBiometricClear, boolean isLockScreenClear) {
        return new BaseNetworkBound<SettingGetSafeCenterScoreBean.Response, SettingGetSafeCenterScoreBean.Response>(
                new BaseProtocolTokenHandle<SettingGetSafeCenterScoreBean.Response>() {
                    @Override
                    protected LiveData<String> getSecondaryToken() {
                        return mProvider.getSecondaryToken();
                    }

                    @Override
                    protected LiveData<CoreResponse<SettingGetSafeCenterScoreBean.Response>> createCall(String secondaryToken) {
                        // Both flags are forwarded unchanged to the remote score query, and the
                        // result is not stored.
                        return mRemote.querySecurityCenterScore(secondaryToken, isBiometricClear, isLockScreenClear);
                    }
                }).asLiveData();
    }
}
