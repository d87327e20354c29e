// The account SDK's host extension hook that AccountConfig carries; nothing in this program calls into it.
package com.heytap.msp.sdk.account;

public interface AccountExtension {
}
