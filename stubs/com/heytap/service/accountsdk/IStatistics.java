// Stand-in for the account service's statistics hook that AccountConfig carries (sign-in service not rebuilt); nothing calls into it.
package com.heytap.service.accountsdk;

public interface IStatistics {
}
