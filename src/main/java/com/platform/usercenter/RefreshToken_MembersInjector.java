/*
 * Dagger members injector that sets a RefreshToken's mRefreshTokenRepository field. injectMembers
 * takes one repository from the provider and passes it to the static setter, which writes the
 * package-visible field directly.
 */
package com.platform.usercenter;

import com.platform.usercenter.repository.IRefreshTokenRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshToken_MembersInjector implements MembersInjector<RefreshToken> {
    private final Provider<IRefreshTokenRepository> mRefreshTokenRepositoryProvider;

    public RefreshToken_MembersInjector(Provider<IRefreshTokenRepository> mRefreshTokenRepositoryProvider) {
        this.mRefreshTokenRepositoryProvider = mRefreshTokenRepositoryProvider;
    }

    public static MembersInjector<RefreshToken> create(Provider<IRefreshTokenRepository> mRefreshTokenRepositoryProvider) {
        return new RefreshToken_MembersInjector(mRefreshTokenRepositoryProvider);
    }

    @Override
    public void injectMembers(RefreshToken instance) {
        injectMRefreshTokenRepository(instance, mRefreshTokenRepositoryProvider.get());
    }

    /**
     * Static, so a component that already holds a repository can set the field without going
     * through the provider.
     */
    public static void injectMRefreshTokenRepository(RefreshToken instance, IRefreshTokenRepository mRefreshTokenRepository) {
        instance.mRefreshTokenRepository = mRefreshTokenRepository;
    }
}
