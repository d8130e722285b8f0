package com.velreren.pay.alipay;

import com.velreren.pay.PayAgent;

/**
 * Subclass of PayAgent that adds no members of its own.
 */
public class AlipayAgent extends PayAgent {
}
