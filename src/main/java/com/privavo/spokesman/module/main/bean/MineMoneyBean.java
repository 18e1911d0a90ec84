package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds the manager money reply (getManagerMoney); no screen reads its fields. */
public class MineMoneyBean implements Serializable {
}
