package com.calrovia.commonlogic.logic;

import com.calrovia.commonlogic.logic.impl.BaseLogicManagerImpl;
import com.calrovia.commonlogic.logic.interfaces.IBaseAppLogicManagerInterface;

/**
 * 基类，只是为了继承
 *
 */
public class BaseAppLogicManager extends BaseLogicManagerImpl implements IBaseAppLogicManagerInterface {
	
}
