package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds the bucket totals reply (getAllBUcketSum); no screen reads its fields. */
public class BucketStatisticsBean implements Serializable {
}
