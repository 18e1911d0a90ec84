package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds a manager money detail entry (getManagerMoneyDetailList); no screen reads its fields. */
public class MineMoneyDetailBean implements Serializable {
}
