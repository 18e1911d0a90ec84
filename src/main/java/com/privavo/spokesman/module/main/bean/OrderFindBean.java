package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds an order search entry (getOrderFindList); no screen reads its fields. */
public class OrderFindBean implements Serializable {
}
