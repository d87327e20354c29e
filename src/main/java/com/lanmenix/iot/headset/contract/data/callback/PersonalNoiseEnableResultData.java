/*
 * Callback payload carrying a personal noise enable result; the final field keeps it fixed after
 * construction.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;

public class PersonalNoiseEnableResultData extends BaseCallbackData {
	private final PersonalNoiseEnableResult enableResult;

	public PersonalNoiseEnableResultData(PersonalNoiseEnableResult enableResult) {
		this.enableResult = enableResult;
	}

	public PersonalNoiseEnableResult getEnableResult() {
		return enableResult;
	}
}
