/*
 * Callback payload holding a personal noise presence result in a final field set at construction.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.PersonalNoiseExist;

public class PersonalNoiseExistData extends BaseCallbackData {
	private final PersonalNoiseExist personalNoiseExist;

	public PersonalNoiseExistData(PersonalNoiseExist personalNoiseExist) {
		this.personalNoiseExist = personalNoiseExist;
	}

	public PersonalNoiseExist getPersonalNoiseExist() {
		return personalNoiseExist;
	}
}
