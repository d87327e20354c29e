package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class ServerDetailHrMonth implements Serializable {
}
