package com.synerel.housekeeper.yms.bean;

/**
 * EventBus event for the WeChat pay result.
 */
public class PayResultEvent {
}
