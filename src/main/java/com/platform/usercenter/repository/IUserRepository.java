package com.platform.usercenter.repository;

/** The signed-in user's repository that the login session is built on (bound to UserRepository). */
public interface IUserRepository {
}
