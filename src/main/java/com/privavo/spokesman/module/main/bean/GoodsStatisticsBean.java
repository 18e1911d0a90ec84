package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds a product count entry (getProductCount); no screen reads its fields. */
public class GoodsStatisticsBean implements Serializable {
}
