package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds the manager info reply (getManger); no screen reads its fields. */
public class ManagerInfoBean implements Serializable {
}
