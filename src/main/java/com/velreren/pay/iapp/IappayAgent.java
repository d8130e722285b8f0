package com.velreren.pay.iapp;

import com.velreren.pay.PayAgent;

/**
 * Subclass of PayAgent that adds no members of its own.
 */
public class IappayAgent extends PayAgent {
}
